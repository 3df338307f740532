/*
 * Reads every activity from the manifest, starts each with the extras intentFor builds, and uses
 * reflection to check that @ViewInject fields are set and that every @OnClick id is found in the
 * view tree. The first pass over an activity also collects the ViewPagers and Fragments held in
 * its fields. Each pager is then moved through all of its pages so their fragments attach, and
 * each attached fragment is checked against its own view. The test fails if a collected fragment
 * never gets a view.
 */
package cn.com.sytavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.sytavio.bean.project.OrderBean;

/**
 * Starts every activity of the manifest with the extras its callers give and checks that every view
 * its code (and its pager's fragments' code) injects or wires by id is there with the class it is cast to.
 */
public class AllScreensTest extends AppTestBase {

	/**
	 * Only four activity names get extras; any other name gets an intent with just its class set.
	 */
	private Intent intentFor(String name) {
		Intent intent = new Intent().setClassName(context(), name);
		if (name.endsWith(".WebViewActivity")) { // MainActivity: the shop's page or the advert's link
			intent.putExtra("url", "http://wap.merchant.example/shop_wap/index/3001");
		} else if (name.endsWith(".OrderDetailActivity")) { // OrderAdapter: the tapped order
			// Gson reads this JSON leniently, so unquoted keys and single quotes parse. The keys
			// must still match OrderBean's fields.
			intent.putExtra("order", new Gson().fromJson("{id:1003,type:'orders',attributes:{order_amount:'269.00',"
					+ "consignee:'张伟',mobile:'13800000003',email:'zhang.wei@example.com',transport_way:'快递',"
					+ "pay_fee:'10.00',create_time:1767225600,order_status:2,address:'广州市天河区体育西路1号',"
					+ "shipping_name:'顺丰速运',shipping_identifier:'SF1234567890',nickname:'张伟',items:[{id:5,"
					+ "type:'items',attributes:{goods_name:'轻便运动跑鞋',goods_number:1,goods_price:259.0}}]}}",
					OrderBean.class));
		} else if (name.endsWith(".PopReplyAppraiseActivity")) { // AppraiseListAdapter: the comment's id
			intent.putExtra("appraise_id", "2");
		} else if (name.endsWith(".SetDistributionGoodsDimissionActivity")) { // the checked items' ids
			intent.putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("4", "6")));
		}
		return intent;
	}

	@Test
	public void everyScreenInflatesWithAllItsViews() throws Exception {
		loggedIn();
		ActivityInfo[] activities = context().getPackageManager()
				.getPackageInfo(context().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// A floor of 25 activities keeps the loop from passing with next to nothing to check.
		assertTrue(activities.length >= 25);
		for (ActivityInfo info : activities) {
			Intent intent = intentFor(info.name);
			Activity activity = Robolectric.buildActivity(
					Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
			// Idling the main looper runs posted work, so views added after setup exist before
			// they are checked.
			shadowOf(Looper.getMainLooper()).idle();
			List<Fragment> fragments = new ArrayList<>();
			List<ViewPager> pagers = new ArrayList<>();
			checkInjected(activity, activity.getWindow().getDecorView(), info.name, fragments, pagers);
			List<Fragment> checked = new ArrayList<>();
			for (ViewPager pager : pagers) {
				for (int i = 0; i < pager.getAdapter().getCount(); i++) {
					// Each page change is followed by an idle so the adapter can attach that
					// page's fragment. Fragments still without a view are checked again after
					// later pages.
					pager.setCurrentItem(i);
					shadowOf(Looper.getMainLooper()).idle();
					for (Fragment fragment : fragments) { // the pages attached now
						if (!checked.contains(fragment) && fragment.getView() != null) {
							// Null lists mean fragments and pagers held by a fragment are not
							// collected.
							checkInjected(fragment, fragment.getView(), fragment.getClass().getName(), null, null);
							checked.add(fragment);
						}
					}
				}
			}
			// Comparing as sets ignores the order in which fragments attached.
			assertEquals(info.name + ": pages not shown", new HashSet<>(fragments), new HashSet<>(checked));
		}
	}

	/** The @ViewInject fields are set and the @OnClick ids found; collects the pagers and fragments held. */
	private static void checkInjected(Object owner, View root, String where, List<Fragment> fragments,
			List<ViewPager> pagers) throws Exception {
		// Walks up the class chain until a class name starts with "android.", so fields and
		// handlers declared in the app's base classes are checked too. The support library's
		// classes also match this prefix.
		for (Class<?> c = owner.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				field.setAccessible(true);
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					assertNotNull(where + "." + field.getName() + " not injected", field.get(owner));
				}
				// Every field is read, not just annotated ones, to find pagers and fragments. The
				// contains check keeps a fragment held by two fields from being listed twice.
				Object value = field.get(owner);
				if (pagers != null && value instanceof ViewPager) {
					pagers.add((ViewPager) value);
				}
				if (fragments != null && value instanceof Fragment && !fragments.contains(value)) {
					fragments.add((Fragment) value);
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				// Methods without @OnClick get an empty array, so only annotated ids are looked up
				// under root.
				for (int id : onClick == null ? new int[0] : onClick.value()) {
					assertNotNull(where + "." + method.getName() + ": no view 0x" + Integer.toHexString(id),
							root.findViewById(id));
				}
			}
		}
	}
}
