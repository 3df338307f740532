/*
 * One product document in a grouped list: prices, store and goods identifiers, an image array and
 * a new-item flag.
 */
package cn.com.sytavio.bean.productlist;

import java.io.Serializable;

public class DocsBean implements Serializable{

    public String price;
    public String store_name;
    public String district;
    public String sku_price;
    public String id;
    public String vip_discount;
    public String pic;
    public String goods_name;
    public String store_id;
    public boolean is_new;
    public String sales_volume;
    public String start_time;
    public String[] images;
    /**
     * goods_id is an int, unlike the string id and store_id.
     */
    public int goods_id;
}
