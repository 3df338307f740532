/*
 * Wraps a list of OrderBean under data, with no paging fields.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class AllOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<OrderBean> data;
}
