/*
 * Base for the app's screens. It bundles dialog handling, network request dispatch, image display
 * and analytics page tracking. Subclasses call requestNetwork and override the empty
 * inflateContentViews hooks to handle result beans, usually matching them by operation. The
 * loading dialog is built once and reused. The alert dialog is rebuilt for each new message unless
 * one is already on screen. Every screen reports its resume and pause to the analytics agent under
 * its own class name.
 */
package cn.com.sytavio.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.ResponseBean;
import cn.com.sytavio.bean.productlist.ProductListBaseBean;
import cn.com.sytavio.network.DataRequestTask;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.network.RestApiDataRequestTask;
import cn.com.sytavio.view.ExitAppDialog;
import cn.com.sytavio.view.LoadingProgressDialog;
import cn.com.sytavio.view.MyDialogMessage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
    /**
     * These are public so that subclasses and the request tasks, which receive this activity, can
     * reach them directly.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private MyDialogMessage mSimpleAlertDialog = null;
    public RestApiDataRequestTask restApiDataRequestTask;
    public DataRequestTask mDataRequestTask = null;
    public PullToRefreshBase<? extends View> pullToRefreshBase = null;
    public LoadingProgressDialog mLoadingDialog = null;

    public void exitApp() {
        ExitAppDialog reJoinDialog = new ExitAppDialog(this, R.style.add_dialog);
        reJoinDialog.show();
        reJoinDialog.setCanceledOnTouchOutside(false);
        reJoinDialog.show();
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * While an alert is showing, further calls are dropped, so a second message is lost rather
     * than queued. show() is skipped when the activity is finishing, because a dialog shown over a
     * closing window can fail.
     */
    public void showSimpleDialog(String title, String msg, DialogInterface.OnClickListener positiveClickListener, boolean isExit) {
        if (this.mSimpleAlertDialog == null || !this.mSimpleAlertDialog.isShowing()) {
            this.mSimpleAlertDialog = new MyDialogMessage(this, R.style.add_dialog, msg, isExit);
            this.mSimpleAlertDialog.setTitle(title);
            this.mSimpleAlertDialog.setPositiveClickListener(positiveClickListener);
            this.mSimpleAlertDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                this.mSimpleAlertDialog.show();
            }
        }
    }

    public void showSimpleDialog(String msg, DialogInterface.OnClickListener positiveClickListener) {
        showSimpleDialog("温馨提示", msg, positiveClickListener, false);
    }

    public void showSimpleDialog(String msg) {
        showSimpleDialog("温馨提示", msg, null, false);
    }

    /**
     * While the dialog is showing, calls are ignored, so the message and dismiss listener are not
     * updated. An empty or null msg falls back to the default text. The dialog closes on back
     * press but not on outside taps.
     */
    public void showLoadingDialog(String msg, DialogInterface.OnDismissListener dismissListener) {
        if (this.mLoadingDialog == null || !this.mLoadingDialog.isShowing()) {
            if (this.mLoadingDialog == null) {
                this.mLoadingDialog = new LoadingProgressDialog(this, "正在加载中", R.anim.loading);
            }
            this.mLoadingDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中……" : msg);
            this.mLoadingDialog.setCancelable(true);
            this.mLoadingDialog.setCanceledOnTouchOutside(false);
            this.mLoadingDialog.setOnDismissListener(dismissListener);
            this.mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.dismiss();
        }
    }

    /**
     * Shorthand overloads default dialogKeepOpen to false, and the first also passes no custom
     * parser.
     */
    public void requestNetwork(RequestWrapper requesWrapper, boolean showLoadingDialog) {
        requestNetwork(requesWrapper, showLoadingDialog, false, null);
    }

    public void requestNetwork(RequestWrapper requesWrapper, boolean showLoadingDialog, DataRequestTask.CustomParser customParser) {
        requestNetwork(requesWrapper, showLoadingDialog, false, customParser);
    }

    /**
     * Calling finish and the analytics process-kill hook before System.exit lets the agent save
     * its session, since exit ends the process immediately.
     */
    public void exitDispose() {
        finish();
        MobclickAgent.onKillProcess(getApplicationContext());
        System.exit(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each page start and resume here is paired with the page end and pause in onPause, using
        // the runtime class name so that subclasses report separately.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    public void pullRefreshComplete() {
        if (this.pullToRefreshBase != null) {
            this.pullToRefreshBase.onRefreshComplete();
        }
    }

    public void inflateContentViews(ProductListBaseBean data) {
    }

    public void inflateContentViews(ResponseBean data) {
    }

    public void inflateContentViews(BaseRestApiResultBean data) {
    }

    /**
     * Each call replaces the task field without cancelling the previous task, so only the latest
     * task stays referenced.
     */
    public void requestNetwork(RequestWrapper requesWrapper, boolean showLoadingDialog, boolean dialogKeepOpen, DataRequestTask.CustomParser customParser) {
        // Wrappers carrying a URL go through the REST API task
        if (requesWrapper.url != null) {
            // customParser is not passed on this path, so it only affects wrappers without a URL.
            this.restApiDataRequestTask = new RestApiDataRequestTask(this, showLoadingDialog, dialogKeepOpen);
            this.restApiDataRequestTask.execute(requesWrapper);
            return;
        }
        this.mDataRequestTask = new DataRequestTask(this, showLoadingDialog, dialogKeepOpen, customParser);
        this.mDataRequestTask.execute(requesWrapper);
    }

    // Shows the larger variant of a thumbnail image path
    public void smallChangeBig(String url, ImageView imageView) {
        // A full http URL has literal backslash-n pairs stripped and is trimmed. A relative path
        // without "/uploads", such as "/a/small_1.jpg", gets the static host plus "/shop/uploads"
        // prefixed and becomes ".../mid_1.jpg". A path with "/uploads" swaps every "s_" for "m_",
        // so "/uploads/s_1.jpg" becomes ".../m_1.jpg", but "goods_s_1" becomes "goodm_m_1". A null
        // or empty url shows the icon directly.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http://")) {
                displayImage(imageView, url.replace("\\n", "").trim(), R.drawable.icon, R.drawable.icon);
            } else if (!url.contains("/uploads")) {
                displayImage(imageView, "http://static.shop.example/shop/uploads" + url.replace("small_", "mid_"), R.drawable.icon, R.drawable.icon);
            } else if (url.contains("/uploads")) {
                displayImage(imageView, "http://static.shop.example/shop" + url.replace("s_", "m_"), R.drawable.icon, R.drawable.icon);
            }
        } else {
            imageView.setImageResource(R.drawable.icon);
        }
    }

    public void displayImage(ImageView imageView, String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        this.imageLoader.displayImage(uri, imageView, options, listener);
    }

    public void displayImage(ImageView imageView, String uri, int stubImageRes, int emptyImageRes, int errorImageRes, ImageLoadingListener listener) {
        displayImage(imageView, uri, getSampleDisplayImageOptions(stubImageRes, emptyImageRes, errorImageRes), listener);
    }

    /**
     * The error image is used both for an empty URI and for a failed load.
     */
    public void displayImage(ImageView imageView, String uri, int stubImageRes, int errorImageRes, ImageLoadingListener listener) {
        displayImage(imageView, uri, getSampleDisplayImageOptions(stubImageRes, errorImageRes, errorImageRes), listener);
    }

    public void displayImage(ImageView imageView, String uri, int stubImageRes, int errorImageRes) {
        displayImage(imageView, uri, getSampleDisplayImageOptions(stubImageRes, errorImageRes, errorImageRes), null);
    }

    /**
     * RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, at the cost of transparency. Images
     * are scaled exactly to the view and cached in memory and on disk. The fade-in lasts 0 ms, so
     * images appear at once.
     */
    protected DisplayImageOptions getSampleDisplayImageOptions(int defaultImageRes, int defaultImageForUri, int defaultImageOnFail) {
        return new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showStubImage(defaultImageRes).showImageForEmptyUri(defaultImageForUri).showImageOnFail(defaultImageOnFail).cacheInMemory(true).cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(0)).build();
    }
}
