/*
 * Root of the product list chain: grouped, then goods_id, groups, doclist and finally docs.
 */
package cn.com.sytavio.bean.productlist;

public class ProductListBaseBean {

    public GroupedBean grouped;
}
