/*
 * Wraps a list of PromotionBean under data, with no count or paging.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class AllPromotionBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<PromotionBean> data;
}
