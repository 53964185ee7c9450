/*
 * Robolectric tests of the start flow: the splash screen's delayed launch of the chapter list, a
 * tap that launches it at once, and back that launches nothing, followed by a check of the chapter
 * rows built from the book's asset folders. Time only moves when the main looper is idled, so each
 * test controls exactly when posted timers fire.
 */
package com.brarotia.Maliks_Muwatta_free;

import static com.brarotia.Maliks_Muwatta_free.Screens.nextStarted;
import static com.brarotia.Maliks_Muwatta_free.Screens.open;
import static com.brarotia.Maliks_Muwatta_free.Screens.row;
import static com.brarotia.Maliks_Muwatta_free.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensChaptersAfterItsTimer() {
		SplashActivity splash = open(SplashActivity.class);
		// 3900 ms plus the 100 ms below puts the timer's launch after 3900 ms and no later than
		// 4000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull(nextStarted(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("MainActivity", nextStarted(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tapOnSplashOpensChaptersOnce() {
		SplashActivity splash = open(SplashActivity.class);
		splash.findViewById(R.id.imageBg).performClick();
		assertEquals("MainActivity", nextStarted(splash));
		// Idling past the timer shows that the tap's launch is not repeated when the timer would
		// have fired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(nextStarted(splash));
	}

	@Test
	public void backOnSplashOpensNothingLater() {
		// Built directly rather than through open(), so the test keeps the controller and can
		// drive the lifecycle to destroy.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five seconds is past the splash timer, yet nothing may start after back.
		assertNull(nextStarted(controller.get()));
	}

	@Test
	public void chapterListShowsTheBooksChapters() {
		MainActivity main = open(MainActivity.class);
		// Three rows, one for each chapter folder, listed in name order.
		assertEquals(3, rows(main, R.id.listView1));
		assertEquals("1.Purity", row(main, R.id.listView1, 0));
		assertEquals("2.Prayer", row(main, R.id.listView1, 1));
		assertEquals("3.Fasting", row(main, R.id.listView1, 2));
	}
}
