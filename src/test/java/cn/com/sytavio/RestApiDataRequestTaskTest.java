package cn.com.sytavio;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.MainActivity;

/**
 * Answers read by operation into their own BaseRestApiResultBean field: MainActivity asks for "shop"
 * (read from result.shop) and "home" (read from result.homedata) and shows both. The error answer
 * (resultError, dialog, no inflateContentViews) is LoginTest.wrongPasswordShowsTheRefusalAndStoresNothing.
 */
public class RestApiDataRequestTaskTest extends AppTestBase {

	@Test
	public void shopAndHomeAnswersReachTheirFields() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView shopName = (TextView) main.findViewById(R.id.tv_shopname);
		TextView weekOrders = (TextView) main.findViewById(R.id.tv_lwnum);
		// the layout shows "我的店铺" and "0" until the answers come
		waitFor(() -> !"我的店铺".contentEquals(shopName.getText()) && !"0".contentEquals(weekOrders.getText()));
		assertEquals("悦享生活小店", shopName.getText().toString());
		// seed: 9 orders created in the last 7 days, 2 buyer comments then
		assertEquals("9", weekOrders.getText().toString());
		assertEquals("2", ((TextView) main.findViewById(R.id.tv_waccessnum)).getText().toString());
	}
}
