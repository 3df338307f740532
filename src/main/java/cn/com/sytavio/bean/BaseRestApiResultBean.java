/*
 * Serializable envelope for one API reply: data and errors form a data-plus-errors pair, while
 * each other public field is one slot per payload kind, as a single bean or a list (coupons,
 * promotions, full-set entries, orders, goods, appraisals, login, home, start page, feedback).
 * Every slot starts as null, so a reader must null-check the one it expects.
 */
package cn.com.sytavio.bean;

import cn.com.sytavio.bean.project.AllGoodsBeanItem;
import cn.com.sytavio.bean.project.AppraiseBean;
import cn.com.sytavio.bean.project.CouponBean;
import cn.com.sytavio.bean.project.FeedBackDataBean;
import cn.com.sytavio.bean.project.FullSetBean;
import cn.com.sytavio.bean.project.HomeBean;
import cn.com.sytavio.bean.project.LoginBean;
import cn.com.sytavio.bean.project.OrderBean;
import cn.com.sytavio.bean.project.ProductBean;
import cn.com.sytavio.bean.project.PromotionBean;
import cn.com.sytavio.bean.project.ShopBean;
import cn.com.sytavio.bean.project.StartPageDataBean;

import java.io.Serializable;
import java.util.List;

public class BaseRestApiResultBean implements Serializable{
    
	private static final long serialVersionUID = 1L;
	/**
	 * Nested attributes and relationships pair; see DataRestApiBean.
	 */
	public DataRestApiBean data;
	/**
	 * Each entry carries one error detail string.
	 */
	public List<ErroDetailRestApiBean> errors;
	public List<CouponBean> allCouponBean;
	/**
	 * Holds ProductBean items, the same element type as goodsBeans.
	 */
	public List<ProductBean> alldistributionBean;
	public List<PromotionBean> allpromotionBean;
	public PromotionBean promotion;
	public List<FullSetBean> allfullsetBean;
	public AppraiseBean appraise;
	public CouponBean coupon;
	public FullSetBean fullset;
	public ProductBean product;
	public ShopBean shop;
	public LoginBean login;
	public List<OrderBean> order_list;
	public AllGoodsBeanItem allGoodsBeanItem;
	public HomeBean homedata;
	public StartPageDataBean startdataBean;
	public List<AppraiseBean> appraise_list;
	public FeedBackDataBean feedBackDataBean;
	public String resultError;
	public String operation;
	public List<ProductBean> goodsBeans;
}
