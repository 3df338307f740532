/*
 * Start page content: a list of StartBean images and a list of AdvertBean adverts.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class StartPageBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public List<StartBean> start_page;
	public List<AdvertBean> adverts;
}
