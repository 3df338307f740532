/*
 * One appraisal as id and type strings plus an AppraiseBeanAttributes block.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class AppraiseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String type;
    public AppraiseBeanAttributes attributes;
}
