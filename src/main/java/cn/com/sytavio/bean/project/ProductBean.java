/*
 * One product: int id, type string and a ProductBeanAttributes block with its details.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class ProductBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int id;
    public String type;
    public ProductBeanAttributes attributes;

}
