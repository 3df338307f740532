/*
 * Wraps a list of FullSetBean under data with no paging information.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class AllFullSetBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<FullSetBean> data;
}
