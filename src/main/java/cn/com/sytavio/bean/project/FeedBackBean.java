/*
 * One feedback record: an int id, then user, phone, time, f_type, version, model and message, all
 * held as strings.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class FeedBackBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int id;
    public String user;
    public String phone;
    public String time;
    public String f_type;
    public String version;
    public String model;
    public String message;
}
