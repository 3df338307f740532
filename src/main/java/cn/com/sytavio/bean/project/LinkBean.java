/*
 * Link strings, self and merchants, attached to StartPageDataBean as links.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class LinkBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String self;
	public String merchants;
}
