/*
 * Single full-set entry under data, the one-item form of AllFullSetBean.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class FullSetDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public FullSetBean data;
}
