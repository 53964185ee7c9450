/*
 * Checks the three searches: SearchResult filters chapter names, SectionSearch filters the section
 * names of one chapter and steps between chapters, and WordSearch looks through section texts
 * behind a progress dialog. Chapter and section filters follow setText at once, while word search
 * runs when the search icon is tapped. Each tap is judged by the chapterIndex, sectionIndex and
 * MainActivity.chapter it leaves, which must give the row's place in the full list, not in the
 * filtered one.
 */
package com.brarotia.Maliks_Muwatta_free;

import static com.brarotia.Maliks_Muwatta_free.Screens.clickRow;
import static com.brarotia.Maliks_Muwatta_free.Screens.nextStarted;
import static com.brarotia.Maliks_Muwatta_free.Screens.open;
import static com.brarotia.Maliks_Muwatta_free.Screens.prefs;
import static com.brarotia.Maliks_Muwatta_free.Screens.row;
import static com.brarotia.Maliks_Muwatta_free.Screens.rows;
import static com.brarotia.Maliks_Muwatta_free.Screens.text;
import static com.brarotia.Maliks_Muwatta_free.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotia.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * setText fires the field's text listeners as typing would, so no key events are needed.
	 */
	private static void type(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.searchEt)).setText(text);
	}

	/** A row's name as the list shows it, once the list has made its rows. */
	private static TextView shown(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// populateItems makes the list's child views so that getChildAt returns a row.
		shadowOf(list).populateItems();
		return (TextView) list.getChildAt(position).findViewById(R.id.textName);
	}

	private static SearchResult chapterSearch() {
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.layoutSearch).performClick();
		assertEquals("SearchResult", nextStarted(main));
		return open(SearchResult.class);
	}

	@Test
	public void chapterSearchKeepsAndMarksTheMatchingChapters() {
		SearchResult search = chapterSearch();
		// All three chapters are listed; PRA matches 2.Prayer regardless of case, and the green
		// mark spans 2 to 5, the letters Pra after the number.
		assertEquals(3, rows(search, R.id.listView1));
		type(search, "PRA");
		assertEquals(1, rows(search, R.id.listView1));
		Spanned shown = (Spanned) shown(search, 0).getText();
		assertEquals("2.Prayer", shown.toString());
		ForegroundColorSpan mark = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.GREEN, mark.getForegroundColor());
		assertEquals(2, shown.getSpanStart(mark));
		assertEquals(5, shown.getSpanEnd(mark));

		// Filtered row 0 is 2.Prayer, so the tap stores its full-list index 1.
		clickRow(search, R.id.listView1, 0);
		assertEquals(1, prefs().getInt("chapterIndex", -1));
		assertEquals("2.Prayer", MainActivity.chapter);
		assertEquals("SectionsActivity", nextStarted(search));
	}

	@Test
	public void chapterSearchMapsTapsThroughTheFullListOnceItIsBack() {
		SearchResult search = chapterSearch();
		type(search, "pur");
		// Gaining focus brings back all three rows though pur is still typed; row 2 then maps to
		// index 2, 3.Fasting.
		search.onWindowFocusChanged(true);
		assertEquals(3, rows(search, R.id.listView1));
		clickRow(search, R.id.listView1, 2);
		assertEquals(2, prefs().getInt("chapterIndex", -1));
		assertEquals("3.Fasting", MainActivity.chapter);
	}

	private static SectionSearch sectionSearch() {
		open(MainActivity.class);
		SectionsActivity sections = open(SectionsActivity.class);
		sections.findViewById(R.id.layoutSearch).performClick();
		assertEquals("SectionSearch", nextStarted(sections));
		SectionSearch search = open(SectionSearch.class);
		// Runs messages posted while the screen was built, before its rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		return search;
	}

	@Test
	public void sectionSearchFiltersTheChapterAndItsArrowsMove() {
		SectionSearch search = sectionSearch();
		// The screen opens on the three sections of 1.Purity; rows keep their .txt file names, and
		// a search with no match empties the list and shows a toast.
		assertEquals(3, rows(search, R.id.listView1));
		type(search, "HANDS");
		assertEquals(1, rows(search, R.id.listView1));
		assertEquals("2.Washing the hands.txt", row(search, R.id.listView1, 0));
		type(search, "nowhere");
		assertEquals(0, rows(search, R.id.listView1));
		assertEquals("No Section Found Please Enter Correct Word", ShadowToast.getTextOfLatestToast());

		// Prev from 1.Purity wraps to 3.Fasting; two Nexts pass 1.Purity and reach 2.Prayer with
		// its two sections.
		search.findViewById(R.id.imagePrev).performClick();
		assertEquals("3.Fasting", text(search, R.id.textTitle));
		search.findViewById(R.id.imageNext).performClick();
		search.findViewById(R.id.imageNext).performClick();
		assertEquals("2.Prayer", text(search, R.id.textTitle));
		assertEquals(2, rows(search, R.id.listView1));
		clickRow(search, R.id.listView1, 1);
		assertEquals(1, prefs().getInt("sectionIndex", -1));
		assertEquals("2.Prayer", MainActivity.chapter);
		assertEquals("TextActivity", nextStarted(search));
	}

	@Test
	public void sectionSearchForgetsOldMatchesWhenTheFullListIsBack() {
		SectionSearch search = sectionSearch();
		// third keeps only 3.Third section on purity; after Next the rows are those of 2.Prayer,
		// and row 0 stores index 0, not the old match's 2.
		type(search, "third");
		search.findViewById(R.id.imageNext).performClick();
		clickRow(search, R.id.listView1, 0);
		assertEquals(0, prefs().getInt("sectionIndex", -1));
		assertEquals("2.Prayer", MainActivity.chapter);

		search = sectionSearch();
		type(search, "third");
		// The same holds after focus returns: row 0 of the full list is index 0.
		search.onWindowFocusChanged(true);
		clickRow(search, R.id.listView1, 0);
		assertEquals(0, prefs().getInt("sectionIndex", -1));
	}

	@Test
	public void wordSearchListsAndMarksTheSectionsThatHoldTheWord() throws Exception {
		// Result rows take the stored text colour, here blue.
		prefs().edit().putInt(Constants.KEY_TEXT_COLOR_PREF, Color.BLUE).commit();
		open(MainActivity.class);
		WordSearch search = open(WordSearch.class);
		type(search, "Water");
		search.findViewById(R.id.searchIcon).performClick();
		// pDialog hides when the search is done.
		waitFor(() -> !search.pDialog.isShowing());
		assertEquals(2, rows(search, R.id.listView1));
		// Water finds two sections, listed by file name; the mark covers the text as written,
		// lowercase here though the query was not.
		assertEquals("1.Clean water.txt", row(search, R.id.listView1, 0));
		assertEquals("2.Washing the hands.txt", row(search, R.id.listView1, 1));
		Spanned shown = (Spanned) shown(search, 0).getText();
		ForegroundColorSpan mark = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
		assertEquals("water", shown.subSequence(shown.getSpanStart(mark), shown.getSpanEnd(mark)).toString());
		assertEquals(Color.BLUE, shown(search, 1).getCurrentTextColor());

		// the shown results stay, and open their sections, until the next search is done
		type(search, "elephant");
		search.findViewById(R.id.searchIcon).performClick();
		assertEquals(2, rows(search, R.id.listView1));
		// Row 1 still opens Washing the hands in 1.Purity at index 1; once done, elephant has
		// matched nothing.
		clickRow(search, R.id.listView1, 1);
		assertEquals(1, prefs().getInt("sectionIndex", -1));
		assertEquals("1.Purity", MainActivity.chapter);
		assertEquals("TextActivity", nextStarted(search));
		waitFor(() -> !search.pDialog.isShowing());
		assertEquals(0, rows(search, R.id.listView1));
	}

	@Test
	public void chooserButtonsOpenTheirSearches() {
		open(MainActivity.class);
		SearchActivity chooser = open(SearchActivity.class);
		// Each button sets searchType before starting its screen.
		chooser.findViewById(R.id.button1).performClick();
		assertEquals("Search Chapter Name", SearchActivity.searchType);
		assertEquals("SearchResult", nextStarted(chooser));
		chooser.findViewById(R.id.button2).performClick();
		assertEquals("Search Section Name", SearchActivity.searchType);
		assertEquals("SectionSearch", nextStarted(chooser));
		chooser.findViewById(R.id.button3).performClick();
		assertEquals("Search Word", SearchActivity.searchType);
		assertEquals("WordSearch", nextStarted(chooser));
	}
}
