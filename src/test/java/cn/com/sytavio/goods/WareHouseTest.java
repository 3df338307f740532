/*
 * Robolectric tests that drive WareHouseManagerActivity against the seeded server. The first test
 * checks the seeded ids of the waiting and sold-out lists. It then puts item 8 on sale, removes
 * item 9 from the waiting list and removes item 10 from the sold-out list. Finally it checks that
 * ProductManagerActivity lists item 8 as on sale. The second test taps the bar buttons while the
 * server is stopped. It then restarts the server with an extra item that has no skus and reloads
 * the list by pulling down.
 */
package cn.com.sytavio.goods;

import static cn.com.sytavio.goods.Lists.bar;
import static cn.com.sytavio.goods.Lists.check;
import static cn.com.sytavio.goods.Lists.ids;
import static cn.com.sytavio.goods.Lists.row;
import static cn.com.sytavio.goods.Lists.rowText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.bralemex.business.R;
import cn.com.sytavio.AppTestBase;
import cn.com.sytavio.activity.ProductManagerActivity;
import cn.com.sytavio.activity.WareHouseManagerActivity;

/** WareHouseManagerActivity: the items waiting to go on sale and the sold-out items of the seed. */
public class WareHouseTest extends AppTestBase {
	/**
	 * Ids of the two list views; the Lists helpers take them to choose between the
	 * waiting-for-sale tab and the sold-out tab.
	 */
	private static final int WAITING = R.id.lvToStayOn;
	private static final int SOLD_OUT = R.id.lvToSoldOut;

	/**
	 * JUnit runs this after each test, whether the test passed or failed.
	 */
	@After
	public void settle() throws Exception {
		Lists.drain();
	}

	@Test
	public void waitingPutOnSaleAndDeleteSoldOutDelete() throws Exception {
		loggedIn();
		WareHouseManagerActivity a = Robolectric.buildActivity(WareHouseManagerActivity.class).setup().get();
		// Both lists must be loaded (non-null ids) before their seeded contents are asserted.
		waitFor(() -> ids(a, WAITING) != null && ids(a, SOLD_OUT) != null);
		assertEquals(asList(14, 9, 8), ids(a, WAITING));
		assertEquals(asList(11, 10), ids(a, SOLD_OUT));

		// Item 8 is ticked and the waiting bar's put-on-sale button pressed; the toast is checked
		// only once 8 has left the list.
		check(a, WAITING, 8);
		bar(a, WAITING).findViewById(R.id.tv_stayon).performClick();
		waitFor(() -> ids(a, WAITING).equals(asList(14, 9)));
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());

		check(a, WAITING, 9);
		// On the waiting bar, tv_eidt takes the ticked item out of the list: 9 goes and only 14
		// stays.
		bar(a, WAITING).findViewById(R.id.tv_eidt).performClick();
		waitFor(() -> ids(a, WAITING).equals(asList(14)));
		// delete_goods reloads the sold-out tab too; that answer must land first, since it closes the
		// loading dialog, and that cancels whichever request opened it
		Lists.drain();

		check(a, SOLD_OUT, 10);
		bar(a, SOLD_OUT).findViewById(R.id.tv_delete_soldout).performClick();
		waitFor(() -> ids(a, SOLD_OUT).equals(asList(11)));

		// the item put on sale is now in the on-sale list
		ProductManagerActivity products = Robolectric.buildActivity(ProductManagerActivity.class).setup().get();
		TextView tab = (TextView) products.findViewById(R.id.rbOnSale);
		// The tab label is awaited before the list is read, because the on-sale count arrives
		// asynchronously.
		waitFor(() -> tab.getText().toString().equals("出售中的商品(12)"));
		assertTrue(ids(products, R.id.lvOnSale).contains(8));
	}

	@Test
	public void barTapsBeforeAnyListAndAnItemWithoutSkus() throws Exception {
		server.stop(); // the first loads get no answer
		loggedIn();
		WareHouseManagerActivity a = Robolectric.buildActivity(WareHouseManagerActivity.class).setup().get();
		// With neither list loaded, every select-all and action button on both bars is tapped; the
		// last tap must show the no-selection toast.
		click(bar(a, WAITING), R.id.ll_all, R.id.tv_eidt, R.id.tv_stayon);
		click(bar(a, SOLD_OUT), R.id.ll_all_soldout, R.id.tv_delete_soldout);
		assertEquals("没有选中任何记录", ShadowToast.getTextOfLatestToast());
		Lists.drain();

		// The restarted seed gains item 99, a copy of the first item whose skus array is empty, so
		// its stock sums to zero.
		restartServer(seed -> {
			JsonObject item = merchant(seed).getAsJsonArray("items").get(0).getAsJsonObject().deepCopy();
			item.addProperty("id", 99);
			item.getAsJsonObject("attributes").add("skus", new JsonArray());
			merchant(seed).getAsJsonArray("items").add(item);
		});
		drag(Lists.list(a, SOLD_OUT), 100, 400); // pull down: reload
		waitFor(() -> ids(a, SOLD_OUT) != null);
		assertTrue(ids(a, SOLD_OUT).contains(99)); // no stock without skus
		// An item without skus shows an empty price and hides its quantity view.
		assertEquals("", rowText(a, SOLD_OUT, 99, R.id.tv_price));
		assertEquals(View.GONE, row(a, SOLD_OUT, 99).findViewById(R.id.tv_num).getVisibility());
	}
}
