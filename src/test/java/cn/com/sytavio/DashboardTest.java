/*
 * Checks MainActivity against the server's own answers. fetch sends an authenticated GET to the
 * local server and returns the answer's "data", and the tests compare that with the screen's text
 * views once showMain has seen both answers shown. Each tile is clicked and checked for the
 * activity it starts; the shop tile's URL is built from store_id. One tile only shows a toast.
 */
package cn.com.sytavio;

import static cn.com.sytavio.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.*;

/** MainActivity: the shop's figures from the server (the shop and home answers, each read by RestApiDataRequestTask into its own field), its tiles and the advert. */
public class DashboardTest extends AppTestBase {

	/** "data" of the server's answer to a GET (URL-encoded there). */
	static JsonObject fetch(String path) throws Exception {
		var c = (HttpURLConnection) new URL("http://127.0.0.1:9001" + path).openConnection();
		// Basic auth uses the same email and password that loggedIn stores.
		c.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString((EMAIL + ":" + PASSWORD).getBytes()));
		var body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return JsonParser.parseString(URLDecoder.decode(body, "UTF-8")).getAsJsonObject().getAsJsonObject("data");
	}

	static String shop(String field) throws Exception {
		return fetch("/merchants/" + EMAIL).get(field).getAsString();
	}

	static String shopLink() throws Exception {
		return "http://wap.merchant.example/shop_wap/index/" + shop("store_id");
	}

	/** MainActivity (merchant logged in), once both the shop and home answers are shown. */
	static MainActivity showMain() throws Exception {
		var main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The shop name leaving its default text marks the shop answer as shown, and the last
		// stats field ending in "%" marks the home answer. Waiting for both covers either answer
		// arriving first.
		waitFor(() -> !text(main, R.id.tv_shopname).equals("我的店铺") && text(main, R.id.tv_mchaaccessnum).endsWith("%"));
		return main;
	}

	@Test
	public void showsShopAndStatsFromServer() throws Exception {
		loggedIn();
		var main = showMain();
		assertEquals(shop("store_name"), text(main, R.id.tv_shopname));
		var stats = fetch("/merchants/" + EMAIL + "/stats");
		int[] ids = { R.id.tv_lnum, R.id.tv_lmoney, R.id.tv_lusers, R.id.tv_ltrans, R.id.tv_tnum, R.id.tv_tmoney,
				R.id.tv_tusers, R.id.tv_ttrans, R.id.tv_lwnum, R.id.tv_lwmoney, R.id.tv_lwusers, R.id.tv_lwtrans,
				R.id.tv_waccessnum, R.id.tv_wchaaccessnum, R.id.tv_maccessnum, R.id.tv_mchaaccessnum };
		// The first four keys serve the 12 order fields and the last two the 4 comment fields. A
		// trailing "%" marks a value shown with a percent sign and is stripped before the lookup.
		String[] keys = { "order_count", "total", "user_count", "convert_rate%", "total", "ratio%" };
		for (int i = 0; i < 16; i++) {
			// Worked example: i = 5 reads order_stats[1] with key "total". i = 13 reads
			// comment_stats[0] with key "ratio%", so the expected text is that value followed by
			// "%".
			var row = (i < 12 ? stats.getAsJsonArray("order_stats").get(i / 4)
					: stats.getAsJsonArray("comment_stats").get((i - 12) / 2)).getAsJsonObject();
			String key = keys[i < 12 ? i % 4 : 4 + i % 2];
			assertEquals(row.get(key.replace("%", "")).getAsString() + (key.endsWith("%") ? "%" : ""), text(main, ids[i]));
		}
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		loggedIn();
		var main = showMain();
		Object[][] tiles = { { R.id.llOrderManager, OrderManagerActivity.class },
				{ R.id.llaccessManager, AccessManagerActivity.class }, { R.id.llProductManager, ProductManagerActivity.class },
				{ R.id.llWareHouseManager, WareHouseManagerActivity.class }, { R.id.llMyshopManager, WebViewActivity.class },
				{ R.id.llSalesManager, SalesManagerActivity.class },
				{ R.id.llDistributionManager, DistributionManageActivity.class },
				{ R.id.llShopManager, ShopManageActivity.class } };
		for (Object[] tile : tiles) {
			main.findViewById((Integer) tile[0]).performClick();
			// The url extra is read for every tile but only compared for the WebViewActivity tile.
			String url = next(main, (Class<?>) tile[1]).getStringExtra("url");
			if (tile[1] == WebViewActivity.class) {
				assertEquals(shopLink(), url);
			}
		}
		main.findViewById(R.id.llFinationalManager).performClick();
		assertEquals("此模块在开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void advertOpensItsLink() throws Exception {
		// LoadingActivity is run until it starts its next screen. After that, the advert link is
		// expected to match the first advert in the root answer.
		var loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitFor(() -> shadowOf(loading).getNextStartedActivity() != null);
		loggedIn();
		var main = showMain();
		main.findViewById(R.id.iv_ad).performClick();
		assertEquals(fetch("/").getAsJsonArray("adverts").get(0).getAsJsonObject().get("link").getAsString(),
				next(main, WebViewActivity.class).getStringExtra("url"));
	}
}
