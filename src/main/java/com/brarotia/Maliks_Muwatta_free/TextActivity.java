/*
 * Shows one section file from a chapter folder of the "Muwatta Imam Malik" asset tree as styled
 * text, with previous and next buttons that wrap around the chapter's list of sections. onCreate
 * reads display preferences and the saved section index, wires the bottom tabs, the drop-down menu
 * list and the favourite and share buttons, lists the chapter folder into arrSections and then
 * calls loadText. loadText reads the chosen file on a worker thread and posts it to handler, which
 * shows it on the main thread. Favourites are kept in the default shared preferences under
 * "favroite" as comma-joined "chapterIndex:sectionIndex" entries. "sectionIndex" and "lastChapter"
 * are written to the same preferences so later screens resume at the same place.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.brarotia.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TextActivity extends Activity implements View.OnClickListener {
	/**
	 * sectionIndex indexes arrSections and is the value stored under "sectionIndex"; chapterIndex
	 * is the chapter's position in MainActivity.chapterList (-1 if absent) and forms the first
	 * half of each favourite entry.
	 */
	private int sectionIndex, chapterIndex;
	ImageView bookmark, share;
	private TextView txtBook, textTitle;
	float oldTouchValue = 0;
	int size = 22;
	LinearLayout menu;
	/**
	 * Static, so every instance shares it; TextPages clears it and refills it with one string per
	 * screen page.
	 */
	public static List<String> listPages = new ArrayList<String>();
	private String[] arrSections;
	private LinearLayout mainLayout;
	private final int HEIGHT_PAGENO = 20;

	private ImageView imgNext;
	private ImageView imgPrev;
	public static int mScreenIndex = 0;
	private int textColor = Color.BLACK;
	private int backColor = Color.WHITE;
	private boolean bFullScreen = false;
	private String textData;
	/**
	 * Collects the section index of each stored favourite entry that matches the current chapter
	 * and section.
	 */
	public List<Integer> indexs = new ArrayList<Integer>();
	ListView menu_dialog;
	public boolean hideMenu = false;
	/**
	 * True while menu_dialog is hidden and false while it is shown; showMenu flips it, and the tab
	 * and touch handlers read it before acting.
	 */
	public boolean showDialog = true;
	ViewFlipper vFlipper;
	public boolean isAdRemoved = false;
	LinearLayout layoutHadith;
	LinearLayout layoutfav = null;
	LinearLayout layoutSearch = null;
	ProgressDialog pDialog;
	private String saveString = "";

	/**
	 * Mirrors whether "chapterIndex:sectionIndex" is in the favourites string; the bookmark tap
	 * uses it to choose between adding and removing.
	 */
	private boolean checkFav = false;

	private AdView adview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.text);

		// admobs
		// Look up the AdView as a resource and load a request.
		adview = (AdView) this.findViewById(R.id.adview);
		AdRequest requst = new AdRequest.Builder().build();
		adview.loadAd(requst);

		// Loads font size, colours and full-screen mode into fields and applies the window flags
		// before the views are styled.
		InitTextSettings();
		setandAssignListener();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		isAdRemoved = pref.getBoolean("isAdRemoved", isAdRemoved);

		// Must run before loadfavourite and checkorSetBookmark, because both build their keys from
		// chapterIndex and sectionIndex.
		getValueFromDb();
		MainActivity.activityText = "text";
		txtBook = (TextView) findViewById(R.id.textBook);

		textTitle = (TextView) findViewById(R.id.textTitle);

		menu_dialog = (ListView) findViewById(R.id.listView2);

		imgNext = (ImageView) findViewById(R.id.imageNext);
		imgPrev = (ImageView) findViewById(R.id.imagePrev);

		bookmark = (ImageView) findViewById(R.id.bookmark);
		share = (ImageView) findViewById(R.id.share);

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		textTitle.setText(MainActivity.fileText + "");
		// When MainActivity.fileText gives an empty title, the first name listed in the chapter's
		// asset folder is used; a failed listing leaves the title empty.
		if (textTitle.getText().toString().equals("")) {
			try {
				String[] files = this.getAssets().list(
						"Muwatta Imam Malik/" + MainActivity.chapter);
				textTitle.setText(files[0]);
			} catch (Exception e) {
			}
		}

		imgNext.setOnClickListener(this);
		imgPrev.setOnClickListener(this);
		loadfavourite();
		setListener();
		InitTextSettings();
		txtBook.setTextSize(size);
		txtBook.setTextColor(textColor);
		mainLayout.setBackgroundColor(backColor);
		checkorSetBookmark();
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		sectionIndex = sPref.getInt("sectionIndex", 0);
		setMenuDialog();
		SharedPreferences.Editor editor = sPref.edit();
		// Stores the chapter on screen so that menu item 2 can reopen it later.
		editor.putString("lastChapter", MainActivity.chapter);
		editor.commit();

		// arrSections has to be listed before loadText, which opens arrSections[sectionIndex]; the
		// section order is the order the asset listing returns.
		try {
			arrSections = this.getAssets().list(
					"Muwatta Imam Malik/" + MainActivity.chapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		loadText();
	}

	public void getValueFromDb() {
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		sectionIndex = sPref.getInt("sectionIndex", 0);
		chapterIndex = MainActivity.chapterList.indexOf(MainActivity.chapter);
	}

	public void setListener() {
		bookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding appends ",chapterIndex:sectionIndex" to the stored string, e.g. ",1:4"
				// with chapter 2 and section 7 becomes ",1:4,2:7".
				if (!checkFav) {
					saveString = getFavouriteText("favroite");
					saveString = saveString + "," + chapterIndex + ":"
							+ sectionIndex;

					saveText("favroite", saveString);
					Toast.makeText(getApplicationContext(),
							"Current Hadith Successfully added to Favourite List ", Toast.LENGTH_LONG)
							.show();
					bookmark.setImageResource(R.drawable.fav_icon_on1);
					checkFav = true;
				} else {
					Toast.makeText(getApplicationContext(),
							"Current Hadith Successfully removed from Favourite List ", Toast.LENGTH_LONG)
							.show();
					removebookmark(chapterIndex + ":" + sectionIndex);
					bookmark.setImageResource(R.drawable.fav_icon_off);
					checkFav = false;
				}

			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				int index1 = MainActivity.chapter.indexOf(".");
				// Each reference part keeps only the text after its first dot, e.g. a section file
				// "12. Title.txt" gives " Title"; with no dot, indexOf returns -1 and the whole
				// name is kept.
				int index2 = arrSections[sectionIndex].replace(".txt","").indexOf(".");
				String shareBody = "Reference:  Muwatta Imam Malik," + MainActivity.chapter.substring(index1+1) + "," + arrSections[sectionIndex].replace(".txt","").substring(index2+1) + ":-\n\n" + textData;
				sharingIntent
						.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Muwatta Imam Malik");
				startActivity(Intent.createChooser(sharingIntent,
						"Share Hadith"));
			}
		});
	}

	/**
	 * Removes only the first entry equal to entry, then writes every remaining element back with a
	 * leading comma. Empty elements from the split are written back as well, so ",1:4,2:7" minus
	 * "2:7" is stored as ",,1:4".
	 */
	public void removebookmark(String entry) {
		String storeString = "";
		String favrourite = getFavouriteText("favroite");
		String[] info = favrourite.split(",");

		if (info.length > 0) {

			// check bookmark status
			List<String> list = new LinkedList<String>(
					Arrays.asList(info));
			// if this page is already bookmarked, remove bookmark
			if (list.contains(entry)) {
				int index = list.indexOf(entry);
				list.remove(index);
			}

			// store back to string
			for (int i = 0; i < list.size(); i++) {
				storeString = storeString + "," + list.get(i);
			}
			saveText("favroite", storeString);
		}
	}

	/**
	 * Compares whole comma-separated entries, so "2:7" does not match "12:7". A string made only
	 * of commas splits into zero elements and takes the else branch.
	 */
	public void checkorSetBookmark() {

		String favrourite = getFavouriteText("favroite");
		String[] info = favrourite.split(",");

		if (info.length > 0) {
			// check bookmark status
			List<String> list = Arrays.asList(info);
			// if this page is already bookmarked, set bookmark image
			if (list.contains(chapterIndex + ":" + sectionIndex)) {

				bookmark.setImageResource(R.drawable.fav_icon_on1);
				checkFav = true;
			} else {
				bookmark.setImageResource(R.drawable.fav_icon_off);
				checkFav = false;
			}
		} else {
			bookmark.setImageResource(R.drawable.fav_icon_off);
			checkFav = false;
		}
	}

	/**
	 * Performs the same test as checkorSetBookmark but reads the preference directly; the section
	 * navigation methods call it before the new text loads.
	 */
	public void checkBookmark() {
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String string = sPref.getString("favroite", "");
		String[] info = string.split(",");

		if (info.length > 0) {
			// check bookmark status
			List<String> list = Arrays.asList(info);
			// if this page is already bookmarked, set bookmark image
			if (list.contains(chapterIndex + ":" + sectionIndex)) {

				bookmark.setImageResource(R.drawable.fav_icon_on1);
				checkFav = true;
			} else {
				bookmark.setImageResource(R.drawable.fav_icon_off);
				checkFav = false;
			}
		} else {
			bookmark.setImageResource(R.drawable.fav_icon_off);
			checkFav = false;
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(true);
			return pDialog;
		default:
			return null;
		}
	}

	/**
	 * Returns the string stored under "favroite", or "" when nothing has been saved yet.
	 */
	public String getFavouriteText(String key) {
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		return sPref.getString("favroite", "");

	}

	/**
	 * commit writes synchronously, so the next read of the same key in this activity sees the new
	 * value.
	 */
	public void saveText(String key, String text) {
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sPref.edit();
		editor.putString(key, text);
		editor.commit();

	}

	/**
	 * Empty elements are skipped; they come from the leading commas that adding and removing
	 * write.
	 */
	public void loadfavourite() {
		String favrourite = getFavouriteText("favroite");
		if (favrourite != "") {
			String[] array = favrourite.split(",");
			for (int i = 0; i < array.length; i++) {

				if (!array[i].equals("")) {
					String[] info = array[i].split(":");

					if (("" + chapterIndex).equals(info[0])&&(""+sectionIndex).equals( info[1])) {
						indexs.add(Integer.parseInt(info[1]));
					}
				}
			}
		}
	}

	public void setandAssignListener() {
		layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);
		layoutHadith.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the menu list is open, a tap on any tab only closes it; the tab's own
				// action runs on a later tap.
				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
				} else {
					MainActivity.buttonClickSound();

					layoutHadith
							.setBackgroundResource(R.drawable.tab_highlighter);
					// layoutfav and layoutSearch are assigned further down in this method, before
					// any click can reach this handler.
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch
							.setBackgroundResource(R.drawable.bottom_tab_bg);
				}
			}
		});

		menu = (LinearLayout) findViewById(R.id.more_menu);
		menu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The menu is toggled on ACTION_DOWN. Returning true consumes the gesture, so the
				// matching ACTION_UP also arrives here and restores the tab background.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					menu.setBackgroundResource(R.drawable.tab_highlighter);
					MainActivity.buttonClickSound();
					showMenu();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					menu.setBackgroundResource(R.drawable.bottom_tab_bg);
				}
				return true;
			}

		});

		layoutfav = (LinearLayout) findViewById(R.id.layoutfavroit);
		layoutfav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
				} else {
					MainActivity.buttonClickSound();

					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav
							.setBackgroundResource(R.drawable.tab_highlighter);
					layoutSearch
							.setBackgroundResource(R.drawable.bottom_tab_bg);
					MainActivity.activityText = "text";

					// The activity finishes before the favourites screen starts, so Back from that
					// screen does not return to this text.
					TextActivity.this.finish();
					Intent intent = new Intent(getApplicationContext(),
							favrouiteActivity.class);
					TextActivity.this.startActivity(intent);

				}
			}
		});

		layoutSearch = (LinearLayout) findViewById(R.id.layoutSearch);
		layoutSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
				} else {
					MainActivity.buttonClickSound();

					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch
							.setBackgroundResource(R.drawable.tab_highlighter);
					MainActivity.activityText = "text";

					TextActivity.this.finish();
					Intent intent = new Intent(getApplicationContext(),
							WordSearch.class);
					TextActivity.this.startActivity(intent);

				}
			}
		});

		// Starts with the Hadith tab highlighted, since this screen is that tab.
		layoutHadith.setBackgroundResource(R.drawable.tab_highlighter);
		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);

	}

	private void showData(String text) {

		txtBook.setTextSize(size);
		txtBook.setTextColor(textColor);
		txtBook.setText(text);

		// The title is the section file name without ".txt".
		textTitle.setText(arrSections[sectionIndex].replace(".txt", ""));
		mainLayout.setBackgroundColor(backColor);
	}

	public void setMenuDialog() {
		MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());

		menu_dialog.setAdapter(menuAdapter);

		// item listener
		menu_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (position == 0) {

					// Every item first sets showDialog to false and then calls showMenu, which
					// flips it back to true and hides the list. For position 0 that is the whole
					// action, so it only closes the menu.
					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());

				}

				if (position == 1) {

					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					Intent i = new Intent(getApplicationContext(),
							Settings.class);
					startActivity(i);
				}

				if (position == 2) {

					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					SharedPreferences sPref = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());

					TextActivity.this.finish();
					// Reopens the chapter stored under "lastChapter", which onCreate sets to the
					// chapter on screen; the first entry of chapterList is the fallback.
					MainActivity.chapter = sPref.getString("lastChapter",
							MainActivity.chapterList.get(0));

					Intent myintent = new Intent(TextActivity.this,
							TextActivity.class);
					startActivity(myintent);

				}

				if (position == 3) {
					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					// share it
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					// Shares the app's store listing URL, built from this package name.
					String shareBody = "https://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName();
					sharingIntent
							.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
							"Muwatta Imam Malik");
					startActivity(Intent.createChooser(sharingIntent,
							"Share App"));

				}

				if (position == 4) {
					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					// for rate
					Intent mintent = new Intent(Intent.ACTION_VIEW);
					mintent.setData(Uri.parse(Constants.RATE_LINK));
					// A device with no app able to open the rate link only logs the exception
					// instead of crashing.
					try {
						startActivity(mintent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				}

				if (position == 5) {
					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					Intent i = new Intent(getApplicationContext(),
							MainActivity.class);
					// Brings up MainActivity in a new task and then opens Constants.FACEBOOK_LINK
					// in a viewer on top of it.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					String url = Constants.FACEBOOK_LINK;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			}
		});

		LinearLayout l1 = (LinearLayout) findViewById(R.id.linearLayout1);
		l1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A touch on this layout while the menu is open closes it. Returning false lets
				// the touch continue to the views that handle it.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& !showDialog) {

					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());

				}
				return false;
			}
		});

		txtBook.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the text closes an open menu and sets hideMenu; returning false keeps
				// the text view's own touch handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& !showDialog) {
					hideMenu = true;
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());

				}

				return false;
			}
		});
	}

	private void InitTextSettings() {
		SharedPreferences sPrefrence = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// The font size is stored as a string and parsed here; a stored value that is not an
		// integer makes parseInt throw.
		size = Integer.parseInt(sPrefrence.getString(
				Constants.KEY_FONT_SIZE_PREF, "22"));

		bFullScreen = sPrefrence.getBoolean(Constants.KEY_FULL_SCREEN_PREF,
				false);
		updateFullscreenStatus(bFullScreen);

		textColor = sPrefrence.getInt(Constants.KEY_TEXT_COLOR_PREF,
				Color.BLACK);

		backColor = sPrefrence.getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen and opens SectionsActivity, returning without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					SectionsActivity.class));
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key toggles the list and then falls through to the default key handling.
			showMenu();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showMenu() {
		// Each call alternates: hidden becomes shown with the down animation, and shown becomes
		// hidden with the up animation.
		if (showDialog) {
			showDialog = false;
			menu_dialog.setVisibility(View.VISIBLE);
			menu_dialog.setAnimation(MainActivity.downAnimation());
		} else {
			showDialog = true;
			menu_dialog.setVisibility(View.GONE);
			menu_dialog.setAnimation(MainActivity.upAnimation());
		}
	}

	// for full screen
	private void updateFullscreenStatus(boolean bUseFullscreen) {
		// Each branch sets one flag and clears the other, so FLAG_FULLSCREEN and
		// FLAG_FORCE_NOT_FULLSCREEN are never both left on.
		if (bUseFullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow()
					.clearFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	// this function is called after coming back from settings
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && Settings.bSettingsFocus) {
			// The flag is cleared first so the settings are applied once per return, not on every
			// later focus change.
			Settings.bSettingsFocus = false;
			// setting shared text settings
			InitTextSettings();

			txtBook.setTextSize(size);
			txtBook.setTextColor(textColor);

			mainLayout.setBackgroundColor(backColor);

		}
		super.onWindowFocusChanged(hasFocus);
	}

	// the options menu key toggles the custom menu list instead
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		showMenu();
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Splits text into screen-sized pages in listPages. Each page holds as many lines as the
	 * screen height allows. Each line holds as many characters as breakText fits into the screen
	 * width, shortened to end at a newline or after the last space.
	 */
	@SuppressWarnings("deprecation")
	private void TextPages(String text) {

		listPages.clear();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int totalPages = 0;
		String s = text.replace("\r", "");
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(size);
		textPaint.setTextAlign(Paint.Align.LEFT);
		while (s != null && s.length() != 0) {
			totalPages++;
			TextView textView = new TextView(this);
			textView.setMaxHeight(screenHeight);
			textView.setMaxWidth(screenWidth);
			textView.setTextSize(size);
			Paint paint = textView.getPaint();
			int start_index = 0;
			int line_no = 0;
			int breakTextIndex;
			int heightOfTheLine = textView.getLineHeight();
			// For example, a 1920-pixel screen with a 30-pixel line height gives 64 lines per
			// page.
			int numberOfLinesToFitOnScreen = (screenHeight) / heightOfTheLine;
			textView.setLines(numberOfLinesToFitOnScreen);
			Rect bounds = new Rect();
			while (line_no < numberOfLinesToFitOnScreen
					&& start_index < s.length()) {
				// breakText counts how many leading characters of the remaining text fit in
				// screenWidth pixels at the view's paint size.
				breakTextIndex = paint.breakText(s.substring(start_index),
						true, screenWidth, null);
				String line = s.substring(start_index, start_index
						+ breakTextIndex);
				// measure the text line being printed
				paint.getTextBounds(line, 0, line.length(), bounds);
				paint.measureText(line);

				// A newline inside the fitted chunk ends the line just after it. Otherwise the
				// line is cut after the last space, e.g. "ab cd ef" with a fit of 8 becomes "ab cd
				// " with 6 consumed, so words are not split.
				int newLineIndex = line.indexOf("\n");
				if (newLineIndex != -1)
					breakTextIndex = newLineIndex + 1;
				else {
					int lastSpace = line.lastIndexOf(" ");
					if (lastSpace != -1 && lastSpace < breakTextIndex) {
						breakTextIndex = lastSpace + 1;
					}
				}
				start_index = start_index + breakTextIndex;
				line_no++;
			}
			// The page is everything consumed by its lines, and the remainder feeds the next page
			// until no text is left.
			String toBeDisplayed = s.substring(0, start_index);
			s = s.substring(start_index);
			listPages.add(toBeDisplayed);
		}
	}

	/**
	 * Shows progress dialog 1, then reads the whole section file on a worker thread. The text
	 * reaches the views only through handler, on the main thread. If reading throws, no message is
	 * sent and the dialog stays up; it is cancelable so the user can dismiss it. A text that
	 * arrives after another section was chosen is dropped.
	 */
	private void loadText() {

		// Creates or reuses the progress dialog from onCreateDialog with id 1.
		showDialog(1);
		// Fixes the section at call time, so both the file read and the arg1 tag refer to it even
		// if sectionIndex changes during the read.
		final int index = sectionIndex;
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream is = getAssets().open(
							"Muwatta Imam Malik/" + MainActivity.chapter
									+ "/" + arrSections[index]);
					// available() is taken as the full asset length, and the buffer is sized from
					// it.
					int size = is.available();

					byte[] buffer = new byte[size]; // read the entire
													// file
					is.read(buffer);
					is.close();

					// The bytes are decoded with the platform default charset, and carriage
					// returns are removed.
					String mytextData = new String(buffer).replace(
							"\r",
							"");

					Message msg = new Message();
					msg.what = 1;
					// Two trailing newlines are added. The handler keeps the same string in textData
					// for the share text, unless another section was chosen while this one loaded.
					msg.obj = mytextData+"\n\n";
					msg.arg1 = index;
					handler.sendMessage(msg);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						Log.e("Error", e1.getMessage().toString());
						e1.printStackTrace();
					}
				}
			}
		}).start();

	}

	/**
	 * Moves forward and wraps to the first section, e.g. with 10 sections index 9 becomes 0. The
	 * new index is saved before the icon is refreshed and the text loaded.
	 */
	private void NextSection() {

		if (sectionIndex + 1 < arrSections.length) {
			sectionIndex += 1;
		} else {
			sectionIndex = 0;
		}
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sPref.edit();
		editor.putInt("sectionIndex", sectionIndex);
		editor.commit();
		checkBookmark();
		loadText();

	}

	/**
	 * Moves back and wraps to the last section, e.g. with 10 sections index 0 becomes 9.
	 */
	private void PrevSection() {

		if (sectionIndex >= 1) {
			sectionIndex -= 1;
		} else {
			sectionIndex = arrSections.length - 1;
		}

		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sPref.edit();
		editor.putInt("sectionIndex", sectionIndex);
		editor.commit();
		checkBookmark();
		loadText();

	}

	/**
	 * Only the next and previous arrows are registered with this listener in onCreate.
	 */
	public void onClick(View v) {
		if (v.equals(imgNext)) {
			MainActivity.buttonClickSound();
			NextSection();
		} else if (v.equals(imgPrev)) {
			MainActivity.buttonClickSound();
			PrevSection();
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The arg1 check compares the section the text was read for with the current one, so
			// only the latest request is shown.
			if (msg.what == 1 && msg.arg1 == sectionIndex) {

				// removeDialog drops the cached dialog, so the next showDialog(1) builds a new one
				// through onCreateDialog.
				removeDialog(1);
				if (pDialog != null)
					pDialog.dismiss();
				String msge = (String) msg.obj;
				// textData holds the shown text so the share button can include it.
				textData = msge;
				showData(msge);
			}

		}
	};
}
