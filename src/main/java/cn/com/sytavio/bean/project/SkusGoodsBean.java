/*
 * One SKU entry: type, int id and its SkusGoodsItemBean attributes.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class SkusGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String type;
    public int id;
    public SkusGoodsItemBean attributes;
}
