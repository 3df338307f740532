/*
 * Tests the sales-tools screen's three pages, full-set cuts, the time-limited discount and
 * coupons, against the server, on a tall screen so that every list row exists as a laid-out child.
 * open logs in, builds the activity, moves the pager and runs the looper; the activity field and
 * the fragment and pageView helpers then reach the page under test. Forms are filled with setText,
 * and date and list popups are driven through the latest PopupWindow. Each save is confirmed by a
 * toast read with waitToast, whose reset stops a later wait from matching the old toast. Some
 * checks read the server's stored data back over HTTP through newest.
 */
package cn.com.sytavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.SalesManagerActivity;
import cn.com.sytavio.bean.project.ProductBean;
import cn.com.sytavio.fragment.CouponFragment;
import cn.com.sytavio.fragment.FullSetReductionFragment;
import cn.com.sytavio.fragment.TimeLimitedDiscountFragment;
import cn.com.sytavio.util.Tools;

/**
 * Sales tools: the tabs, full-set cuts, the time-limited discount and coupons. The screen is
 * tall enough for every list row to be laid out.
 */
@Config(qualifiers = "w480dp-h3000dp-mdpi")
public class SalesToolsTest extends AppTestBase {

	/**
	 * Set by open, so every helper that reads pages or the indicator needs open called first.
	 */
	private SalesManagerActivity activity;

	@Test
	public void tabsFollowPageOrderWithIndicator() throws Exception {
		ViewPager pager = open(0);
		assertTrue(fragment(0) instanceof FullSetReductionFragment);
		assertTrue(fragment(1) instanceof TimeLimitedDiscountFragment);
		assertTrue(fragment(2) instanceof CouponFragment);
		View bar = activity.findViewById(R.id.img_scrollBar);
		// The indicator bar is one tab wide, a third of the screen width: 480 dp at mdpi gives 160
		// pixels.
		int third = activity.getResources().getDisplayMetrics().widthPixels / 3;
		assertEquals(third, bar.getLayoutParams().width);

		((RadioButton) activity.findViewById(R.id.rbCoupon)).setChecked(true);
		// Checking the coupon button moves the pager to page 2, and the bar's animation ends at
		// two thirds of the width, 2 × 160 = 320 pixels.
		slide(pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2f * third, barOffset(bar), 0.5f);
		// In the other direction, moving the pager checks the matching button and puts the bar at
		// one third.
		pager.setCurrentItem(1);
		slide(pager);
		assertTrue(((RadioButton) activity.findViewById(R.id.rbTimeLimited)).isChecked());
		assertEquals(third, barOffset(bar), 0.5f);
	}

	@Test
	public void fullSetRuleLoadsAndSaves() throws Exception {
		open(0);
		View page = pageView(0);
		// The saved rule fills the form once it has loaded, and a non-empty money field marks that
		// point.
		waitFor(() -> text(page, R.id.et_custom_money).length() > 0);
		assertEquals("全店满100减10", text(page, R.id.et_activity_name));
		assertTrue(((CheckBox) page.findViewById(R.id.ck_custom)).isChecked());
		assertEquals("10", text(page, R.id.et_custom_jian));
		// The seed rule started two days (172800 s) before now, counted in seconds, and the shown
		// date and time are formatted from that value.
		long seedStart = System.currentTimeMillis() / 1000 - 172800;
		assertEquals(Tools.getDate(seedStart), text(page, R.id.tv_startdate));
		assertEquals(Tools.getTime(seedStart), text(page, R.id.tv_starttime));

		// An empty name is refused with a toast straight after the click, with no wait.
		type(page, R.id.et_activity_name, "");
		page.findViewById(R.id.bt_saveset).performClick();
		assertEquals("数据不能为空！", ShadowToast.getTextOfLatestToast());

		type(page, R.id.et_activity_name, "多级满减");
		((CheckBox) page.findViewById(R.id.ck_multistage)).setChecked(true);
		type(page, R.id.et_custom_money, "");
		type(page, R.id.et_custom_money1, "100");
		type(page, R.id.et_custom_jian1, "5");
		type(page, R.id.et_custom_money2, "200");
		type(page, R.id.et_custom_jian2, "15");
		// Zero keeps the picker's default, which must be today, since tv_startdate then reads
		// day(0).
		pickDate(page, R.id.tv_startdate, R.id.datePicker1, R.id.submit, 0);
		pick(page, R.id.tv_starttime, "8:00");
		pickDate(page, R.id.tv_enddate, R.id.datePicker2, R.id.submit2, 3);
		pick(page, R.id.tv_endtime, "20:00");
		assertEquals(day(0), text(page, R.id.tv_startdate));
		page.findViewById(R.id.bt_saveset).performClick();
		waitToast("创建成功！");

		((FullSetReductionFragment) fragment(0)).requestFullSetList(true);
		// The reload shows what the server stored. The two tiers may come back in either order, so
		// both orders are accepted below.
		waitFor(() -> ((CheckBox) page.findViewById(R.id.ck_multistage)).isChecked());
		assertEquals("多级满减", text(page, R.id.et_activity_name));
		assertEquals(day(3), text(page, R.id.tv_enddate));
		assertEquals("20:00", text(page, R.id.tv_endtime));
		String levels = text(page, R.id.et_custom_money1) + "-" + text(page, R.id.et_custom_jian1) + ","
				+ text(page, R.id.et_custom_money2) + "-" + text(page, R.id.et_custom_jian2);
		assertTrue(levels, levels.equals("100-5,200-15") || levels.equals("200-15,100-5"));

		// back to one cut: the hidden tiers are not sent with it
		((CheckBox) page.findViewById(R.id.ck_custom)).setChecked(true);
		type(page, R.id.et_custom_money, "300");
		type(page, R.id.et_custom_jian, "30");
		page.findViewById(R.id.bt_saveset).performClick();
		waitToast("创建成功！");
		// The server holds action as a JSON object mapping the amount to its cut, and only the
		// single 300 → 30 tier is there.
		assertEquals("{\"300\":30}", newest("mljs").get("action").toString());
	}

	@Test
	public void timeLimitedDiscountInThreeSteps() throws Exception {
		open(1);
		View page = pageView(1);
		waitFor(() -> text(page, R.id.et_sales_name).length() > 0);
		assertEquals("周末限时折扣", text(page, R.id.et_sales_name));
		// The seeded promotion ends two days after now.
		long seedEnd = System.currentTimeMillis() / 1000 + 172800;
		assertEquals(Tools.getDate(seedEnd), text(page, R.id.tv_enddate));
		assertEquals(Tools.getTime(seedEnd), text(page, R.id.tv_endtime));

		saveTimeLimited(page, "夏日折扣");
		// After the save, step one's layout is hidden and the goods list of step two is shown.
		assertEquals(View.GONE, page.findViewById(R.id.ll_first).getVisibility());
		PullToRefreshListView babys = page.findViewById(R.id.lv_babys);
		ListView list = babys.getRefreshableView();
		// The first page of goods holds ten items.
		waitFor(() -> list.getCount() == 10);
		settle();

		// step two: after a pull up for the next page, join one item, leave another; each answer reloads
		// the first page from the server
		drag(babys, 400, 100);
		waitFor(() -> list.getCount() == 11);
		settle();
		// Throws unless the item from the second page is laid out, which proves the row was
		// appended.
		row(list, "纯棉短袖T恤");
		Button join = row(list, "羊绒毛线手套").findViewById(R.id.bt_join);
		assertEquals("参加打折", join.getText().toString());
		join.performClick();
		waitToast("操作成功！");
		// The joined item's zhe turns 1 in the adapter's ProductBean once the reloaded data
		// arrives.
		waitFor(() -> zhe(list, "羊绒毛线手套") == 1);
		settle();
		assertEquals(10, list.getCount()); // the first page again, not appended to the two pages
		Button leave = row(list, "无线蓝牙耳机").findViewById(R.id.bt_join);
		assertEquals("取消参加", leave.getText().toString());
		leave.performClick();
		waitToast("操作成功！");
		waitFor(() -> zhe(list, "无线蓝牙耳机") == 0);
		settle();
		assertEquals("取消参加", ((Button) row(list, "羊绒毛线手套").findViewById(R.id.bt_join)).getText().toString());
		assertEquals("参加打折", ((Button) row(list, "无线蓝牙耳机").findViewById(R.id.bt_join)).getText().toString());

		// step three: the server's zhe=1 items, a discount each, a quantity for the first
		page.findViewById(R.id.Button_finishChoice).performClick();
		ListView set = page.findViewById(R.id.lv_setdiscount);
		waitFor(() -> set.getAdapter() != null);
		settle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_third).getVisibility());
		assertEquals(4, set.getChildCount());
		// Discounts are typed by row position. The item ids are collected first, to compare with
		// what the server receives.
		String[] typed = { "8.5", "6", "9", "7" };
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < set.getChildCount(); i++) {
			ids.append(((ProductBean) set.getAdapter().getItem(i)).id).append(' ');
		}
		for (int i = set.getChildCount() - 1; i > 0; i--) { // the first row, measured for every item, last
			type(set.getChildAt(i), R.id.et_discount, typed[i]);
		}
		page.findViewById(R.id.Button_createFinish).performClick(); // a row without its discount: nothing sent
		assertEquals("请填写每个商品的折扣和数量", ShadowToast.getTextOfLatestToast());
		type(set.getChildAt(0), R.id.et_discount, typed[0]);
		// The rows are the server's zhe = 1 items in this order: 16, 7, 3 and 2.
		assertEquals("16 7 3 2 ", ids.toString());
		// The discounted price of the first item is 8.5 tenths of 49.0, which is 41.65.
		assertEquals("41.65", text(set.getChildAt(0), R.id.tv_discountprice));
		((Spinner) set.getChildAt(0).findViewById(R.id.sp_num)).setSelection(3);
		// Spinner position 3 on the first row is sent as num 3, asserted below; settling lets the
		// selection reach its listener.
		settle();
		page.findViewById(R.id.Button_createFinish).performClick();
		// Waits until the server's newest promotion holds all four items, because the save
		// completes after the click returns.
		waitFor(() -> newestPromotion().getAsJsonArray("items").size() == 4);
		JsonObject promotion = newestPromotion();
		assertEquals("夏日折扣", promotion.get("promotion_name").getAsString());
		StringBuilder sent = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			JsonObject item = promotion.getAsJsonArray("items").get(i).getAsJsonObject();
			sent.append(item.get("goods_id").getAsInt()).append(':').append(item.get("zhe").getAsFloat()).append(' ');
		}
		// getAsFloat prints with one decimal, so a typed 6 reads as 6.0.
		assertEquals("16:8.5 7:6.0 3:9.0 2:7.0 ", sent.toString());
		JsonObject first = promotion.getAsJsonArray("items").get(0).getAsJsonObject();
		assertEquals(3, first.get("num").getAsInt());
		assertEquals(41.65, first.get("zhe_price").getAsDouble(), 0.001);

		// a row view bound again to another item shows that item's discount
		View recycled = set.getAdapter().getView(1, set.getChildAt(0), set);
		assertEquals("6", text(recycled, R.id.et_discount));
	}

	@Test
	public void timeLimitedStartsFromNoPromotion() throws Exception {
		// The merchant starts with an empty promotions array, so step one creates the first
		// promotion instead of editing the seeded one.
		restartServer(seed -> merchant(seed).add("promotions", new JsonArray()));
		open(1);
		View page = pageView(1);
		saveTimeLimited(page, "首个折扣");
		assertEquals("首个折扣", newestPromotion().get("promotion_name").getAsString());
	}

	@Test
	public void timeLimitedSaveChecksEachField() throws Exception {
		open(1);
		View page = pageView(1);
		waitFor(() -> text(page, R.id.et_sales_name).length() > 0);
		// Cancel empties the form, so the save first meets the empty name.
		page.findViewById(R.id.Button_cancelSet).performClick();
		View save = page.findViewById(R.id.Button_saveSet);
		save.performClick();
		assertEquals("活动名称不能为空！", ShadowToast.getTextOfLatestToast());
		type(page, R.id.et_sales_name, "夏日折扣");
		save.performClick();
		assertEquals("开始时间和结束时间都不能为空！", ShadowToast.getTextOfLatestToast());
		// A start of today at 0:00 is already past, so the start-before-now check fires.
		pickDate(page, R.id.tv_startdate, R.id.datePicker1, R.id.submit, 0);
		pick(page, R.id.tv_starttime, "0:00");
		pickDate(page, R.id.tv_enddate, R.id.datePicker2, R.id.submit2, 2);
		pick(page, R.id.tv_endtime, "9:00");
		save.performClick();
		assertEquals("开始时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
		// A start three days ahead with the end two days ahead trips the end-before-start check.
		pickDate(page, R.id.tv_startdate, R.id.datePicker1, R.id.submit, 3);
		save.performClick();
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void couponsListDeleteAndCreate() throws Exception {
		open(2);
		View page = pageView(2);
		ListView coupons = page.findViewById(R.id.lv_coupon);
		waitFor(() -> coupons.getAdapter() != null);
		settle();
		// There are two seeded coupons: the finished one in row 0 and the running one in row 1.
		assertEquals(2, coupons.getChildCount());
		View running = coupons.getChildAt(1);
		long now = System.currentTimeMillis() / 1000;
		assertEquals("新客立减券", text(running, R.id.tv_couponname));
		assertEquals("进行中", text(running, R.id.tv_state));
		assertEquals("订单满99元使用", text(running, R.id.tv_full));
		// Valid from five days ago (432000 s) to 25 days ahead (2160000 s).
		assertEquals("有效期限：" + Tools.getDate(now - 432000) + "-" + Tools.getDate(now + 2160000), text(running, R.id.tv_time));
		assertEquals("已结束", text(coupons.getChildAt(0), R.id.tv_state));

		// deleting both rows empties the server's list, so the reloaded page is the create form
		coupons.getChildAt(0).findViewById(R.id.ll_coupondelete).performClick();
		waitToast("删除成功！");
		settle();
		// After one delete, the list reloads with one row.
		assertEquals(1, coupons.getChildCount());
		coupons.getChildAt(0).findViewById(R.id.ll_coupondelete).performClick();
		waitToast("删除成功！");
		((CouponFragment) fragment(2)).requestCouponList(true);
		// With no coupons left, the page hides its list layout and shows the create form.
		waitFor(() -> page.findViewById(R.id.ll_create).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.ll_list).getVisibility());

		page.findViewById(R.id.tv_savesetup).performClick();
		assertEquals("数据不能为空！", ShadowToast.getTextOfLatestToast());
		type(page, R.id.et_name, "周末券");
		pick(page, R.id.ll_money, "20元");
		pick(page, R.id.ll_xianling, "不限");
		type(page, R.id.et_circulation, "50");
		((CheckBox) page.findViewById(R.id.ck_full)).setChecked(true);
		type(page, R.id.et_full, "150");
		// The number of days from today to the 2nd of next month, always in the future; on day 15
		// of a 31-day month it is 16 + 2 = 18.
		int second = (int) LocalDate.now().until(LocalDate.now().plusMonths(1).withDayOfMonth(2), ChronoUnit.DAYS);
		pickDate(page, R.id.tv_startdate, R.id.datePicker1, R.id.submit, second);
		pick(page, R.id.tv_starttime, "13:00");
		pickDate(page, R.id.tv_enddate, R.id.datePicker2, R.id.submit2, second + 10);
		pick(page, R.id.tv_endtime, "22:00");
		page.findViewById(R.id.tv_savesetup).performClick();
		waitToast("创建优惠券成功！");
		waitFor(() -> coupons.getAdapter().getCount() == 1);
		settle();
		View created = coupons.getChildAt(0);
		assertEquals("周末券", text(created, R.id.tv_couponname));
		assertTrue(text(created, R.id.tv_couponmoney).startsWith("20"));
		// The coupon starts in the future, so it is not yet usable.
		assertEquals("暂不能使用", text(created, R.id.tv_state));
		assertEquals("订单满150元使用", text(created, R.id.tv_full));
		assertEquals("有效期限：" + day(second) + "-" + day(second + 10), text(created, R.id.tv_time));
	}

	// ------------------------------------------------------------------ helpers

	private ViewPager open(int page) throws Exception {
		loggedIn();
		activity = Robolectric.buildActivity(SalesManagerActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.vpBody);
		pager.setCurrentItem(page);
		settle();
		return pager;
	}

	private Fragment fragment(int page) {
		return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vpBody)).getAdapter()).getItem(page);
	}

	private View pageView(int page) {
		return fragment(page).getView();
	}

	/** Runs the looper, and with it the window's layout passes. */
	private static void settle() {
		// 50 ms of test-clock time lets queued layout passes and posted tasks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Lets the pager's smooth scroll run to its end (it moves on computeScroll, as when drawn). */
	private static void slide(ViewPager pager) {
		// Forty steps of 25 ms, one second in all, each followed by computeScroll to advance the
		// pager's scroller.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			pager.computeScroll();
		}
	}

	private static float barOffset(View bar) {
		Animation a = bar.getAnimation();
		// The animation is initialised with a 480 × 10 parent, and its x translation is then read
		// from the transformation matrix at the current animation time.
		a.initialize(bar.getWidth(), bar.getHeight(), 480, 10);
		Transformation t = new Transformation();
		a.getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		return v[Matrix.MTRANS_X];
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void type(View page, int id, String s) {
		((TextView) page.findViewById(id)).setText(s);
	}

	private static View popup() {
		// The most recent popup window the application has shown, so pick and pickDate read the
		// one they have just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static Calendar inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	/** The date so many days from today, as the date popups write it. */
	private static String day(int days) {
		Calendar c = inDays(days);
		// Calendar months start at 0, so 1 is added; nothing is zero-padded, so month index 2 and
		// day 5 print as 3 and 5.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** Opens a date popup from its field, moves the picker days from today (0 keeps the default), confirms. */
	private void pickDate(View page, int field, int picker, int submit, int days) {
		page.findViewById(field).performClick();
		if (days != 0) {
			Calendar c = inDays(days);
			((DatePicker) popup().findViewById(picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}
		popup().findViewById(submit).performClick();
		settle();
	}

	/** Opens a popup list (group_list) from a view and clicks the entry with this text. */
	private void pick(View page, int field, String entry) {
		page.findViewById(field).performClick();
		ListView list = popup().findViewById(R.id.lvGroup);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(list.getAdapter().getItem(i))) {
				// performItemClick with a null view still runs the list's item click listener for
				// position i.
				list.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	/** Step one of the time-limited discount: a name, tomorrow 9:00 to the day after at 21:00, saved. */
	private void saveTimeLimited(View page, String name) throws Exception {
		type(page, R.id.et_sales_name, name);
		pickDate(page, R.id.tv_startdate, R.id.datePicker1, R.id.submit, 1);
		pick(page, R.id.tv_starttime, "9:00");
		pickDate(page, R.id.tv_enddate, R.id.datePicker2, R.id.submit2, 2);
		pick(page, R.id.tv_endtime, "21:00");
		page.findViewById(R.id.Button_saveSet).performClick();
		waitToast("保存成功！");
	}

	private void waitToast(String expected) throws Exception {
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** The laid-out row of a list whose tv_goodsname shows this name. */
	private static View row(ListView list, String name) {
		// Only laid-out children are searched, which is why the screen is tall.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), R.id.tv_goodsname))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static int zhe(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ProductBean p = (ProductBean) list.getAdapter().getItem(i);
			if (name.equals(p.attributes.goods_name)) {
				return p.attributes.zhe;
			}
		}
		// -1 when no adapter item has this name.
		return -1;
	}

	/** The newest promotion's attributes, as the stand-in server holds them. */
	private static JsonObject newestPromotion() throws Exception {
		return newest("promotions");
	}

	/** The attributes of the newest entry of one of the merchant's lists (promotions, mljs), as the server holds them. */
	private static JsonObject newest(String list) throws Exception {
		// The server's list endpoint for the test merchant, read with basic authentication using
		// the test account's email and password.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:9001/merchants/" + EMAIL + "/" + list).openConnection();
		c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder()
				.encodeToString((EMAIL + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
		// The body is URL-decoded before it is parsed, and data[0] is taken as the newest entry.
		String body = URLDecoder.decode(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
		return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject()
				.getAsJsonObject("attributes");
	}
}
