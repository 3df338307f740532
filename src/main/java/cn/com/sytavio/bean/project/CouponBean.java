/*
 * One coupon: id and type strings around a CouponBeanAttributes block of its details.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class CouponBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String type;
    public CouponBeanAttributes attributes;
}
