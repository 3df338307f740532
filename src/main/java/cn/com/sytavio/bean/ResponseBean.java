/*
 * Holds a result code and reason, a BaseResultBean payload and an operation.
 */
package cn.com.sytavio.bean;

import java.io.Serializable;

public class ResponseBean implements Serializable{

    public int result_code=-1;
    public String result_reason;
    public BaseResultBean results;
    public String operation;

}
