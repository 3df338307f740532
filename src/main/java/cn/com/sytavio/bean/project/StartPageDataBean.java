/*
 * Pairs LinkBean links with the StartPageBean content under data.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class StartPageDataBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public LinkBean links;
	public StartPageBean data;
}
