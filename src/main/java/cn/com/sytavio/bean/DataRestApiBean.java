/*
 * Pairs an attributes payload with a relationships payload; either may be null.
 */
package cn.com.sytavio.bean;

import java.io.Serializable;

public class DataRestApiBean implements Serializable{
  
	private static final long serialVersionUID = 1L;
	public AttributesRestApiBean attributes;
	public RelationshipsBean relationships;
}
