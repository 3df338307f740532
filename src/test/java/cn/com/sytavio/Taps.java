package cn.com.sytavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.TextView;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowDialog;
import cn.com.bralemex.business.R;
import cn.com.sytavio.view.*;

/** What a user does and sees on a screen. */
final class Taps {
	/** Clicks the view showing the text (or its nearest clickable parent). */
	static void tap(Activity activity, String text) {
		var found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		var v = found.get(0);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Draws cells (row * 3 + column) in order on the screen's pattern view, sized 300x300. */
	static void draw(Activity activity, int... cells) {
		var view = activity.findViewById(R.id.mLocusPassWordView);
		int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
		view.measure(spec, spec);
		view.layout(0, 0, 300, 300);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (c % 3 + 0.5f) * 100, (c / 3 + 0.5f) * 100, 0));
		}
	}

	/** The message of the latest MyDialogMessage shown, else null. */
	static String dialogText() {
		var d = ShadowDialog.getLatestDialog();
		return d instanceof MyDialogMessage ? ((TextView) d.findViewById(R.id.tv_message_dialog)).getText().toString() : null;
	}

	/** The next screen the activity started, checked to be of the given class. */
	static Intent next(Activity activity, Class<?> expected) {
		var next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}
}
