/*
 * Contents of the goods_id grouping: a matches count as a string and its list of groups.
 */
package cn.com.sytavio.bean.productlist;

import java.util.List;

public class GoodsIdBean {

    public String matches;
    public List<GroupsBean> groups;
}
