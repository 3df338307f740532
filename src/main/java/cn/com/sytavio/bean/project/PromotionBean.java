/*
 * One promotion: type string, int id and its PromotionBeanAttributes block.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class PromotionBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String type;
    public int id;
    public PromotionBeanAttributes attributes;
}
