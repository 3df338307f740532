/*
 * Bundles a request body with the classes used to read its reply. The first two constructors suit
 * DataRequestTask, which parses results with mResultBeanClass; the third fills url, action and the
 * REST bean classes instead.
 */
package cn.com.sytavio.network;

import cn.com.sytavio.bean.AttributesRestApiBean;
import cn.com.sytavio.bean.BaseResultBean;
import cn.com.sytavio.bean.RelationshipsBean;

public class RequestWrapper {
	public BaseReqData mReqData;
	public Class<? extends BaseResultBean> mResultBeanClass;
	public String operation;
	public String solrcontent;
	public int action;
	public String url;
	public Class<? extends RelationshipsBean> relationshipsBean;
	public Class<? extends AttributesRestApiBean> attributesRestApiBean;

	public RequestWrapper(BaseReqData reqData, Class<? extends BaseResultBean> resultBeanClass) {
		this.mResultBeanClass = resultBeanClass;
		this.mReqData = reqData;
		// Copied from reqData, so a null reqData throws NullPointerException here.
		this.operation = mReqData.operation;
	}
	
	public RequestWrapper(BaseReqData reqData, Class<? extends BaseResultBean> resultBeanClass,String solrcontent) {
		this.mResultBeanClass = resultBeanClass;
		this.mReqData = reqData;
		this.operation = mReqData.operation;
		this.solrcontent = solrcontent;
	}

	/**
	 * mResultBeanClass stays null here, and operation comes from the argument rather than from
	 * pReqData.
	 */
	public RequestWrapper(BaseReqData pReqData, Class<? extends AttributesRestApiBean> AttributesRestApiBean, String url, int Action, String operation, Class<? extends RelationshipsBean> RelationshipsBeans) {
		super();
		this.attributesRestApiBean = AttributesRestApiBean;
		this.mReqData = pReqData;
		this.operation = operation;
		this.url = url;
		this.action = Action;
		this.relationshipsBean = RelationshipsBeans;
	}

}
