/*
 * One advert, with display time, image and click target, listed in StartPageBean.adverts.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

/**
 * 广告
 */
public class AdvertBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public long time;//广告时长
	public String img;//广告链接图片
	public String link;//点击广告跳转链接
}
