/*
 * Empty serializable base; ResponseBean.results can hold ResultDataBean or ErroDetailRestApiBean.
 */
package cn.com.sytavio.bean;

import java.io.Serializable;

public class BaseResultBean implements Serializable{
    

    private static final long serialVersionUID = 1L;
    
}
