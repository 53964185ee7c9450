package com.brarotia.Maliks_Muwatta_free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do on the app as a user would: open screens, tap rows, touch tabs. */
final class Screens {

	private Screens() {
	}

	/** Opens a screen as the app does, after MainActivity has set up the statics it shares. */
	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Chapter list, then a chapter, then one of its sections, as a user reaches a text. */
	static TextActivity readSection(int chapter, int section) throws InterruptedException {
		MainActivity main = open(MainActivity.class);
		clickRow(main, R.id.listView1, chapter);
		SectionsActivity sections = open(SectionsActivity.class);
		clickRow(sections, R.id.listView1, section);
		TextActivity text = open(TextActivity.class);
		waitFor(() -> text(text, R.id.textBook).length() > 0);
		return text;
	}

	/** Every screen with the bottom bar, reached as the app reaches it. */
	static List<Activity> screens() throws InterruptedException {
		TextActivity text = readSection(0, 0);
		return Arrays.asList(open(MainActivity.class), open(SectionsActivity.class), text,
				open(favrouiteActivity.class), open(SearchResult.class), open(SectionSearch.class),
				open(WordSearch.class));
	}

	static String text(Activity activity, int textViewId) {
		return ((TextView) activity.findViewById(textViewId)).getText().toString();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The class of the newest activity started since the last call, or null. */
	static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null
				: intent.getComponent().getShortClassName().replaceFirst("^.*\\.", "");
	}

	static void clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(list).populateItems();
		assertTrue(list.performItemClick(list.getChildAt(position), position, 0));
	}

	static String row(Activity activity, int listId, int position) {
		return String.valueOf(((ListView) activity.findViewById(listId)).getAdapter().getItem(position));
	}

	static int rows(Activity activity, int listId) {
		return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
	}

	/** A finger down on a view that reacts to touch rather than to click. */
	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** Lets a loading thread finish and its result reach the main thread. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
