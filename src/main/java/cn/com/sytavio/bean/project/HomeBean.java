/*
 * Home statistics: order_stats and comment_stats series, each a list of per-period rows.
 */
package cn.com.sytavio.bean.project;

import java.util.List;

public class HomeBean {


    public List<TradeNumBean> order_stats;


    /**
     * 客服服务量
     */
    public List<ServiceNumBean> comment_stats;
}
