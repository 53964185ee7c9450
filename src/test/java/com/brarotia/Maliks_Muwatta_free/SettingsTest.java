/*
 * Robolectric tests that open Settings on top of the reading or chapter screens, change options by
 * clicking its list rows and dialog items, and then check three things: the stored shared
 * preferences, the preference summaries, and how the earlier screens look once
 * onWindowFocusChanged(true) is called on them. That call stands in for returning to a screen, and
 * it is the point where those screens are expected to reread the options. Dialogs are found
 * through the latest AlertDialog recorded by Robolectric.
 */
package com.brarotia.Maliks_Muwatta_free;

import static com.brarotia.Maliks_Muwatta_free.Screens.open;
import static com.brarotia.Maliks_Muwatta_free.Screens.prefs;
import static com.brarotia.Maliks_Muwatta_free.Screens.readSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotia.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void noSettingsChangedYet() {
		// The flag is static, so it is cleared here so that each test starts with it false,
		// whatever an earlier test left.
		Settings.bSettingsFocus = false;
	}

	/** Taps an entry of Settings: 0 font size, 1 text colour, 2 background, 3 full screen, 4 about, 5 help, 6 share. */
	private static void tap(Settings settings, int entry) {
		ListView list = settings.getListView();
		// Without populating, the ListView has no child views and getChildAt(entry) returns null.
		shadowOf(list).populateItems();
		// Position and id are both the entry index.
		list.performItemClick(list.getChildAt(entry), entry, entry);
	}

	/**
	 * Chooses an item of the dialog that the last tap opened. The font size list closes its dialog
	 * in a runnable posted to the dialog's view, which does not run under Robolectric: closed here, as on a
	 * device.
	 */
	private static void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		dialog.dismiss();
		// Runs whatever the click and dismiss posted to the main looper before the test reads the
		// preferences.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int background(Activity screen) {
		// Assumes mainLayout's background is a plain ColorDrawable; any other drawable makes this
		// cast throw.
		return ((ColorDrawable) screen.findViewById(R.id.mainLayout).getBackground()).getColor();
	}

	@Test
	public void fontSizeIsStoredAndTheTextUsesItOnReturn() throws Exception {
		TextActivity text = readSection(0, 0);
		Settings settings = open(Settings.class);
		// Before any choice, the summary shows the default size in brackets.
		assertEquals("[22]", settings.findPreference(Constants.KEY_FONT_SIZE_PREF).getSummary());
		tap(settings, 0);
		// Item 4 of the size list stores "26" as a string, and the summary becomes "[26]".
		choose(4);
		assertEquals("26", prefs().getString(Constants.KEY_FONT_SIZE_PREF, ""));
		assertEquals("[26]", settings.findPreference(Constants.KEY_FONT_SIZE_PREF).getSummary());

		text.onWindowFocusChanged(true);
		// getTextSize reports pixels, and the stored 26 is expected unchanged on the host display.
		assertEquals(26f, ((TextView) text.findViewById(R.id.textBook)).getTextSize(), 0.01f);
	}

	@Test
	public void coloursAreStoredAndTheListsAndTheTextUseThemOnReturn() throws Exception {
		TextActivity text = readSection(0, 0);
		MainActivity main = open(MainActivity.class);
		Settings settings = open(Settings.class);
		tap(settings, 1);
		// Item 5 of the text colour list gives Color.RED, and item 3 of the background list gives
		// Color.BLUE.
		choose(5);
		tap(settings, 2);
		choose(3);
		// The default of 0 makes a missing key fail rather than pass by chance.
		assertEquals(Color.RED, prefs().getInt(Constants.KEY_TEXT_COLOR_PREF, 0));
		assertEquals(Color.BLUE, prefs().getInt(Constants.KEY_BACKGROUND_PREF, 0));

		text.onWindowFocusChanged(true);
		assertEquals(Color.RED, ((TextView) text.findViewById(R.id.textBook)).getCurrentTextColor());
		assertEquals(Color.BLUE, background(text));
		main.onWindowFocusChanged(true);
		assertEquals(Color.BLUE, background(main));
		ListView chapters = (ListView) main.findViewById(R.id.listView1);
		shadowOf(chapters).populateItems();
		// Rows are created only after the focus return, so the first chapter row must already
		// carry the new text colour.
		assertEquals(Color.RED, ((TextView) chapters.getChildAt(0).findViewById(R.id.textName)).getCurrentTextColor());
	}

	@Test
	public void fullScreenIsSetAndClearedOnReturn() {
		MainActivity main = open(MainActivity.class);
		Settings settings = open(Settings.class);
		assertEquals("[Disable]", settings.findPreference(Constants.KEY_FULL_SCREEN_PREF).getSummary());
		// This entry opens no dialog; each tap flips the stored value and the summary.
		tap(settings, 3);
		assertEquals("[Enable]", settings.findPreference(Constants.KEY_FULL_SCREEN_PREF).getSummary());
		main.onWindowFocusChanged(true);
		// Masks out FLAG_FULLSCREEN from the window flags; a nonzero result means full screen is
		// on.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		tap(settings, 3);
		assertEquals("[Disable]", settings.findPreference(Constants.KEY_FULL_SCREEN_PREF).getSummary());
		main.onWindowFocusChanged(true);
		assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void aboutHelpAndShareEntries() {
		open(MainActivity.class);
		Settings settings = open(Settings.class);
		tap(settings, 4);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About", shadowOf(about).getTitle());
		tap(settings, 5);
		assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		tap(settings, 6);
		// The share entry starts a chooser, and the real share intent travels inside it as
		// EXTRA_INTENT.
		Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.brarotia.Maliks_Muwatta_free",
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Constants.BOOK_NAME, share.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
