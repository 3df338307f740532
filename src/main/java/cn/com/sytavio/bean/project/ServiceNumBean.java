/*
 * One row of comment_stats in HomeBean; all three values are strings, so parse them before any
 * arithmetic.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

/**
 * 客户服务量
 */
public class ServiceNumBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String time;//时间年,月,日
    public String total;//总量
    public String ratio;//测评
}
