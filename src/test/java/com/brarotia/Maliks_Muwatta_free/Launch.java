/*
 * Builds the launcher SplashActivity, runs the main looper 4000 ms forward, then builds whichever
 * activity the splash started, found from the class named in its intent, so the test follows the
 * splash's choice rather than a fixed screen. The same intent is passed on, so its extras reach
 * the new screen as the app sends them. screenshot draws the decor view into a bitmap sized from
 * the layout that setup() produced.
 */
package com.brarotia.Maliks_Muwatta_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app with Robolectric as its host: the launcher SplashActivity, its 4 s timer, then
 * the screen it asks for. Prints the chapters listed and saves a screenshot of each screen under
 * target/. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		screenshot(splash, "splash");
		// Runs every main-looper message due within 4000 ms; if the splash has started nothing by
		// then, next is null and the getComponent call below throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));

		Intent next = shadowOf(splash).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class
				.forName(next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(screen, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView chapters = (ListView) main.findViewById(R.id.listView1);
		System.out.println(screen.getSimpleName() + " lists:");
		// Reads the adapter, not the child views, so rows scrolled off screen are printed too.
		for (int i = 0; i < chapters.getAdapter().getCount(); i++) {
			System.out.println("  " + chapters.getAdapter().getItem(i));
		}
		screenshot(main, "main");
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target/ must already exist or the
		// stream throws.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/" + name + ".png");
	}
}
