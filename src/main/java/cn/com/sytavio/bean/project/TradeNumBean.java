package cn.com.sytavio.bean.project;

import java.io.Serializable;

/**
 * 订单交易量
 */
public class TradeNumBean implements Serializable {

    /**
     * Every figure is text, so parse it before summing or dividing.
     */
    private static final long serialVersionUID = 1L;
    public String time;//时间 年,月,日
    public String total;//成交总额
    public String order_count;//订单数量
    public String user_count;//成交人数
    public String convert_rate;//付款转化率

}
