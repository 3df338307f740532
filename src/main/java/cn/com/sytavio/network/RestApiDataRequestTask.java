/*
 * Runs one REST request off the main thread and turns the reply into a BaseRestApiResultBean
 * tagged with the request's operation. doInBackground picks the HTTP method from the wrapper's
 * action and maps replies outside 2xx to an error message. It passes JSON object bodies to
 * fillResult, which picks the result field by operation and can also parse data.attributes and
 * data.relationships into types the caller supplies. On the main thread, onPreExecute passes setup
 * to DataRequestTask.prepare, and onPostExecute either shows the error in a dialog or passes the
 * result to the activity's inflateContentViews.
 */
package cn.com.sytavio.network;

import android.os.AsyncTask;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.DataRestApiBean;
import cn.com.sytavio.bean.ResultDataBean;
import cn.com.sytavio.bean.project.AllAppraiseBean;
import cn.com.sytavio.bean.project.AllCouponBean;
import cn.com.sytavio.bean.project.AllDistributionBean;
import cn.com.sytavio.bean.project.AllFullSetBean;
import cn.com.sytavio.bean.project.AllGoodsBeanItem;
import cn.com.sytavio.bean.project.AllOrderBean;
import cn.com.sytavio.bean.project.AllPromotionBean;
import cn.com.sytavio.bean.project.AppraiseBean;
import cn.com.sytavio.bean.project.CouponDataBean;
import cn.com.sytavio.bean.project.FeedBackDataBean;
import cn.com.sytavio.bean.project.FullSetDataBean;
import cn.com.sytavio.bean.project.PromotionDataBean;
import cn.com.sytavio.bean.project.PromotionItemDataBean;
import cn.com.sytavio.bean.project.RestHomeBean;
import cn.com.sytavio.bean.project.RestLoginBean;
import cn.com.sytavio.bean.project.ShopDataBean;
import cn.com.sytavio.bean.project.StartPageDataBean;
import cn.com.sytavio.util.LogPrinter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * REST接口的异步请求：按action选择GET/POST/DELETE/PATCH，按operation把返回的JSON解析到BaseRestApiResultBean对应字段。
 * 进度条与下拉刷新的处理同DataRequestTask。
 */
public class RestApiDataRequestTask extends AsyncTask<RequestWrapper, Void, BaseRestApiResultBean> {

	private BaseActivity mBaseActivity;
	/**
	 * When true, the loading dialog and pull-to-refresh stay active after a successful reply and
	 * are closed here only on an error.
	 */
	private boolean dialogKeepOpen = false;
	private boolean showLoadingDialog = true;
	private Gson gson = new Gson();

	public RestApiDataRequestTask(BaseActivity activity, boolean showLoadingDialog, boolean dialogKeepOpen) {
		mBaseActivity = activity;
		this.showLoadingDialog = showLoadingDialog;
		this.dialogKeepOpen = dialogKeepOpen;
	}

	/**
	 * @return 无应答（IOException）时为null
	 */
	@Override
	protected BaseRestApiResultBean doInBackground(RequestWrapper... params) {
		// Only the first wrapper is used, and any further arguments are ignored.
		RequestWrapper wrapper = params[0];
		BaseReqData reqData = wrapper.mReqData;
		LogPrinter.d("reqOperation=" + wrapper.operation);
		// 登录用输入的 用户名:密码，其余用保存的 email:密码
		String credentials = ReqOperations.LOGIN.equals(wrapper.operation)
				? reqData.getData(mBaseActivity, false) : reqData.bindPostReqString(mBaseActivity);
		CustomerHttpClient client = new CustomerHttpClient();
		ResultDataBean answer;
		try {
			// Any action other than POST, DELETE or PATCH, including GET, falls through to a GET
			// request.
			switch (wrapper.action) {
			case ReqOperations.POST_ACTION:
				answer = client.httpPost(reqData.bindPostReqByte(mBaseActivity), wrapper.url, credentials);
				break;
			case ReqOperations.DELETE_ACTION:
				answer = client.httpDelete(wrapper.url, credentials);
				break;
			case ReqOperations.PATCH_ACTION:
				// PATCH sends the bound request bytes as a String decoded with the platform
				// default charset.
				answer = client.httpPatch(new String(reqData.bindPostReqByte(mBaseActivity)), wrapper.url, credentials);
				break;
			default:
				answer = client.httpGet(credentials, wrapper.url);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A null return reaches onPostExecute, which then calls inflateContentViews with null
			// because there is no resultError to show.
			return null;
		}
		LogPrinter.d("resultData=" + answer.resultData);

		BaseRestApiResultBean result = new BaseRestApiResultBean();
		result.operation = wrapper.operation;
		try {
			// For example, a 404 whose body is not a JSON object leaves errorBean null and gives
			// the message ending in (404). When the body has an errors array, all errors are kept
			// but only the first detail becomes resultError.
			if (answer.responseCode < 200 || answer.responseCode >= 300) {
				// 错误应答：{"errors":[{"detail":"..."}]}
				BaseRestApiResultBean errorBean = null;
				if (answer.resultData != null && answer.resultData.trim().startsWith("{")) {
					errorBean = gson.fromJson(answer.resultData, BaseRestApiResultBean.class);
				}
				if (errorBean != null && errorBean.errors != null && errorBean.errors.size() > 0) {
					result.errors = errorBean.errors;
					result.resultError = errorBean.errors.get(0).detail;
				} else {
					result.resultError = "请求服务器失败(" + answer.responseCode + ")";
				}
				return result;
			}
			JsonElement root = null;
			// Only bodies starting with an opening brace are parsed, so an empty body or a
			// top-level JSON array returns a result that carries just the operation.
			if (answer.resultData != null && answer.resultData.trim().startsWith("{")) {
				root = JsonParser.parseString(answer.resultData);
			}
			if (root == null) {
				// 204等无内容的应答，只带operation
				return result;
			}
			fillResult(result, root.getAsJsonObject(), wrapper);
		} catch (JsonParseException | IllegalStateException e) {
			// A parse failure still returns the bean with operation set, and its error message
			// makes onPostExecute show a dialog instead of filling views.
			e.printStackTrace();
			result.resultError = "无法解析响应数据";
			LogPrinter.e(result.resultError);
		}
		return result;
	}

	/**
	 * 按operation把应答放入对应字段（见shared/API.md的对照表）
	 */
	private void fillResult(BaseRestApiResultBean result, JsonObject root, RequestWrapper wrapper) {
		// An operation not listed here leaves every typed field null, and the attributes and
		// relationships step below still runs.
		String op = wrapper.operation;
		switch (op) {
		case ReqOperations.START_PAGE:
			result.startdataBean = gson.fromJson(root, StartPageDataBean.class);
			break;
		case ReqOperations.LOGIN:
			result.login = gson.fromJson(root, RestLoginBean.class).data;
			break;
		case ReqOperations.SHOP:
			result.shop = gson.fromJson(root, ShopDataBean.class).data;
			break;
		case ReqOperations.HOME:
			result.homedata = gson.fromJson(root, RestHomeBean.class).data;
			break;
		case ReqOperations.FEEDBACK:
			result.feedBackDataBean = gson.fromJson(root, FeedBackDataBean.class);
			break;
		case ReqOperations.ORDER_REQUEST_ALL:
		case ReqOperations.ORDER_REQUEST_DAIFU:
		case ReqOperations.ORDER_REQUEST_DAIFA:
		case ReqOperations.ORDER_REQUEST_YIFA:
		case ReqOperations.ORDER_REQUEST_YICHENG:
		case ReqOperations.ORDER_REQUEST_CLOSED:
		case ReqOperations.ORDER_REQUEST_REFUND:
		case "order_request_daiping":
			result.order_list = gson.fromJson(root, AllOrderBean.class).data;
			break;
		case ReqOperations.TO_SELLER_APPRAISE:
		case ReqOperations.TO_BUYER_APPRAISE:
			result.appraise_list = gson.fromJson(root, AllAppraiseBean.class).data;
			break;
		case ReqOperations.REPLY_BUYER_APPRAISE:
			// Unlike the other cases, this parses the data member directly instead of going
			// through a wrapper bean with a data field.
			result.appraise = gson.fromJson(root.get("data"), AppraiseBean.class);
			break;
		case ReqOperations.ONSALE_GOODS:
		case ReqOperations.SOLD_OUT:
		case ReqOperations.TO_STAY_ON:
		case ReqOperations.WINDOWS_PRODUCT:
		case ReqOperations.ZHE_GOODS:
			result.allGoodsBeanItem = gson.fromJson(root, AllGoodsBeanItem.class);
			break;
		case ReqOperations.SET_RECOMMEND:
		case ReqOperations.CANCEL_RECOMMEND:
		case ReqOperations.DELETE_GOODS:
		case ReqOperations.SET_OFFSHELVES:
		case ReqOperations.SET_ONSHELVES:
		case ReqOperations.SET_ZHE:
		case ReqOperations.CANCEL_ZHE:
		case ReqOperations.SET_DISTRIBUTION:
		case ReqOperations.SETTIMELIMITEDGOODS:
			result.product = gson.fromJson(root, PromotionItemDataBean.class).data;
			break;
		case ReqOperations.DISTRIBUTION_GOODS:
			result.alldistributionBean = gson.fromJson(root, AllDistributionBean.class).data;
			break;
		case ReqOperations.COUPON_REQUEST:
			result.allCouponBean = gson.fromJson(root, AllCouponBean.class).data;
			break;
		case ReqOperations.ADD_COUPON_REQUEST:
			result.coupon = gson.fromJson(root, CouponDataBean.class).data;
			break;
		case ReqOperations.GET_FULLSET_REQUEST:
			result.allfullsetBean = gson.fromJson(root, AllFullSetBean.class).data;
			break;
		case ReqOperations.ADD_FULLSET_REQUEST:
			result.fullset = gson.fromJson(root, FullSetDataBean.class).data;
			break;
		case ReqOperations.TIMELIMITED:
			result.allpromotionBean = gson.fromJson(root, AllPromotionBean.class).data;
			break;
		case ReqOperations.TIMELIMITEDSAVESET:
			result.promotion = gson.fromJson(root, PromotionDataBean.class).data;
			break;
		default:
			break;
		}
		// 六参数构造时指定的attributes/relationships类型，从data.attributes/data.relationships解析
		if (wrapper.attributesRestApiBean != null || wrapper.relationshipsBean != null) {
			JsonElement data = root.get("data");
			if (data != null && data.isJsonObject()) {
				JsonObject dataObj = data.getAsJsonObject();
				result.data = new DataRestApiBean();
				if (wrapper.attributesRestApiBean != null && dataObj.has("attributes")) {
					result.data.attributes = gson.fromJson(dataObj.get("attributes"), wrapper.attributesRestApiBean);
				}
				if (wrapper.relationshipsBean != null && dataObj.has("relationships")) {
					result.data.relationships = gson.fromJson(dataObj.get("relationships"), wrapper.relationshipsBean);
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// prepare receives this task and the dialog flag, and DataRequestTask decides what is
		// shown.
		DataRequestTask.prepare(mBaseActivity, this, showLoadingDialog);
	}

	@Override
	protected void onPostExecute(BaseRestApiResultBean result) {
		super.onPostExecute(result);
		// If the activity is finishing or the task was cancelled, the reply is dropped and nothing
		// is dismissed here.
		if (mBaseActivity.isFinishing() || isCancelled()) {
			return;
		}
		if (!dialogKeepOpen) {
			mBaseActivity.dismissLoadingDialog();
			mBaseActivity.pullRefreshComplete();
		}
		// With dialogKeepOpen, the loading dialog is dismissed only on this error path, and a
		// successful reply leaves it open for the caller.
		if (result != null && result.resultError != null) {
			mBaseActivity.showSimpleDialog(mBaseActivity.getString(R.string.prompt_title), result.resultError, null, false);
			LogPrinter.e(result.resultError);
			if (dialogKeepOpen) {
				mBaseActivity.dismissLoadingDialog();
				mBaseActivity.pullRefreshComplete();
			}
		} else {
			mBaseActivity.inflateContentViews(result);
		}
	}
}
