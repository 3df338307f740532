package cn.com.sytavio.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.com.bralemex.business.R;
import cn.com.sytavio.AppTestBase;
import cn.com.sytavio.adapter.OnSaleAdapter;

/** Reads and works the item lists (OnSaleAdapter rows) the product, warehouse and distribution screens show. */
final class Lists {
	private Lists() {
	}

	static PullToRefreshListView list(Activity a, int listId) {
		return (PullToRefreshListView) a.findViewById(listId);
	}

	/** The action bar (select all and the buttons) under a list: the list's parent layout. */
	static View bar(Activity a, int listId) {
		return (View) list(a, listId).getParent();
	}

	static OnSaleAdapter adapter(Activity a, int listId) {
		PullToRefreshListView list = list(a, listId);
		return list == null ? null : (OnSaleAdapter) list.getRefreshableView().getAdapter();
	}

	/** Item ids the list shows, top to bottom; null before its first answer. */
	static List<Integer> ids(Activity a, int listId) {
		OnSaleAdapter adapter = adapter(a, listId);
		if (adapter == null) {
			return null;
		}
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.add(adapter.data.get(i).id);
		}
		return ids;
	}

	static View row(Activity a, int listId, int itemId) {
		OnSaleAdapter adapter = adapter(a, listId);
		return adapter.getView(ids(a, listId).indexOf(itemId), null, list(a, listId).getRefreshableView());
	}

	static String rowText(Activity a, int listId, int itemId, int viewId) {
		return ((TextView) row(a, listId, itemId).findViewById(viewId)).getText().toString();
	}

	/** Taps the row's check box. */
	static void check(Activity a, int listId, int itemId) {
		row(a, listId, itemId).findViewById(R.id.cb_choice).performClick();
	}

	static boolean allChecked(Activity a, int listId, boolean checked) {
		for (int id : ids(a, listId)) {
			if (((CheckBox) row(a, listId, id).findViewById(R.id.cb_choice)).isChecked() != checked) {
				return false;
			}
		}
		return true;
	}

	/** Lays the list out tall enough to show its end and drags it up (the "next page" pull). */
	static void pullUp(Activity a, int listId) {
		PullToRefreshListView list = list(a, listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 6000);
		AppTestBase.drag(list, 500, 100);
	}

	/**
	 * Lets the requests still queued on AsyncTask's serial executor (reloads an action left behind) finish
	 * and hands their answers to the screen, so none outlives the test's server.
	 */
	static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
