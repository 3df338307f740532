/*
 * Single error message; as a BaseResultBean it fits ResponseBean.results.
 */
package cn.com.sytavio.bean;

public class ErroDetailRestApiBean extends BaseResultBean{
	
    public String detail;
}
