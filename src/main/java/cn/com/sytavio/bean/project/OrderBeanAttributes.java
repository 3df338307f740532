/*
 * Order details: order_amount and pay_fee as strings, goods_number and order_status as ints,
 * contact, address and shipping strings, a long create_time, and items as ProductBean entries.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class OrderBeanAttributes implements Serializable {

    private static final long serialVersionUID = 1L;
    public String order_amount;
    public int goods_number;
    public String shipping_identifier;
    public String consignee;
    public String mobile;
    public String remark;
    public String email;
    public String transport_way;
    public String pay_fee;
    public long create_time;
    public int order_status;
    public String address;
    public List<ProductBean> items;
    public String shipping_name;
    public String nickname;

}
