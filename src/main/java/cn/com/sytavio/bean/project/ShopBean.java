/*
 * Store identity: an int store_id and its store_name.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class ShopBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int store_id;
    public String store_name;
}
