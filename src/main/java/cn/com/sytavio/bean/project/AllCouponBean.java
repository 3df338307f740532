/*
 * Wraps a list of CouponBean under data; no count or paging fields.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;
import java.util.List;

public class AllCouponBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<CouponBean> data;
}
