/*
 * Outermost layer: request error text, response code and reason, wrapping a ResponseBean.
 */
package cn.com.sytavio.bean;

public class RootBean {
    
     public String requestError=null;
     public int response_code=-1;//-1代表未被设置
     public String response_reason;
     public ResponseBean response;

}
