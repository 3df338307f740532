/*
 * Full-set details; times are longs and action is raw JSON.
 */
package cn.com.sytavio.bean.project;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class FullSetBeanAttributes implements Serializable {

    private static final long serialVersionUID = 1L;
    public int admin_id;
    public String place_name;
    public int type;
    public long start_time;
    public long end_time;
    /**
     * A Gson JsonObject, so action stays an untyped JSON tree read by key.
     */
    public JsonObject action;
    public long creat_time;
}
