/*
 * Wraps one LoginBean under data.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class RestLoginBean implements Serializable{

    private static final long serialVersionUID = 1L;
    public LoginBean data;
}
