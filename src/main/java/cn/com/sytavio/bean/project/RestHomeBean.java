/*
 * Wraps HomeBean statistics under data.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class RestHomeBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public HomeBean data;
}
