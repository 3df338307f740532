/*
 * Drives distribution against the seeded server. Items selected on ProductManagerActivity's
 * on-sale list go to SetDistributionGoodsDimissionActivity, where the ratio field and the
 * agreement check gate the confirm. Its result is handed back by hand so the list reloads with
 * commissions. DistributionManageActivity's list is paged, cancelled, modified and emptied, and
 * its bar is tapped before any list has loaded. Lists reads rows through OnSaleAdapter, and each
 * test ends by draining queued requests.
 */
package cn.com.sytavio.goods;

import static cn.com.sytavio.goods.Lists.bar;
import static cn.com.sytavio.goods.Lists.check;
import static cn.com.sytavio.goods.Lists.ids;
import static cn.com.sytavio.goods.Lists.pullUp;
import static cn.com.sytavio.goods.Lists.rowText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.bralemex.business.R;
import cn.com.sytavio.AppTestBase;
import cn.com.sytavio.activity.DistributionManageActivity;
import cn.com.sytavio.activity.DistributionXieYiActivity;
import cn.com.sytavio.activity.ProductManagerActivity;
import cn.com.sytavio.activity.SetDistributionGoodsDimissionActivity;
import cn.com.sytavio.network.CustomerHttpClient;

/** Joining distribution from the on-sale list, the commission screen, and DistributionManageActivity. */
public class DistributionTest extends AppTestBase {
	private static final int ON_SALE = R.id.lvOnSale;
	private static final int DISTRIBUTED = R.id.distributionlist;

	/**
	 * Consumes the next started intent, checks its class, and builds that screen from it so extras
	 * such as the id list arrive.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The layout's confirm button (android:onClick="confirmDistribution", no id). */
	private static View confirmButton(View view) {
		// Searches depth first for the first TextView reading 确认分销, since the button has no id; it
		// yields null when none is found.
		if (view instanceof TextView && "确认分销".equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = confirmButton(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void clickConfirm(Activity set) {
		confirmButton(set.getWindow().getDecorView()).performClick();
	}

	/** Types the ratio and agrees, then confirms; waits for the code's success toast. */
	private static void confirm(Activity set, String ratio) throws Exception {
		((EditText) set.findViewById(R.id.et_ratio)).setText(ratio);
		((CheckBox) set.findViewById(R.id.cb_read)).setChecked(true);
		clickConfirm(set);
		// Saving is asynchronous, so the test waits for the success toast instead of checking at
		// once.
		waitFor(() -> "添加分销商品成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@After
	public void settle() throws Exception {
		// Runs after every test so reloads left by the last action finish and are handled before
		// the server goes away.
		Lists.drain();
	}

	@Test
	public void joinDistributionSetsTheCommission() throws Exception {
		loggedIn();
		ProductManagerActivity products = Robolectric.buildActivity(ProductManagerActivity.class).setup().get();
		// ids stays null until the list has an adapter, so this waits for the first page.
		waitFor(() -> ids(products, ON_SALE) != null);
		View bar = bar(products, ON_SALE);
		// Item 3 is already distributed, so joining with it selected only toasts and starts
		// nothing.
		check(products, ON_SALE, 3); // already distributed
		check(products, ON_SALE, 2);
		bar.findViewById(R.id.tv_join_distribution).performClick();
		assertEquals("所选商品中有已分销商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(products).peekNextStartedActivity());
		// Tapping 3 again unchecks it, leaving 2 and 4 selected.
		check(products, ON_SALE, 3);
		check(products, ON_SALE, 4);
		bar.findViewById(R.id.tv_join_distribution).performClick();
		// peek keeps this intent for receiveResult later, while next() below consumes it.
		Intent join = shadowOf(products).peekNextStartedActivity();
		SetDistributionGoodsDimissionActivity set = next(products, SetDistributionGoodsDimissionActivity.class);
		// Ids arrive as strings in list order, where 4 sits above 2, not in the order they were
		// tapped.
		assertEquals(asList("4", "2"), set.getIntent().getStringArrayListExtra("list"));

		// the ratio's rules: a leading "." typed becomes "0.", two decimals at most, 80 at most
		EditText ratio = (EditText) set.findViewById(R.id.et_ratio);
		TextView shown = (TextView) set.findViewById(R.id.tv_ratio);
		// A real key event is dispatched so the field's own input handling turns a bare period
		// into "0.".
		ratio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
		assertEquals("0.", ratio.getText().toString());
		ratio.setText("12.345");
		assertEquals("12.34", ratio.getText().toString());
		assertEquals("12.34", shown.getText().toString());
		ratio.setText("95");
		assertEquals("80", ratio.getText().toString());
		assertEquals("80", shown.getText().toString());

		set.findViewById(R.id.tv_xieyi).performClick();
		DistributionXieYiActivity agreement = next(set, DistributionXieYiActivity.class);
		String page = shadowOf((WebView) agreement.findViewById(R.id.wb_xieyi)).getLastLoadedUrl();
		// The agreement page is loaded from the app's assets, and opening the asset shows the file
		// is there.
		assertEquals("file:///android_asset/agreement.html", page);
		agreement.getAssets().open("agreement.html").close();

		clickConfirm(set);
		// With cb_read unchecked, confirming only toasts.
		assertEquals("请同意分销协议！", ShadowToast.getTextOfLatestToast());
		confirm(set, "12.5");
		// the setup screen hands its result back to the on-sale tab, which reloads
		assertTrue(set.isFinishing());
		// The result is delivered by hand, using the join intent peeked earlier together with the
		// set screen's result code and intent.
		shadowOf(products).receiveResult(join, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		// The wait is needed because the tab reloads from the server after the result; commission
		// is price × ratio.
		waitFor(() -> rowText(products, ON_SALE, 2, R.id.tv_commission).equals("佣金：¥17.375")); // 139 × 12.5%
		assertEquals("佣金：¥23.625", rowText(products, ON_SALE, 4, R.id.tv_commission)); // 189 × 12.5%
		// iv_flag1 becomes visible on a row once it is distributed.
		assertEquals(View.VISIBLE, Lists.row(products, ON_SALE, 2).findViewById(R.id.iv_flag1).getVisibility());
		assertNull(shadowOf(set).peekNextStartedActivity());
	}

	@Test
	public void distributedItemsPagingCancelModifyAndEmpty() throws Exception {
		loggedIn();
		// Nine more items are patched to 10% over HTTP before the screen loads.
		for (int id : new int[] { 1, 2, 4, 6, 7, 12, 15, 16, 17 }) { // 11 distributed with the seed's 3 and 5
			new CustomerHttpClient().httpPatch("{\"data\":{\"commission_percentage\":10}}",
					"http://labs.shop.example:9001/merchants/" + EMAIL + "/distributed/" + id, EMAIL + ":" + PASSWORD);
		}
		DistributionManageActivity a = Robolectric.buildActivity(DistributionManageActivity.class).setup().get();
		waitFor(() -> ids(a, DISTRIBUTED) != null);
		// The first page holds ten items, highest id first; the eleventh, id 1, comes only with
		// the pull-up.
		assertEquals(asList(17, 16, 15, 12, 7, 6, 5, 4, 3, 2), ids(a, DISTRIBUTED));
		// Both rows show 10%: 299 × 10% = 29.9 and 139 × 10% = 13.9.
		assertEquals("佣金：¥29.9", rowText(a, DISTRIBUTED, 3, R.id.tv_commission));
		assertEquals("佣金：¥13.9", rowText(a, DISTRIBUTED, 2, R.id.tv_commission));
		pullUp(a, DISTRIBUTED);
		waitFor(() -> ids(a, DISTRIBUTED).size() == 11);

		check(a, DISTRIBUTED, 5);
		a.findViewById(R.id.btn_cancel).performClick();
		waitFor(() -> !ids(a, DISTRIBUTED).contains(5));
		assertEquals("取消分销商品操作成功！", ShadowToast.getTextOfLatestToast());

		check(a, DISTRIBUTED, 3);
		a.findViewById(R.id.btn_modify).performClick();
		// peek keeps the intent for receiveResult below.
		Intent modify = shadowOf(a).peekNextStartedActivity();
		SetDistributionGoodsDimissionActivity set = next(a, SetDistributionGoodsDimissionActivity.class);
		assertEquals(asList("3"), set.getIntent().getStringArrayListExtra("list"));
		confirm(set, "50");
		assertTrue(set.isFinishing());
		assertNull(shadowOf(set).peekNextStartedActivity());
		shadowOf(a).receiveResult(modify, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		waitFor(() -> rowText(a, DISTRIBUTED, 3, R.id.tv_commission).equals("佣金：¥149.5")); // 299 × 50%

		// The empty view stays gone while rows remain; selecting all and cancelling removes every
		// row, and then it shows.
		View empty = a.findViewById(R.id.ll_empty);
		assertEquals(View.GONE, empty.getVisibility());
		a.findViewById(R.id.ll_allselect).performClick();
		a.findViewById(R.id.btn_cancel).performClick();
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// The list is empty but not null, since its adapter exists.
		assertFalse(ids(a, DISTRIBUTED).iterator().hasNext());
	}

	@Test
	public void barTapsBeforeAnyList() throws Exception {
		// The server is stopped before the screen starts, so the bar is tapped while no list
		// exists.
		server.stop(); // the first load gets no answer
		loggedIn();
		DistributionManageActivity a = Robolectric.buildActivity(DistributionManageActivity.class).setup().get();
		// Each id is clicked in turn; with nothing selected, the last toast must be 没有选中任何记录 and
		// no screen may start.
		click(a.getWindow().getDecorView(), R.id.ll_allselect, R.id.btn_modify, R.id.btn_cancel);
		assertEquals("没有选中任何记录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).peekNextStartedActivity());
	}
}
