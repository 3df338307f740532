/*
 * Wraps ProductBean items under data, with no paging fields, unlike AllGoodsBeanItem.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class AllDistributionBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<ProductBean> data;
}
