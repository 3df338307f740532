/*
 * ProductBean list under data; extending AttributesRestApiBean lets DataRestApiBean.attributes
 * hold it.
 */
package cn.com.sytavio.bean.project;

import cn.com.sytavio.bean.AttributesRestApiBean;

import java.util.List;

public class AllGoodsBean extends AttributesRestApiBean {

    private static final long serialVersionUID = 1L;
    public List<ProductBean> data;
}
