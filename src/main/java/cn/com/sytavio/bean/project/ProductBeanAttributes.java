/*
 * Product details used by goods lists, order items and promotion items: name, quantities, float
 * prices and fees, discount fields, flags, times and per-SKU variants.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class ProductBeanAttributes implements Serializable {

    private static final long serialVersionUID = 1L;
    public String goods_name;//名称
    public int goods_number;//数量
    public String isJoin;//true or false
    public String goods_img;//图片
    public String goods_attr;
    public float goods_price;//价格
    public int num;
    public int order_status;
    public float price;
    public float commission;//分摊比例
    public int fen_type;
    public float fee;//总计
    public int zhe;
    /**
     * zhe_price is a double while the other prices are floats.
     */
    public double zhe_price;
    public int recommend;//是否推荐,0为未推荐,1为推荐
    public long time;//股权时长,单位天数
    public String image_url;//图片
    public long start_time;//开始时间
    public int start_time_type;
    public int count;//参与人数
    public int com_id;//公共指数
    public int delete;//是否删除0，未删除，非0删除
    public long create_time;
    /**
     * One entry per SKU, each carrying its own price and quantity.
     */
    public List<SkusGoodsBean> skus;


}
