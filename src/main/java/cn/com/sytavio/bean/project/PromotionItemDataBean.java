/*
 * One product under data, typed as ProductBean rather than a promotion.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class PromotionItemDataBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public ProductBean data;
}
