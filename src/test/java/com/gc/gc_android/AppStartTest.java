package com.gc.gc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.SplashScreen;

/** The start of the app: the splash screen opens the main screen, whose home page loads from the backend. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensMainScreenWithHomePage() throws Exception {
		Run.backend();
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Run.settle(500);
		Run.later(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Run.settle(1500);
		String screen = Run.texts(main.getWindow().getDecorView());
		System.out.println("---- " + main.getClass().getSimpleName() + " ----\n" + screen);
		assertTrue(screen, screen.length() > 0);
	}
}
