/*
 * Second level of the product list: holds the goods_id grouping.
 */
package cn.com.sytavio.bean.productlist;

public class GroupedBean {

    public GoodsIdBean goods_id;
}
