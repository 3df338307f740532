/*
 * Checks AccessManagerActivity's two comment pages against the seed data. Page 0 lists the
 * comments with a business_ct value and shows a reply button; page 1 lists those with a user_ct
 * value and hides it. Helpers shared with OrderManagerActivityTest pick the expected seed
 * comments, get a page's list at an expected row count, pull a list and read a row's text. The
 * reply test follows a row's reply button into PopReplyAppraiseActivity, submits a reply, then
 * refreshes page 1 and expects the new reply at its top.
 */
package cn.com.sytavio;

import static cn.com.sytavio.OrderManagerActivityTest.pull;
import static cn.com.sytavio.OrderManagerActivityTest.row;
import static cn.com.sytavio.OrderManagerActivityTest.seed;
import static cn.com.sytavio.OrderManagerActivityTest.shown;
import static cn.com.sytavio.OrderManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.AccessManagerActivity;
import cn.com.sytavio.activity.PopReplyAppraiseActivity;

/** Comments: the buyers' (page 0, with a reply button) and the shop's own (page 1), paging, and a reply. */
public class AccessManagerActivityTest extends AppTestBase {

	@Test
	public void buyerAndSellerCommentsWithPaging() throws Exception {
		AccessManagerActivity a = start();
		List<JsonObject> buyers = seed("comments", c -> !c.get("business_ct").getAsString().isEmpty(), "business_time_ago");
		List<JsonObject> sellers = seed("comments", c -> !c.get("user_ct").getAsString().isEmpty(), "user_time_ago");
		// Page 0 is expected to start with 10 rows even though more buyer comments exist. Page 1
		// is expected to hold every shop comment at once.
		ListView lv = shown(a, 0, 10);
		check(lv, buyers, "business_ct", View.VISIBLE);
		check(shown(a, 1, sellers.size()), sellers, "user_ct", View.GONE);

		// Pulling with true is expected to list all buyer comments. Pulling with false is expected
		// to drop the list back to the first 10.
		pull(lv, true);
		lv = shown(a, 0, buyers.size());
		check(lv, buyers, "business_ct", View.VISIBLE);
		pull(lv, false);
		shown(a, 0, 10);
	}

	@Test
	public void replyIsStoredAndShownAmongTheShopsComments() throws Exception {
		AccessManagerActivity a = start();
		// Counts the shop's comments before replying. After the reply and a refresh, page 1 should
		// hold one more, with the reply first.
		int before = seed("comments", c -> !c.get("user_ct").getAsString().isEmpty(), "user_time_ago").size();
		ListView buyers = shown(a, 0, 10);
		View row = row(buyers, 1);
		assertEquals("颜色比图片稍深一点，整体满意。", text(row, R.id.tv_assesscontent)); // comment 2, not yet answered
		row.findViewById(R.id.bt_assessreply).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PopReplyAppraiseActivity.class.getName(), next.getComponent().getClassName());

		PopReplyAppraiseActivity reply = Robolectric.buildActivity(PopReplyAppraiseActivity.class, next).setup().get();
		((EditText) reply.findViewById(R.id.et_reply)).setText("感谢反馈，我们会注意色差。");
		reply.findViewById(R.id.bt_reply).performClick();
		waitFor(reply::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// Page 1 keeps the old count until it is pulled with false, so the reply only shows after
		// that refresh.
		ListView sellers = shown(a, 1, before);
		pull(sellers, false);
		sellers = shown(a, 1, before + 1);
		// Joining both texts with "|" checks the reply's content and the buyer name of the
		// answered comment in one assertion.
		assertEquals("感谢反馈，我们会注意色差。|买家：王芳", text(row(sellers, 0), R.id.tv_assesscontent) + "|" + text(row(sellers, 0), R.id.tv_assessbuyername));
	}

	private AccessManagerActivity start() {
		loggedIn();
		return Robolectric.buildActivity(AccessManagerActivity.class).setup().get();
	}

	/**
	 * Compares row r with expected entry r, reading the content from the given key and the buyer
	 * name with its shown prefix. replyButton is VISIBLE for page 0 and GONE for page 1. A list
	 * with more rows than expected entries throws on expected.get.
	 */
	private static void check(ListView lv, List<JsonObject> expected, String content, int replyButton) {
		for (int r = 0; r < lv.getCount(); r++) {
			View row = row(lv, r);
			JsonObject c = expected.get(r);
			assertEquals(c.get(content).getAsString(), text(row, R.id.tv_assesscontent));
			assertEquals("买家：" + c.get("user_nick_name").getAsString(), text(row, R.id.tv_assessbuyername));
			assertEquals(c.get("goods_name").getAsString(), text(row, R.id.tv_assessgoodsname));
			assertEquals(replyButton, row.findViewById(R.id.bt_assessreply).getVisibility());
		}
	}
}
