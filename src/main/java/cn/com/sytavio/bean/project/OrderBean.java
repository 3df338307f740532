/*
 * One order: a type, a long id (not a string as in CouponBean) and its attributes.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class OrderBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String type;
    public long id;
    public OrderBeanAttributes attributes;
}
