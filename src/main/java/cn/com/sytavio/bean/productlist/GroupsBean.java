/*
 * One group: its groupValue key and the doclist of matching docs.
 */
package cn.com.sytavio.bean.productlist;

import java.io.Serializable;

public class GroupsBean implements Serializable{

    public String groupValue;
    public DocListBean doclist;
}
