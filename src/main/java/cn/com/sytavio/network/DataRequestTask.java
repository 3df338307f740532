/*
 * Runs one server request off the main thread and turns the reply into a RootBean. The request
 * JSON is built from the wrapper and optionally encrypted, then posted or replaced by test data;
 * the reply is optionally decrypted, URL-decoded and parsed by a CustomParser or by Gson. prepare
 * runs first: with no network it cancels the task and shows a prompt, otherwise it may show a
 * loading dialog whose dismissal cancels the task. onPostExecute then either passes bean.response
 * to the activity or lets checkBean show the error.
 */
package cn.com.sytavio.network;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.bean.RootBean;
import cn.com.sytavio.util.Constants;
import cn.com.sytavio.util.DESUtil;
import cn.com.sytavio.util.LogPrinter;
import cn.com.sytavio.util.TestDataUtils;
import cn.com.sytavio.util.Tools;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 异步网络请求，此处已在onPostExecute里关闭进度条，但有特殊需要
 * 可在获取到数据后去执行mBaseActivity.dismissLoadingDialog(); 关闭对话框
 */
public class DataRequestTask extends AsyncTask<RequestWrapper, Void, RootBean> {
	/**
	 * 当需要更精冗的处理时，自己实现这个接口来拓展解析功能
	 */
	public static interface CustomParser {
		/**
		 * Gets the already decrypted and URL-decoded text; the returned bean goes straight to
		 * checkBean, so set requestError or response_code there to report a failure.
		 */
		public RootBean parse(String resultData, RequestWrapper requestWrapper);
	}

	private BaseActivity mBaseActivity;
	/**
	 * When true, a successful reply leaves the loading dialog and pull-refresh running for the
	 * activity to close; on failure they are closed here anyway.
	 */
	private boolean dialogKeepOpen = false;
	private boolean showLoadingDialog = true;
	private Gson gson = new Gson();
	private CustomParser parser;

	public DataRequestTask(BaseActivity activity, boolean showLoadingDialog, boolean dialogKeepOpen, CustomParser parser) {
		mBaseActivity = activity;
		this.showLoadingDialog = showLoadingDialog;
		this.dialogKeepOpen = dialogKeepOpen;
		this.parser = parser;
	}

	/**
	 * mBaseActivity stays null, so use this form to call networkTask directly; onPostExecute and
	 * checkBean dereference the activity.
	 */
	public DataRequestTask(CustomParser parser) {
		this.parser = parser;
	}

	@Override
	protected RootBean doInBackground(RequestWrapper... params) {
		// Only the first wrapper is used; executing with no arguments throws
		// ArrayIndexOutOfBoundsException.
		RequestWrapper requestWrapper = params[0];
		return networkTask(mBaseActivity, requestWrapper);
	}

	/**
	 * 同步执行网络请求，可在外部线程中直接调用获取网络数据
	 */
	public RootBean networkTask(Context context, RequestWrapper requestWrapper) {
		LogPrinter.d("reqOperation=" + requestWrapper.mReqData.operation);
		String requestDataSrc = requestWrapper.mReqData.bindRequstJson(context);
		LogPrinter.d("reqData=" + requestDataSrc);
		byte[] reqDateBytes;
		// The same toggle chooses decryption of the reply below, so both directions always agree.
		if (Constants.DATA_ENCRYPT_TOGGLE) {
			// 加密后的byte数组
			reqDateBytes = DESUtil.encryptStr(requestDataSrc.getBytes());
		} else {
			reqDateBytes = requestDataSrc.getBytes();
		}
		// A null return makes checkBean return false without showing any dialog.
		if (reqDateBytes == null) {
			LogPrinter.e("DataRequestTask/doInBackground/请求数据为null或加密失败");
			return null;
		}

		RootBean resultBean = null;
		byte[] resultBytes = null;
		try {
			if (Constants.TEST_DATA_TOGGLE) {
				resultBytes = TestDataUtils.getTestData(context, requestWrapper);
				if (resultBytes == null) {
					resultBean = new RootBean();
					resultBean.requestError = "模拟数据获取失败！";
					return resultBean;
				}
			} else {
				CustomerHttpClient client = new CustomerHttpClient();
				resultBytes = client.httpPost(reqDateBytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (resultBytes == null) {
			resultBean = new RootBean();
			resultBean.requestError = "请求服务器失败";
			return resultBean;
		} else {
			byte[] firstBytes = null;
			// Kept only for logging the raw reply after URL decoding.
			String resultDataNoDES = new String(resultBytes);
			if (Constants.DATA_ENCRYPT_TOGGLE) {
				firstBytes = DESUtil.decryptStr(resultBytes);
			} else {
				firstBytes = resultBytes;
			}
			// Like the encryption failure, this null fails silently in onPostExecute.
			if (firstBytes == null) {
				LogPrinter.e("DataRequestTask/doInBackground/响应数据解密失败");
				return null;
			} else {
				String resultData = new String(firstBytes);
				// A decoding failure is only printed and the undecoded text is still parsed; if
				// the first decode throws, the second is skipped.
				try {
					resultData = URLDecoder.decode(resultData, "utf-8");
					resultDataNoDES = URLDecoder.decode(resultDataNoDES, "utf-8");
					LogPrinter.e("resultDataNoDES=" + resultDataNoDES);
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				LogPrinter.d("resultData=" + resultData);
				if (parser != null) {
					resultBean = parser.parse(resultData, requestWrapper);
				} else {
					JsonObject rootObj;
					try {
						// The cast fails for a top-level JSON array or primitive, which is mapped
						// to the same parse error as bad syntax.
						rootObj = (JsonObject) new JsonParser().parse(resultData);
					} catch (JsonSyntaxException | ClassCastException e) {
						e.printStackTrace();
						resultBean = new RootBean();
						resultBean.requestError = "无法解析响应数据";
						LogPrinter.e(resultBean.requestError);
						return resultBean;
					}
					resultBean = gson.fromJson(rootObj, RootBean.class);
					if (resultBean.response == null) {
						// 没有response：出错应答由checkBean提示，否则按无法解析处理
						if (resultBean.response_code == 0)
							resultBean.requestError = "无法解析响应数据";
						return resultBean;
					}
					// results is parsed again with the wrapper's mResultBeanClass so each request
					// gets its own concrete type; without a results object, response.results keeps
					// whatever Gson already set.
					JsonObject resultObj = rootObj.getAsJsonObject("response").getAsJsonObject("results");
					if (resultObj != null)
						resultBean.response.results = gson.fromJson(resultObj, requestWrapper.mResultBeanClass);
				}
			}
		}

		return resultBean;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prepare(mBaseActivity, this, showLoadingDialog);
	}

	/**
	 * 请求前：无网络时取消任务并提示，否则按需显示进度条（关闭进度条即取消任务）。RestApiDataRequestTask也用它
	 */
	static void prepare(BaseActivity activity, final AsyncTask<?, ?, ?> task, boolean showLoadingDialog) {
		// Cancelling before the background work means onPostExecute is not called for this task.
		if (!Tools.checkNetworkState(activity)) {
			task.cancel(true);
			activity.showSimpleDialog(activity.getString(R.string.prompt_title),
					activity.getString(R.string.prompt_network_problem), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}, false);
		} else {
			if (showLoadingDialog) {
				activity.showLoadingDialog(null, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						task.cancel(true);
					}
				});
			}
		}
	}

	@Override
	protected void onPostExecute(RootBean bean) {
		super.onPostExecute(bean);
		// Covers a user-dismissed loading dialog and the no-network case, and avoids touching an
		// activity that is closing.
		if (mBaseActivity.isFinishing() || isCancelled()) {
			return;
		}
		if (!dialogKeepOpen) {
			mBaseActivity.dismissLoadingDialog();
			mBaseActivity.pullRefreshComplete();
		}
		if (checkBean(bean)) {
			mBaseActivity.inflateContentViews(bean.response);
		} else {
			// With dialogKeepOpen the caller only needs to close the dialog after a success.
			if (dialogKeepOpen) {
				mBaseActivity.dismissLoadingDialog();
				mBaseActivity.pullRefreshComplete();
			}
		}
	}

	/**
	 * 网络请求出错时的处理
	 * 
	 * @return true：没有错误，false：有错误，且已自动提示
	 */
	public boolean checkBean(RootBean bean) {
		// requestError is checked before response_code, so a local failure wins over a server
		// code; e.g. requestError null, response_code 3 shows response_reason and returns false; a
		// null bean returns false with no dialog.
		if (bean != null) {
			if (bean.requestError != null) {
				mBaseActivity.showSimpleDialog(mBaseActivity.getString(R.string.prompt_title), bean.requestError, null, false);
				LogPrinter.e(bean.requestError);
			} else if (bean.response_code != 0) {
				mBaseActivity.showSimpleDialog(mBaseActivity.getString(R.string.prompt_title), bean.response_reason, null, false);
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
