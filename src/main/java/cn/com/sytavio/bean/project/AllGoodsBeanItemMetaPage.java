/*
 * Paging numbers for a goods list: total_items, offset and limit, all ints.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class AllGoodsBeanItemMetaPage implements Serializable {

    private static final long serialVersionUID = 1L;
    public int total_items;
    public int offset;
    public int limit;
}
