/*
 * Constant operation names and HTTP method codes used across the network layer. Each string names
 * one server operation, covering login, version checks, shop pages, orders by state, coupons,
 * full-reduction offers, goods state changes such as shelving, recommending, discount and
 * distribution, limited-time sales and feedback. The integer constants at the end give the request
 * method kinds as plain ints.
 */
package cn.com.sytavio.network;

/**
 * All fields are compile-time constants, so their values are inlined into the classes that use
 * them; after changing a value, recompile every caller.
 */
public class ReqOperations {
	//测试接口，获取版本更新信息
	public static final String VER_CHECK = "ver_check";

	//检测网络链接
	public static final String NET_WORK = "net_work";

	//登陆
	public static final String LOGIN = "login";
	
	/**
	 * Like the other operation strings, the value is lower case with underscores, matching the
	 * constant name.
	 */
	public static final String START_PAGE = "start_page";
	//测试接口获取Windows产品信息
	public static final String WINDOWS_PRODUCT = "windows_product";

	//前后台交换数据开关
	public static final String TO_STAY_ON = "to_stay_on";
	
	//获取买家对商城评价
	public static final String TO_SELLER_APPRAISE = "to_seller_appraise";

	//获取商城对买家评价
	public static final String TO_BUYER_APPRAISE = "to_buyer_appraise";
	
	//主页 
	public static final String HOME = "home";
	
	//获取商城页面 
	public static final String SHOP = "shop";
	
	//获取回复买家评价内容
	public static final String REPLY_BUYER_APPRAISE = "reply_buyer_appraise";
	
	
	
	//商家联盟
	public static final String TRADE_LIST = "trade_list";
	
	//查询所有订单
	public static final String ORDER_REQUEST_ALL = "order_request_all";
	
	//已发货订单
	public static final String ORDER_REQUEST_YIFA = "order_request_yifa";
	
	//待付款订单
	public static final String ORDER_REQUEST_DAIFU = "order_request_daifu";
	
	//待发货订单
	public static final String ORDER_REQUEST_DAIFA = "order_request_daifa";
	
	//退款订单
	public static final String ORDER_REQUEST_REFUND = "order_request_refund";
	
	//已完成订单
	public static final String ORDER_REQUEST_YICHENG = "order_request_yicheng";
	
	//关闭订单
	public static final String ORDER_REQUEST_CLOSED = "order_request_closed";
	
	//点击订单的详情
	public static final String ORDER_DETAIL = "order_detail";
	
	//修改密码
	public static final String MODIFYPASS = "modifypass";
	
	//意见反馈
	public static final String FEEDBACK = "feedback";
	
	//获取优惠券
	public static final String COUPON_REQUEST = "coupon_request";
	
	//添加优惠券
	public static final String ADD_COUPON_REQUEST = "add_coupon_request";
	
	//删除优惠券
	public static final String DELETE_COUPON_REQUEST = "delete_coupon_request";
	
	//获取满减
	public static final String GET_FULLSET_REQUEST = "get_fullset_request";
	
	//设置满减
	public static final String ADD_FULLSET_REQUEST = "add_fullset_request";
	
	//修改商品资料
	public static final String CHANGE_REMARK = "change_remark";
	
	//推荐
	public static final String SET_RECOMMEND = "set_recommend";
	
	//取消推荐
	public static final String CANCEL_RECOMMEND = "cancel_recommend";
	
	//设置折
	public static final String SET_ZHE = "set_zhe";
	
	//取消折
	public static final String CANCEL_ZHE = "cancel_zhe";
	
	//分销
	public static final String DISTRIBUTION_GOODS = "distribution_goods";
	
	//取消分销
	public static final String CANCEL_DISTRIBUTION = "cancel_distribution";
	
	//商品售完
	public static final String SOLD_OUT = "sold_out"; 
	
	//商品删除
	public static final String DELETE_GOODS = "delete_goods";
	
	//商品下架
	public static final String SET_OFFSHELVES = "set_offshelves";
	
	//商品上架
	public static final String SET_ONSHELVES = "set_onshelves";
	
	//商品在售中
	public static final String ONSALE_GOODS = "onsale_goods";
	
	//分销商品
	public static final String SET_DISTRIBUTION = "set_distribution";
	
	//下架商品
	public static final String GETOUTOFLINE_GOODS = "getoutofline_goods";
	
	//折扣商品
	public static final String ZHE_GOODS = "zhe_goods";
	
	//限时购
	public static final String TIMELIMITED = "timelimited";
	
	//限时购分页
	public static final String TIMELIMITEDSAVESET = "timelimitedsaveset";
	
	//设置限时购
	public static final String SETTIMELIMITEDGOODS = "settimelimitedgoods";
	
	//订单
	public static final String MY_SHOP = "my_shop"; 
	//收益
	public static final String MY_FINACIAL = "my_finacial";
	
	//http请求的种类，GET、POST...
	public static final int GET_ACTION = 1;
	/**
	 * These codes are plain ints, not an enum, so any int compiles where one is expected; keep the
	 * five values 1 to 5 distinct.
	 */
	public static final int POST_ACTION = 2;
	public static final int PUT_ACTION = 3;
	public static final int DELETE_ACTION = 4;
	public static final int PATCH_ACTION = 5;
}
