/*
 * Promotion details: stored_id, name, an int status, and start and end times as longs.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class PromotionBeanAttributes implements Serializable {
    private static final long serialVersionUID = 1L;
    public int stored_id;
    public long start_time;
    public long end_time;
    public String promotion_name;
    public int status;
}
