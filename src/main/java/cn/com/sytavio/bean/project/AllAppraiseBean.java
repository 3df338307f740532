/*
 * Page of appraisals: a total kept as a string plus the AppraiseBean list.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class AllAppraiseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String total;
    public List<AppraiseBean> data;
}
