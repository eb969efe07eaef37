/*
 * Test helpers shared by the Robolectric tests. They start and seed the backend replacement, point
 * the app at a dead address for offline runs, and keep the main looper turning while background
 * threads answer. They also log in, open screens by following the intents that activities start,
 * play out a voice-recognition round trip, and flatten a screen's visible text. Call a backend
 * method before login or any screen that talks to the server. SystemSet.URL and the gc.data
 * property are changed only inside the helper that needs them, then put back or cleared.
 */
package com.gc.gc_android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.gc.gc_android.activity.LoginActivity;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.tools.SystemSet;

/** What the tests share: the backend replacement, waiting for background work, reading a screen. */
public final class Run {

	/** Starts the backend replacement (once) and seeds it afresh. */
	public static void backend() throws Exception {
		BackendServer.start(BackendServer.port());
		// Loading again on every call throws away whatever earlier tests wrote, so each test
		// starts from the same seed.
		Store.load();
	}

	/** A change to the seed data, made before it is loaded. */
	public interface Seed {
		void change(JSONObject db) throws Exception;
	}

	/** Seeds the backend afresh with the seed data as changed (more rows for paging, carts, orders...). */
	public static void backend(Seed seed) throws Exception {
		// The plain start and load come first, so the server is running before the changed data is
		// loaded over the plain seed.
		backend();
		// The seed path is relative, so it resolves against the working directory the tests run
		// in.
		JSONObject db = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")), StandardCharsets.UTF_8));
		seed.change(db);
		// The changed seed goes through a temporary file named by the gc.data property. The
		// property is cleared right after this one load, so a later plain backend() call loads the
		// usual seed.
		File f = File.createTempFile("gc-data", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("gc.data", f.getPath());
		Store.load();
		System.clearProperty("gc.data");
	}

	/** Steps of a test, which may throw. */
	public interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps while the app's backend address points at a port nothing listens on, then points it back. */
	public static void offline(Steps steps) throws Exception {
		// The old address is kept so the finally block restores it even when the steps throw,
		// leaving later tests online.
		String url = SystemSet.URL;
		SystemSet.URL = "http://127.0.0.1:1/app-web";
		try {
			steps.run();
		} finally {
			SystemSet.URL = url;
		}
	}

	/** Runs the main looper until the condition holds (background tasks answer meanwhile); fails after 15 s. */
	public static void until(BooleanSupplier condition) {
		// The deadline is real time: 15000 ms from the first call, checked after each pass.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs what background threads have posted to the main thread, so the condition
			// can see their results.
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after idling, so a condition that already holds returns
			// after a single pass.
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			// The 30 ms pause gives background threads real time to finish network calls between
			// passes.
			sleep(30);
		}
	}

	/** Lets background work run for a while, running the main looper meanwhile. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(30);
		}
		// One last idle runs anything posted during the final pause.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock on (delayed posts run). */
	public static void later(long millis) {
		// This advances the looper's own clock instead of waiting real time. A post delayed by 500
		// ms runs with later(500) and not with later(499).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The texts of the shown TextViews under the view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	/** Signs in by the login screen (password abc123); returns the intent it opens the main screen with. */
	public static Intent login(String userName) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the fields are filled.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_fragment_zhanghao_input)).setText(userName);
		((EditText) a.findViewById(R.id.login_fragment_mima_input)).setText("abc123");
		a.findViewById(R.id.login_fragment_denglu_bnt).performClick();
		// The login screen finishes only after sign-in succeeds, which is the signal to stop
		// waiting.
		until(() -> a.isFinishing());
		// getNextStartedActivity removes the intent from the queue, so a second call would not
		// return it again.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The main screen on tab it, started by the intent (null: a plain start). */
	public static MainActivity main(Intent intent, int it) {
		if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		Bundle b = new Bundle();
		// The tab index is nested in a Bundle under "selectedItem", with the key "it" inside it.
		b.putInt("it", it);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent.putExtra("selectedItem", b)).setup().get();
		// The main screen is usable only once fManager is set; the short settle then lets the
		// first tab's work post its results.
		until(() -> main.fManager != null);
		settle(100);
		return main;
	}

	/** Starts the screen that from opened next, checking its type. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		// Peeking leaves the intent queued, so the getNextStartedActivity call below still
		// receives it.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		T a = Robolectric.buildActivity(type, next).setup().get();
		settle(100);
		return a;
	}

	/** Taps a voice button as on a phone (undeclared activities refused): the recognition dialog that it opens answers; returns the request code. */
	public static int voice(Activity from, int button) throws Exception {
		// With the check on, starting an activity that no manifest declares fails, as it would on
		// a device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		from.findViewById(button).performClick();
		int requestCode = shadowOf(from).getNextStartedActivityForResult().requestCode;
		Intent voice = shadowOf(from).getNextStartedActivity();
		// The dialog class is whichever activity the package manager resolves for the recognition
		// intent, then built by name.
		String dialog = from.getPackageManager().resolveActivity(voice, 0).activityInfo.name;
		Activity a = Robolectric.buildActivity(Class.forName(dialog).asSubclass(Activity.class), voice).setup().get();
		// The recognition activity must answer during setup, so it is already finishing when it is
		// inspected.
		Assert.assertTrue(a.isFinishing());
		// Its result code and intent are handed back under the original request code, as Android
		// would deliver them.
		shadowOf(from).callOnActivityResult(requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// Afterwards nothing else may have been started from the calling screen.
		Assert.assertNull(shadowOf(from).peekNextStartedActivity());
		return requestCode;
	}

	private static void collect(View view, StringBuilder sb) {
		// Views that are not VISIBLE are skipped, and so is everything under them.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			// Text is trimmed, and blank text is dropped. For example, "  Hi " adds "Hi\n", while
			// "   " adds nothing.
			if (t != null && t.toString().trim().length() > 0) sb.append(t.toString().trim()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			// Children are visited in index order, so the lines follow the depth-first order of
			// the layout tree.
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is set again so callers can still see that an interrupt happened.
			Thread.currentThread().interrupt();
		}
	}
}
