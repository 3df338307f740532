/*
 * Single ShopBean under data.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class ShopDataBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public ShopBean data;
}
