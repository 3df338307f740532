/*
 * SKU details: float sku_price, long goods_id, int sku_quantity, plus sku_code and color_cn
 * strings.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class SkusGoodsItemBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public float sku_price;
    public long goods_id;
    public int sku_quantity;
    public String sku_code;
    public String color_cn;
}
