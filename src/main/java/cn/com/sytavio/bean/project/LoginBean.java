/*
 * Login result record: id, email, status, power, pay_id and ip, plus the business and store ids,
 * all strings.
 */
package cn.com.sytavio.bean.project;

import java.io.Serializable;

public class LoginBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String email;
    public String status;
    public String power;
    public String pay_id;
    public String ip;
    public String business_id;
    public String store_id;
}
