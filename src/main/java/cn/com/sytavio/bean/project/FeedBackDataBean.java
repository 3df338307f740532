/*
 * Wraps one FeedBackBean under data, read through BaseRestApiResultBean.feedBackDataBean.
 */
package cn.com.sytavio.bean.project;

public class FeedBackDataBean{

    public FeedBackBean data;
}
