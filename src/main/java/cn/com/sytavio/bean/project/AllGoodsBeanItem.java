/*
 * Goods list plus meta, whose page gives total_items, offset and limit for paging.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class AllGoodsBeanItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<ProductBean> data;
    public AllGoodsBeanItemMeta meta;
}
