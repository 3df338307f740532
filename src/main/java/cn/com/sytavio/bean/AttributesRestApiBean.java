/*
 * Empty base type for DataRestApiBean.attributes; AllGoodsBean extends it.
 */
package cn.com.sytavio.bean;

import java.io.Serializable;

public class AttributesRestApiBean implements Serializable{
   
	private static final long serialVersionUID = 1L;
}
