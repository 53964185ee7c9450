/*
 * Checks where the slide-down menu, the bottom tabs, the menu key and the back key lead on each
 * screen, by reading Robolectric's record of started activities after each action. Each read
 * removes the intent it returns, so tests first empty the record of starts made while the screens
 * were built. The screens share MainActivity.chapter, MainActivity.activityText and the default
 * preferences, which the tests set just before the tap that reads them.
 */
package com.brarotia.Maliks_Muwatta_free;

import static com.brarotia.Maliks_Muwatta_free.Screens.clickRow;
import static com.brarotia.Maliks_Muwatta_free.Screens.nextStarted;
import static com.brarotia.Maliks_Muwatta_free.Screens.open;
import static com.brarotia.Maliks_Muwatta_free.Screens.prefs;
import static com.brarotia.Maliks_Muwatta_free.Screens.readSection;
import static com.brarotia.Maliks_Muwatta_free.Screens.row;
import static com.brarotia.Maliks_Muwatta_free.Screens.screens;
import static com.brarotia.Maliks_Muwatta_free.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	private static void key(Activity screen, int code) {
		screen.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private static int menu(Activity screen) {
		return screen.findViewById(R.id.listView2).getVisibility();
	}

	private static Intent nextIntent(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void moreTabAndMenuKeyToggleTheMenuAndItsRowsWork() throws Exception {
		for (Activity screen : screens()) {
			String name = screen.getClass().getSimpleName();
			// Empties the starts left from building the screens, so each read below sees only the
			// start its own tap caused.
			while (nextIntent(screen) != null) {
			}
			View more = screen.findViewById(R.id.more_menu);
			// The More tab answers a touch, not a click; each touch toggles the menu list between
			// shown and gone.
			touch(more);
			assertEquals(name, View.VISIBLE, menu(screen));
			touch(more);
			assertEquals(name, View.GONE, menu(screen));
			key(screen, KeyEvent.KEYCODE_MENU);
			assertEquals(name, View.VISIBLE, menu(screen));
			assertEquals("Menu", row(screen, R.id.listView2, 0));
			key(screen, KeyEvent.KEYCODE_MENU);
			assertEquals(name, View.GONE, menu(screen));

			touch(more);
			clickRow(screen, R.id.listView2, 0);
			// the chapter list leaves its heading row without action
			assertEquals(name, screen instanceof MainActivity ? View.VISIBLE : View.GONE, menu(screen));

			clickRow(screen, R.id.listView2, 1);
			assertEquals(name, "Settings", nextStarted(screen));

			// A stored lastChapter of 3.Fasting against a chapter of 1.Purity shows that the Last
			// read row copies the stored value into MainActivity.chapter before starting
			// TextActivity.
			prefs().edit().putString("lastChapter", "3.Fasting").commit();
			MainActivity.chapter = "1.Purity";
			clickRow(screen, R.id.listView2, 2);
			assertEquals(name, "3.Fasting", MainActivity.chapter);
			assertEquals(name, "TextActivity", nextStarted(screen));

			clickRow(screen, R.id.listView2, 3);
			// The share row starts a chooser; the wrapped intent carries the https store link, not
			// the market: form the rate row opens.
			Intent share = nextIntent(screen).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(name, "https://play.google.com/store/apps/details?id=com.brarotia.Maliks_Muwatta_free",
					share.getStringExtra(Intent.EXTRA_TEXT));

			clickRow(screen, R.id.listView2, 4);
			assertEquals(name, "market", nextIntent(screen).getData().getScheme());

			// The page row records two starts, the facebook page and then MainActivity, read here
			// in that order.
			clickRow(screen, R.id.listView2, 5);
			assertEquals(name, "www.facebook.com", nextIntent(screen).getData().getHost());
			assertEquals(name, "MainActivity", nextStarted(screen));
		}
	}

	@Test
	public void lastReadOpensTheLastChapterAndItsBookmarkKeepsThatChapter() throws Exception {
		readSection(1, 1);
		MainActivity main = open(MainActivity.class);
		// Tapping chapter 0 points MainActivity.chapter away from the chapter last read, so the
		// text awaited below can only come from the Last read row.
		clickRow(main, R.id.listView1, 0);
		SectionsActivity sections = open(SectionsActivity.class);
		touch(sections.findViewById(R.id.more_menu));
		clickRow(sections, R.id.listView2, 2);
		assertEquals("TextActivity", nextStarted(sections));

		TextActivity text = open(TextActivity.class);
		Screens.waitFor(() -> Screens.text(text, R.id.textBook).contains("pray together"));
		text.findViewById(R.id.bookmark).performClick();
		// Bookmarks are kept as a comma-led list of chapterIndex:sectionIndex, so readSection(1,
		// 1) gives 1:1.
		assertEquals(",1:1", prefs().getString("favroite", ""));
		// favrouiteActivity reads activityText to choose where its tabs lead, as the tabs test
		// shows; its row joins the chapter and section names.
		MainActivity.activityText = "text";
		assertEquals("2.Prayer: \n2.Prayer in a group", row(open(favrouiteActivity.class), R.id.listView1, 0));
	}

	/** Tabs are Hadith, Favourites, Search, then Back; null where the screen starts nothing. */
	private static void assertTabs(Activity screen, String... expected) {
		String name = screen.getClass().getSimpleName();
		int[] tabs = { R.id.layoutHadith, R.id.layoutfavroit, R.id.layoutSearch };
		for (int i = 0; i < 3; i++) {
			View tab = screen.findViewById(tabs[i]);
			// On the favourites screen the Hadith tab answers a touch; the other tabs here answer
			// a click.
			if (screen instanceof favrouiteActivity && i == 0) {
				touch(tab);
			} else {
				tab.performClick();
			}
			assertEquals(name + " tab " + i, expected[i], nextStarted(screen));
		}
		// Back returns false, and whatever it started, or null, is compared with expected[3], so
		// callers pass four values.
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(name + " back", expected[3], nextStarted(screen));
	}

	@Test
	public void tabsAndBackGoWhereEachScreenSays() throws Exception {
		List<Activity> all = screens();
		while (nextIntent(all.get(0)) != null) {
		}
		// Indexes follow screens(): 0 Main, 1 Sections, 2 Text, 3 favourites, 4 SearchResult, 5
		// SectionSearch, 6 WordSearch; favourites is checked below once per activityText value.
		assertTabs(all.get(1), null, "favrouiteActivity", "SectionSearch", "MainActivity");
		assertTabs(all.get(2), null, "favrouiteActivity", "WordSearch", "SectionsActivity");
		assertTabs(all.get(4), "MainActivity", "favrouiteActivity", null, "MainActivity");
		assertTabs(all.get(5), "SectionsActivity", "favrouiteActivity", null, "SectionsActivity");
		assertTabs(all.get(6), "TextActivity", "favrouiteActivity", null, "TextActivity");
		MainActivity main = (MainActivity) all.get(0);
		// MainActivity is checked last, so the searchType asserted next was set by its Search tab;
		// its Back starts nothing.
		assertTabs(main, null, "favrouiteActivity", "SearchResult", null);
		assertEquals("Search Chapter Name", SearchActivity.searchType);

		String[][] favourites = { { "chapter", "MainActivity", "SearchResult" },
				{ "text", "TextActivity", "WordSearch" }, { "section", "SectionsActivity", "SectionSearch" } };
		for (String[] from : favourites) {
			MainActivity.activityText = from[0];
			assertTabs(open(favrouiteActivity.class), from[1], null, from[2], from[1]);
		}
	}

	@Test
	public void aTabTapWhileTheMenuIsOpenOnlyClosesIt() throws Exception {
		open(MainActivity.class);
		SectionsActivity sections = open(SectionsActivity.class);
		touch(sections.findViewById(R.id.more_menu));
		sections.findViewById(R.id.layoutfavroit).performClick();
		assertEquals(View.GONE, menu(sections));
		assertNull(nextStarted(sections));
	}
}
