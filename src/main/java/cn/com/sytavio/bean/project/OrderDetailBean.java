/*
 * Holds one order under order_info instead of the data key its sibling wrappers use.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class OrderDetailBean implements Serializable{

    private static final long serialVersionUID = 1L;
    public OrderBean order_info;
}
