package cn.com.sytavio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.com.sytavio.util.UserInfoStorageManager;
import stubserver.StubServer;

/**
 * Runs each test against a fresh stand-in merchant server (stubs/server) on the ports the app names;
 * stubs/hosts points the app's hosts at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String EMAIL = "shop@example.com";
	public static final String PASSWORD = "123456";
	static final String SEED = "stubs/server/seed.json";

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(9001, 80, SEED);
	}

	/** Starts the server anew on a copy of the seed that edit has changed (merchant(seed) gives the merchant). */
	protected void restartServer(Consumer<JsonObject> edit) throws Exception {
		server.stop();
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
		edit.accept(seed);
		Path copy = Files.createTempFile("seed", ".json");
		Files.write(copy, seed.toString().getBytes(StandardCharsets.UTF_8));
		server = StubServer.start(9001, 80, copy.toString());
	}

	/** The seed's merchant, for restartServer's edits. */
	protected static JsonObject merchant(JsonObject seed) {
		return seed.getAsJsonArray("merchants").get(0).getAsJsonObject();
	}

	/** Clicks each view in turn. */
	protected static void click(View parent, int... ids) {
		for (int id : ids) {
			parent.findViewById(id).performClick();
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores the seed merchant's credentials as LoginActivity does after a login. */
	protected void loggedIn() {
		UserInfoStorageManager.instance().saveLoginPassword(context(), PASSWORD);
		UserInfoStorageManager.instance().saveIsLogin(context(), true);
		UserInfoStorageManager.instance().saveEmail(context(), EMAIL);
	}

	/** A finger put down at fromY and lifted at toY (x 50): a pull on a pull-to-refresh list. */
	public static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Runs the main looper (and so the requests' results) until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("condition not reached");
	}
}
