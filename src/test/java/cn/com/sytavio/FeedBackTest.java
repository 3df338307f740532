/*
 * Checks FeedBackActivity's submit button. With both fields filled by a logged-in merchant, the
 * success toast appears and both fields are emptied. With either field empty, a toast names the
 * missing field, and the content field is checked first.
 */
package cn.com.sytavio;

import static cn.com.sytavio.Taps.tap;
import static org.junit.Assert.*;

import android.widget.EditText;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.FeedBackActivity;

/** FeedBackActivity posting to /feedbacks. */
public class FeedBackTest extends AppTestBase {

	@Test
	public void sentMessageIsStoredAndFieldsClear() throws Exception {
		loggedIn();
		var feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText content = feedback.findViewById(R.id.content);
		EditText way = feedback.findViewById(R.id.way);
		content.setText("希望增加导出订单");
		way.setText("13800000000");
		tap(feedback, "提交");
		waitFor(() -> "意见反馈成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Joining both fields and comparing with "" checks in one assertion that both were
		// cleared.
		assertEquals("", content.getText().toString() + way.getText());
	}

	@Test
	public void emptyFieldsAreRefused() {
		// No login is stored here, because both refusals come from the empty-field checks.
		var feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		tap(feedback, "提交");
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.content)).setText("希望增加导出订单");
		tap(feedback, "提交");
		assertEquals("联系方式不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
