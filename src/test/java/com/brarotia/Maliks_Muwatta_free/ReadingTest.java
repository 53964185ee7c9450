/*
 * Follows a reader from the chapter list to a section's text, and checks bookmarks, favourites,
 * sharing and the exit dialog. The screens pass position through the default preferences
 * chapterIndex, sectionIndex and favroite and through the static MainActivity.chapter, so each
 * test builds MainActivity, directly or through readSection, before reading what a tap left.
 * Section text arrives after the activity is built, so tests wait on it with waitFor.
 */
package com.brarotia.Maliks_Muwatta_free;

import static com.brarotia.Maliks_Muwatta_free.Screens.clickRow;
import static com.brarotia.Maliks_Muwatta_free.Screens.nextStarted;
import static com.brarotia.Maliks_Muwatta_free.Screens.open;
import static com.brarotia.Maliks_Muwatta_free.Screens.prefs;
import static com.brarotia.Maliks_Muwatta_free.Screens.readSection;
import static com.brarotia.Maliks_Muwatta_free.Screens.row;
import static com.brarotia.Maliks_Muwatta_free.Screens.rows;
import static com.brarotia.Maliks_Muwatta_free.Screens.text;
import static com.brarotia.Maliks_Muwatta_free.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotia.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	@Test
	public void tapOnChapterPlaysClickAndOpensItsSections() {
		MainActivity main = open(MainActivity.class);
		clickRow(main, R.id.listView1, 1);
		// spool is MainActivity's static SoundPool, whose shadow records each resource played.
		assertTrue(shadowOf(MainActivity.spool).wasResourcePlayed(R.raw.click));
		// Row 1 leaves its position in chapterIndex and its name in MainActivity.chapter.
		assertEquals(1, prefs().getInt("chapterIndex", -1));
		assertEquals("2.Prayer", MainActivity.chapter);
		assertEquals("SectionsActivity", nextStarted(main));
	}

	@Test
	public void sectionsListTheChapterAndTheArrowsWrap() {
		open(MainActivity.class);
		// SectionsActivity opens the chapter at chapterIndex: 2 gives 3.Fasting.
		prefs().edit().putInt("chapterIndex", 2).commit();
		SectionsActivity sections = open(SectionsActivity.class);
		assertEquals("3.Fasting", text(sections, R.id.textTitle));
		assertEquals("1.Beginning the fast", row(sections, R.id.listView1, 0));

		// Next from 3.Fasting, the last of three chapters, wraps to 1.Purity; Prev wraps back and
		// stores 2 again.
		sections.findViewById(R.id.imageNext).performClick();
		assertEquals("1.Purity", text(sections, R.id.textTitle));
		assertEquals("3.Third section on purity", row(sections, R.id.listView1, 2));
		sections.findViewById(R.id.imagePrev).performClick();
		assertEquals("3.Fasting", text(sections, R.id.textTitle));
		assertEquals(2, prefs().getInt("chapterIndex", -1));

		clickRow(sections, R.id.listView1, 1);
		assertEquals(1, prefs().getInt("sectionIndex", -1));
		assertEquals("TextActivity", nextStarted(sections));
	}

	@Test
	public void textShowsTheSectionInTheStoredLookAndNextWraps() throws Exception {
		prefs().edit().putString(Constants.KEY_FONT_SIZE_PREF, "30")
				.putInt(Constants.KEY_TEXT_COLOR_PREF, Color.RED)
				.putInt(Constants.KEY_BACKGROUND_PREF, Color.BLUE).commit();
		// readSection(1, 1) opens the second section of 2.Prayer; the stored font size is a
		// string, the colours are ints.
		TextActivity text = readSection(1, 1);
		TextView book = (TextView) text.findViewById(R.id.textBook);
		assertTrue(book.getText().toString().contains("When people pray together"));
		assertEquals("2.Prayer in a group", text(text, R.id.textTitle));
		assertEquals(30f, book.getTextSize(), 0.01f);
		assertEquals(Color.RED, book.getCurrentTextColor());
		assertEquals(Color.BLUE, ((ColorDrawable) text.findViewById(R.id.mainLayout).getBackground()).getColor());

		// 2.Prayer has two sections, so Next from index 1 wraps to index 0 and stores it.
		text.findViewById(R.id.imageNext).performClick();
		waitFor(() -> text(text, R.id.textBook).contains("times of prayer"));
		assertEquals("1.Times of prayer", text(text, R.id.textTitle));
		assertEquals(0, prefs().getInt("sectionIndex", -1));
	}

	@Test
	public void bookmarkAddsAndRemovesTheSection() throws Exception {
		TextActivity text = readSection(1, 1);
		ImageView bookmark = (ImageView) text.findViewById(R.id.bookmark);
		assertEquals(R.drawable.fav_icon_off, icon(bookmark));
		bookmark.performClick();
		// The first tap appends 1:1 after a comma; the second removes it and restores the off
		// icon.
		assertEquals(",1:1", prefs().getString("favroite", ""));
		assertEquals(R.drawable.fav_icon_on1, icon(bookmark));
		bookmark.performClick();
		assertFalse(prefs().getString("favroite", "").contains("1:1"));
		assertEquals(R.drawable.fav_icon_off, icon(bookmark));

		bookmark.performClick();
		// A new TextActivity for the same section reads favroite and starts with the on icon.
		TextActivity again = open(TextActivity.class);
		ImageView shown = (ImageView) again.findViewById(R.id.bookmark);
		assertEquals(R.drawable.fav_icon_on1, icon(shown));
		shown.performClick();
		assertEquals(R.drawable.fav_icon_off, icon(shown));
	}

	/**
	 * The drawable's source resource id tells the on icon from the off one.
	 */
	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favouritesListTheSavedSectionsAndOpenThem() {
		open(MainActivity.class);
		// Entries are chapter and section indexes: 0:2 is the third section of 1.Purity, 2:1 the
		// second of 3.Fasting; each row joins the two names.
		prefs().edit().putString("favroite", ",0:2,2:1").commit();
		favrouiteActivity favourites = open(favrouiteActivity.class);
		assertEquals(2, rows(favourites, R.id.listView1));
		assertEquals("1.Purity: \n3.Third section on purity", row(favourites, R.id.listView1, 0));
		assertEquals("3.Fasting: \n2.Ending the fast", row(favourites, R.id.listView1, 1));

		// Tapping a favourite sets chapter and sectionIndex from its entry before starting
		// TextActivity.
		clickRow(favourites, R.id.listView1, 1);
		assertEquals("3.Fasting", MainActivity.chapter);
		assertEquals(1, prefs().getInt("sectionIndex", -1));
		assertEquals("TextActivity", nextStarted(favourites));
	}

	@Test
	public void noFavouritesSaysSo() {
		open(MainActivity.class);
		open(favrouiteActivity.class);
		// With no favroite saved the screen shows this toast.
		assertEquals("No Favourites Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheReferenceAndTheText() throws Exception {
		// readSection(0, 1) opens Washing the hands in 1.Purity; the shared text starts with the
		// book name and the chapter and section names without their numbers, then the text.
		TextActivity text = readSection(0, 1);
		text.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(text).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.startsWith("Reference:  Muwatta Imam Malik,Purity,Washing the hands:-\n\n"));
		assertTrue(shared.contains("Before a meal the hands are washed"));
	}

	@Test
	public void backOnChaptersAsksBeforeLeaving() {
		MainActivity main = open(MainActivity.class);
		// Back returns false and opens the exit dialog: Cancel closes it and keeps the activity,
		// OK finishes it.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.Cancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(main.isFinishing());
	}
}
