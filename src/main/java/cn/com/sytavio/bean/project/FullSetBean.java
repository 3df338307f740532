/*
 * One full-set entry: id and type strings plus its FullSetBeanAttributes block.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class FullSetBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String type;
    public FullSetBeanAttributes attributes;
}
