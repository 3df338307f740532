package cn.com.sytavio.goods;

import static cn.com.sytavio.goods.Lists.allChecked;
import static cn.com.sytavio.goods.Lists.bar;
import static cn.com.sytavio.goods.Lists.check;
import static cn.com.sytavio.goods.Lists.ids;
import static cn.com.sytavio.goods.Lists.pullUp;
import static cn.com.sytavio.goods.Lists.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.bralemex.business.R;
import cn.com.sytavio.AppTestBase;
import cn.com.sytavio.activity.ProductManagerActivity;
import stubserver.StubServer;

/** ProductManagerActivity: the on-sale tab and the window-recommended tab against the seed's items. */
public class ProductManagerTest extends AppTestBase {
	private static final int ON_SALE = R.id.lvOnSale;
	private static final int WINDOW = R.id.lvWindowRecommend;

	private ProductManagerActivity start() throws Exception {
		loggedIn();
		ProductManagerActivity a = Robolectric.buildActivity(ProductManagerActivity.class).setup().get();
		waitFor(() -> ids(a, ON_SALE) != null && ids(a, WINDOW) != null);
		return a;
	}

	private static String tab(ProductManagerActivity a) {
		return ((TextView) a.findViewById(R.id.rbOnSale)).getText().toString();
	}

	@After
	public void settle() throws Exception {
		Lists.drain();
	}

	@Test
	public void onSaleListPagingSelectAllAndActions() throws Exception {
		ProductManagerActivity a = start();
		assertEquals("出售中的商品(11)", tab(a));
		assertEquals(asList(17, 16, 15, 12, 7, 6, 5, 4, 3, 2), ids(a, ON_SALE));
		pullUp(a, ON_SALE);
		waitFor(() -> ids(a, ON_SALE).size() == 11);
		assertEquals(1, (int) ids(a, ON_SALE).get(10));

		View bar = bar(a, ON_SALE);
		bar.findViewById(R.id.tv_recommend).performClick();
		assertEquals("没有选中任何记录", ShadowToast.getTextOfLatestToast());
		bar.findViewById(R.id.ll_all).performClick();
		assertTrue(allChecked(a, ON_SALE, true));
		bar.findViewById(R.id.ll_all).performClick();
		assertTrue(allChecked(a, ON_SALE, false));

		assertEquals(View.GONE, row(a, ON_SALE, 2).findViewById(R.id.iv_flag).getVisibility());
		check(a, ON_SALE, 2);
		bar.findViewById(R.id.tv_recommend).performClick();
		waitFor(() -> ids(a, ON_SALE).size() == 10
				&& row(a, ON_SALE, 2).findViewById(R.id.iv_flag).getVisibility() == View.VISIBLE);
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());

		check(a, ON_SALE, 4);
		bar.findViewById(R.id.tv_delete).performClick();
		waitFor(() -> tab(a).equals("出售中的商品(10)"));
		assertFalse(ids(a, ON_SALE).contains(4));

		// The window tab's reload must land first: its answer closes the loading dialog, and that cancels
		// whichever request opened it.
		Lists.drain();
		check(a, ON_SALE, 6);
		bar.findViewById(R.id.tv_unshelve).performClick();
		waitFor(() -> tab(a).equals("出售中的商品(9)"));
		assertEquals(asList(17, 16, 15, 12, 7, 5, 3, 2, 1), ids(a, ON_SALE));
	}

	@Test
	public void windowListCancelRecommendDeleteAndTakeOff() throws Exception {
		ProductManagerActivity a = start();
		assertEquals(asList(16, 12, 3, 1), ids(a, WINDOW));
		View bar = bar(a, WINDOW);

		// taken off sale from the window tab: both tabs reload, the on-sale one without it
		check(a, WINDOW, 12);
		bar.findViewById(R.id.tv_unshelve).performClick();
		waitFor(() -> tab(a).equals("出售中的商品(10)"));
		assertFalse(ids(a, ON_SALE).contains(12));
		Lists.drain(); // the window tab's reload as well (see above)

		// deleted from the on-sale tab: the window tab reloads without it too
		check(a, ON_SALE, 3);
		bar(a, ON_SALE).findViewById(R.id.tv_delete).performClick();
		waitFor(() -> !ids(a, WINDOW).contains(3));

		// select all (the numeric @OnClick) and cancel their recommendation
		bar.findViewById(R.id.ll_all).performClick();
		assertTrue(allChecked(a, WINDOW, true));
		bar.findViewById(R.id.tv_cancle_recommend).performClick();
		waitFor(() -> ids(a, WINDOW).isEmpty());
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void barTapsBeforeAnyListAndAPullUpAfterAFailedLoad() throws Exception {
		server.stop(); // the first loads get no answer
		loggedIn();
		ProductManagerActivity a = Robolectric.buildActivity(ProductManagerActivity.class).setup().get();
		click(bar(a, ON_SALE), R.id.ll_all, R.id.tv_recommend, R.id.tv_delete, R.id.tv_unshelve, R.id.tv_join_distribution);
		click(bar(a, WINDOW), R.id.ll_all, R.id.tv_cancle_recommend, R.id.tv_unshelve);
		assertEquals("没有选中任何记录", ShadowToast.getTextOfLatestToast());
		Lists.drain();
		assertEquals(null, ids(a, ON_SALE));

		server = StubServer.start(9001, 80, "stubs/server/seed.json");
		pullUp(a, ON_SALE);
		waitFor(() -> ids(a, ON_SALE) != null);
		assertEquals(asList(1), ids(a, ON_SALE)); // the page asked for, as the whole list
	}
}
