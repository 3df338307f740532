/*
 * Single coupon wrapped under data, the one-item form of AllCouponBean.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class CouponDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public CouponBean data;
}
