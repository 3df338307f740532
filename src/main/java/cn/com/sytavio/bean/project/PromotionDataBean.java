/*
 * Single promotion under data, the one-item form of AllPromotionBean.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class PromotionDataBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public PromotionBean data;
}
