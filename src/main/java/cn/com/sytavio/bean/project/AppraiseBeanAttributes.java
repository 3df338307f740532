/*
 * Appraisal details: user and business sides, each with an id, a ct string and a long time, plus
 * the goods' name and price as strings.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class AppraiseBeanAttributes implements Serializable {

    private static final long serialVersionUID = 1L;
    public String business_ct;
    public String user_id;
    public long user_time;
    public long business_time;
    public String user_nick_name;
    public String user_ct;
    public String business_id;
    public String goods_price;
    public String goods_name;
}
