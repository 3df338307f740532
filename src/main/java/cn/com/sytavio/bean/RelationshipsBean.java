/*
 * Empty serializable placeholder held by DataRestApiBean.relationships; it carries no fields.
 */
package cn.com.sytavio.bean;

import java.io.Serializable;

public class RelationshipsBean implements Serializable{

}
