/*
 * Coupon details; price is a string while arrive_price is a long, and start and end times are
 * longs.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class CouponBeanAttributes implements Serializable {

    private static final long serialVersionUID = 1L;
    public String voucher_name;
    public String price;
    public long arrive_price;
    public String status;
    public long start_time;
    public long end_time;
    public String already_receive;
}
