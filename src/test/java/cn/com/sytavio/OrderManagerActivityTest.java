/*
 * Tests the order screen: a pager of eight status tabs, each page a pull-to-refresh list loaded
 * from the server, plus the strip of tab buttons and the order detail screen. Expected rows come
 * from the server's seed file through seed, which filters the first merchant's orders and sorts
 * them by create_time_ago, so the screen is compared with the same data the server holds. shown
 * waits until a page's list holds an exact row count, row builds a fresh row view from the
 * adapter, and text and texts read TextViews. The package-level static helpers are shared with
 * other tests.
 */
package cn.com.sytavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.OrderDetailActivity;
import cn.com.sytavio.activity.OrderManagerActivity;

/** Orders: the eight tabs against the stand-in server, paging, tab moves, row to detail, 待付款's buttons. */
public class OrderManagerActivityTest extends AppTestBase {

	@Test
	public void eachTabListsTheOrdersOfItsStatus() throws Exception {
		OrderManagerActivity a = start();
		RadioGroup tabs = a.findViewById(R.id.rgType);
		// An index in this array is a tab position and its value the order_status that tab filters
		// on, so indexOf maps a status back to its tab.
		int[] status = { -1, 0, 1, 2, 7, 3, 4, 6 }; // the tabs' order; -1: all
		for (int tab = 0; tab < 8; tab++) {
			int s = status[tab];
			// For s = 1 only seed orders with order_status 1 match; s = -1 keeps every order.
			List<JsonObject> expected = seed("orders", o -> s < 0 || o.get("order_status").getAsInt() == s, "create_time_ago");
			// The first load shows at most ten rows, so a status with 12 matching orders expects
			// 10 and one with 3 expects 3.
			ListView lv = shown(a, tab, Math.min(10, expected.size()));
			for (int r = 0; r < lv.getCount(); r++) {
				View row = row(lv, r);
				JsonObject o = expected.get(r);
				assertEquals("订单编号：" + o.get("id").getAsString(), text(row, R.id.tv_order_num));
				// Rows on the all tab carry different statuses, so each order's label is looked up
				// from its own status, not taken from the current tab.
				String label = text(tabs.getChildAt(indexOf(status, o.get("order_status").getAsInt())));
				ListView goods = row.findViewById(R.id.lv_mylist);
				assertEquals(o.getAsJsonArray("items").size(), goods.getAdapter().getCount());
				for (int g = 0; g < goods.getAdapter().getCount(); g++) {
					// Every goods row of an order shows the order's status label.
					assertEquals(label, text(row(goods, g), R.id.tv_status));
				}
			}
		}
	}

	@Test
	public void pullUpLoadsTheNextTenAndPullDownReloads() throws Exception {
		OrderManagerActivity a = start();
		// The all tab holds twelve orders: pulling up at the end appends the last two, with 1012
		// at row 11, and pulling down at the top reloads the first ten, with 1008 first again.
		ListView lv = shown(a, 0, 10);
		pull(lv, true);
		lv = shown(a, 0, 12);
		assertEquals("订单编号：1012", text(row(lv, 11), R.id.tv_order_num));
		pull(lv, false);
		lv = shown(a, 0, 10);
		assertEquals("订单编号：1008", text(row(lv, 0), R.id.tv_order_num));
	}

	@Test
	public void tabButtonsAndSwipesMoveBothPagerAndButtons() throws Exception {
		OrderManagerActivity a = start();
		ViewPager pager = a.findViewById(R.id.vpBody);
		RadioGroup tabs = a.findViewById(R.id.rgType);
		HorizontalScrollView strip = a.findViewById(R.id.hs);
		// Each swipe moves one page, and the checked radio button must move to the button at the
		// same index.
		for (int page = 1; page <= 3; page++) {
			swipeLeft(pager);
			assertEquals(page, pager.getCurrentItem());
			assertEquals(tabs.getChildAt(page).getId(), tabs.getCheckedRadioButtonId());
		}
		strip.computeScroll(); // a drawn frame's step: ends the strip's smooth scroll (the test window draws none)
		int scrolled = strip.getScrollX();
		assertTrue("the strip follows the pager", scrolled > 0);
		// The refund button jumps to page 7, further right than three swipes reached, so the strip
		// must scroll further than before.
		a.findViewById(R.id.rbRefund).performClick();
		idle();
		strip.computeScroll();
		assertEquals(7, pager.getCurrentItem());
		assertTrue("the strip follows the tapped button", strip.getScrollX() > scrolled);
		a.findViewById(R.id.rbALl).performClick();
		idle();
		strip.computeScroll();
		assertEquals(0, pager.getCurrentItem());
		// Back on the first tab, the strip returns to its left edge.
		assertEquals(0, strip.getScrollX());
	}

	@Test
	public void orderRowShowsTheOrderAndOpensItsDetail() throws Exception {
		OrderManagerActivity a = start();
		View row = row(shown(a, 0, 10), 0);
		assertEquals("订单编号：1008", text(row, R.id.tv_order_num));
		// 148.70 is the two items, 29.9 × 3 = 89.7 and 49.0, plus the 10.00 freight.
		assertEquals("含运费：10.00", text(row, R.id.tv_freight));
		assertEquals("¥148.70", text(row, R.id.tv_totalprice));
		ListView goods = row.findViewById(R.id.lv_mylist);
		assertEquals("纯棉袜子三双装|¥29.9|数量x3|已成交", texts(row(goods, 0), R.id.tv_goodsname, R.id.tv_price, R.id.tv_num, R.id.tv_status));
		assertEquals("羊绒毛线手套|¥49.0|数量x1|已成交", texts(row(goods, 1), R.id.tv_goodsname, R.id.tv_price, R.id.tv_num, R.id.tv_status));

		// Clicking the row starts the detail screen; the recorded intent is then used to build
		// OrderDetailActivity by hand.
		row.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
		assertEquals("已成交|1008|陈静|陈静|13800000004|杭州市西湖区文三路20号|顺丰速运|SF2020202020",
				texts(d.getWindow().getDecorView(), R.id.tv_orderstate, R.id.tv_orderno, R.id.tv_nick, R.id.tv_realname,
						R.id.tv_phone, R.id.tv_address, R.id.tv_company, R.id.tv_tracknum));
		long shownTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(d.findViewById(R.id.tv_ordertime))).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - 60_000 - shownTime) < 10_000); // seed: created 60 s ago
		ListView items = d.findViewById(R.id.lv_goodslist);
		assertEquals(2, items.getAdapter().getCount());
		// An item's total is its price times its count: 29.9 × 3 = 89.7.
		assertEquals("混色 |尺码均码|29.9|x3|89.7", texts(row(items, 0), R.id.tv_color, R.id.tv_size, R.id.tv_price, R.id.tv_count, R.id.tv_total));
		assertEquals("米色 |尺码均码|49.0|x1|49.0", texts(row(items, 1), R.id.tv_color, R.id.tv_size, R.id.tv_price, R.id.tv_count, R.id.tv_total));
	}

	@Test
	public void detailRowWithAColourAloneShowsNoSize() throws Exception {
		// The server restarts with a changed seed in which the goods_attr of order 1008's first
		// item holds only a colour.
		restartServer(seed -> {
			for (JsonElement o : merchant(seed).getAsJsonArray("orders")) {
				if (o.getAsJsonObject().get("id").getAsInt() == 1008) {
					o.getAsJsonObject().getAsJsonObject("attributes").getAsJsonArray("items").get(0).getAsJsonObject()
							.getAsJsonObject("attributes").addProperty("goods_attr", "混色");
				}
			}
		});
		OrderManagerActivity a = start();
		row(shown(a, 0, 10), 0).performClick();
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView items = d.findViewById(R.id.lv_goodslist);
		// With no size in the attribute, the colour shows without its trailing space and the size
		// field is empty.
		assertEquals("混色||29.9", texts(row(items, 0), R.id.tv_color, R.id.tv_size, R.id.tv_price));
		assertEquals("米色 |尺码均码|49.0", texts(row(items, 1), R.id.tv_color, R.id.tv_size, R.id.tv_price));
	}

	@Test
	public void daifuSelectAllChecksEveryRowAndBatchFreeWithNoneCheckedSaysSo() throws Exception {
		OrderManagerActivity a = start();
		// Tab 1 is status 0, which has three seed orders.
		ListView lv = shown(a, 1, 3);
		// The batch buttons sit on the page view two levels above the inner ListView of the
		// PullToRefreshListView.
		View page = (View) lv.getParent().getParent();
		// With nothing checked yet, the batch button only toasts that no record is selected.
		page.findViewById(R.id.iv_batchfree).performClick();
		assertEquals("没有选中任何记录", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.iv_all).performClick();
		for (int r = 0; r < 3; r++) {
			assertTrue(((CheckBox) row(lv, r).findViewById(R.id.cb_choice)).isChecked());
		}
	}

	@Test
	public void daifuButtonsBeforeAnyList() throws Exception {
		// With the server stopped, the pages never load, so both buttons are pressed on a page
		// that has no list and must still toast instead of failing.
		server.stop(); // the first loads get no answer
		OrderManagerActivity a = start();
		ViewPager pager = a.findViewById(R.id.vpBody);
		pager.setCurrentItem(1);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		click(page, R.id.iv_all, R.id.iv_batchfree);
		assertEquals("没有选中任何记录", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ shared with AccessManagerActivityTest

	private OrderManagerActivity start() {
		// loggedIn runs before setup, so the activity is created in a logged-in state.
		loggedIn();
		return Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
	}

	/** The list of pager page {@code page} once it shows {@code count} rows. */
	static ListView shown(FragmentActivity a, int page, int count) throws Exception {
		ViewPager pager = a.findViewById(R.id.vpBody);
		// The page's view tree is searched for its PullToRefreshListView, and the ListView inside
		// it holds the rows.
		View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		ListView lv = find(root, PullToRefreshListView.class).getRefreshableView();
		// The count must match exactly: after a pull down a 12-row list drops to 10, and a check
		// for "at least 10" would pass on the stale list.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		return lv;
	}

	/** Drags the list's PullToRefreshListView down at its top, or up at its end. */
	static void pull(ListView lv, boolean up) {
		// The list is scrolled to its last or first row first, because the pull starts only at
		// that end.
		lv.setSelection(up ? lv.getCount() - 1 : 0);
		idle();
		View p = (View) lv.getParent();
		// The drag runs 100 pixels from the parent's middle, upward for a pull at the end and
		// downward for one at the top.
		float y = p.getHeight() / 2f;
		drag(p, y, up ? y - 100 : y + 100);
	}

	static View row(ListView lv, int position) {
		// Passing no view to reuse gives a new row view on every call, bound to the adapter's
		// current data, even for rows that are not laid out.
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	static String texts(View parent, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// The check is on the builder's length, so an empty field in the middle keeps its
			// separators ("混色||29.9"), but an empty first field would drop the separator after it.
			b.append(b.length() > 0 ? "|" : "").append(text(parent, id));
		}
		return b.toString();
	}

	/** The seed merchant's {@code key} entries' attributes (with "id") that match, newest first by {@code ago}. */
	static List<JsonObject> seed(String key, Predicate<JsonObject> match, String ago) throws Exception {
		// The path is relative, so the tests must run with the project directory as the working
		// directory.
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")).getAsJsonObject();
		// Only the first merchant in the seed is read.
		JsonArray all = seed.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonArray(key);
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : all) {
			// Deep-copying the attributes keeps the added id out of the parsed seed.
			JsonObject attrs = e.getAsJsonObject().getAsJsonObject("attributes").deepCopy();
			attrs.add("id", e.getAsJsonObject().get("id"));
			if (match.test(attrs)) {
				found.add(attrs);
			}
		}
		// A smaller ago value is newer, so the ascending sort puts the newest first: ago 60 comes
		// before ago 3600. Entries without the field sort last.
		found.sort(Comparator.comparingLong(o -> o.has(ago) ? o.get(ago).getAsLong() : Long.MAX_VALUE));
		return found;
	}

	static void idle() {
		// Runs the main looper's tasks that fall due within one second of the test clock.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	private static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		// The gesture starts at 90% of the width and moves 10% every 20 ms over eight moves, a
		// leftward drag of 80% of the width lifted at 180 ms.
		float y = v.getHeight() / 2f, x = v.getWidth() * 0.9f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * v.getWidth() * 0.1f, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, x - 0.8f * v.getWidth(), y, 0));
		idle();
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type) {
		// A depth-first search that returns the view itself if it matches, else the first match
		// among the children in order, and null if there is none.
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
