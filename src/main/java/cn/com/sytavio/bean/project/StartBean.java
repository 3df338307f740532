/*
 * One start-page image with a long time, an s_id and an int sort value.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class StartBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String img;
	public long time;
	public int s_id;
	public int sort;
	
	
}
