/*
 * BaseResultBean carrying a numeric response code and the result as a raw string.
 */
package cn.com.sytavio.bean;

public class ResultDataBean extends BaseResultBean{
    
    public int responseCode;
    public String resultData;
}
