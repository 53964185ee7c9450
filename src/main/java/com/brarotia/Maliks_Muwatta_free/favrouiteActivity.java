/*
 * Shows the user's saved favourites as a list and lets a tap on an entry open that chapter and
 * section in the text screen. Favourites come from one preference string of "chapter:section"
 * entries. Each entry is turned into a display line by finding the chapter's asset folder and the
 * file at the section's position in it. A bottom tab bar and a pop-up menu list share two flags:
 * showDialog is true while the menu is hidden, and hideMenu marks that the last touch only closed
 * the menu. The screen to return to is chosen from MainActivity.activityText. onCreate must run
 * loadGui before loadData and setMenuDialog, because both use the list views that loadGui finds.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brarotia.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class favrouiteActivity extends Activity {
	ListView favList;
	FavouriteAdapter adapter;
	/**
	 * Raw "chapter:section" entries. Position i must match position i of textList, since a tap
	 * reads both lists with the same index.
	 */
	List<String> list;
	public LinearLayout li;
	LinearLayout layoutHadith;
	ListView menu_dialog;
	LinearLayout menu;
	/**
	 * True means the menu list is hidden and the next press opens it. False means it is open.
	 */
	public boolean showDialog = true;
	/**
	 * Set when a touch closes the open menu, so that the item click from the same touch is
	 * ignored.
	 */
	public boolean hideMenu = false;
	public boolean isfScreen = false;

	/**
	 * Stays null until setandAssignListener finds the tab views.
	 */
	LinearLayout layoutfav = null;
	LinearLayout layoutSearch = null;
	private AdView adview;
	public boolean isAdRemoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favouite);
		adview = (AdView) findViewById(R.id.adview);
		AdRequest requst = new AdRequest.Builder().build();
		adview.loadAd(requst);
		// These listeners refer to menu_dialog before loadGui assigns it. That works because they
		// only use it once an event arrives.
		setandAssignListener();
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(this);
		isAdRemoved = shared.getBoolean("isAdRemoved", false);

		loadGui();
		loadData();
		setMenuDialog();
	}

	public void loadGui() {
		favList = (ListView) findViewById(R.id.listView1);
		menu_dialog = (ListView) findViewById(R.id.listView2);
		li = (LinearLayout) findViewById(R.id.mainLayout);
		LinearLayout l1 = (LinearLayout) findViewById(R.id.linearLayout1);
		l1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the list still gets the touch and fires its item click, which
				// hideMenu then swallows.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!showDialog) {
						hideMenu = true;
						showDialog = true;
						menu_dialog.setVisibility(View.GONE);

						menu_dialog.setAnimation(MainActivity.upAnimation());
					}
				}
				return false;
			}
		});
		favList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!showDialog) {
						hideMenu = true;
						showDialog = true;
						menu_dialog.setVisibility(View.GONE);

						menu_dialog.setAnimation(MainActivity.upAnimation());
					}
				}
				return false;
			}
		});

		favList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// a touch that only closed the menu does not open an item
				if (hideMenu) {
					hideMenu = false;
					return;
				}

				// For the entry "3:12", details[0] is "3", the chapter index into
				// MainActivity.chapterList, and details[1] is "12", the section index.
				String details[] = list.get(position).split(":");

				// The display line is "chapterName: \nfileName", so the part after the line break
				// is the file name without its extension.
				String fileStr[] = textList.get(position).split("\n");
				if (fileStr.length > 0)
					MainActivity.fileText = fileStr[1];
				MainActivity.buttonClickSound();
				MainActivity.chapter = MainActivity.chapterList
						.get(Integer.parseInt(details[0]));
				SharedPreferences sPref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = sPref.edit();
				editor.putInt("sectionIndex", Integer.parseInt(details[1]));
				editor.putInt("chapterIndex", Integer.parseInt(details[0]));
				// commit writes at once, so the indices are saved before the next screen is
				// started.
				editor.commit();

				// Finishing first keeps this screen off the back stack.
				favrouiteActivity.this.finish();
				Intent i = new Intent(favrouiteActivity.this,
						TextActivity.class);
				startActivity(i);
			}
		});

	}

	/**
	 * Sets one window flag and clears the opposite one, so the fullscreen and not-fullscreen flags
	 * are never both set.
	 */
	private void updateFullscreenStatus(boolean bUseFullscreen) {
		if (bUseFullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void loadData() {

		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// favourites are stored as "chapter:section" entries separated by commas
		String favroit = sPref.getString("favroite", "");
		// Empty entries, such as the one before the leading comma, are removed by the loop. For
		// example, "3:12,5:0" gives the entries "3:12" and "5:0". With no entry at all, a toast
		// says so.
		String s[] = favroit.split(",");
		// Removing the commas makes a string of commas alone count as having no favourites.
		if (favroit.replace(",", "").length() > 0) {
			list = new LinkedList<String>(Arrays.asList(s));
			// i-- after a removal keeps the index on the element that moved into the freed slot.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(""))
					list.remove(i--);
				else {
					// getfile appends the display line to textList in the same order as list.
					getfile(list.get(i));
				}
			}

			adapter = new FavouriteAdapter(this, textList);

			favList.setAdapter(adapter);
		} else {
			Toast.makeText(getApplicationContext(), "No Favourites Found",
					Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * Created when the instance is built, so it already exists when loadData runs from onCreate.
	 */
	List<String> textList = new ArrayList<String>();

	/**
	 * Toggles the menu list and picks the matching slide animation. Opening also clears hideMenu.
	 */
	public void showMenu() {
		if (showDialog) {
			showDialog = false;
			hideMenu = false;
			menu_dialog.setVisibility(View.VISIBLE);

			menu_dialog.setAnimation(MainActivity.downAnimation());
		} else {
			showDialog = true;
			menu_dialog.setVisibility(View.GONE);
			menu_dialog.setAnimation(MainActivity.upAnimation());
		}
	}

	/**
	 * Each time focus returns, this rebinds the list, then re-reads the background colour and
	 * fullscreen preferences. Changes to them made on another screen take effect here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			if (favList != null) {
				favList.setAdapter(adapter);
			}
			if (li != null) {
				li.setBackgroundColor(prefs.getInt(
						Constants.KEY_BACKGROUND_PREF, Color.WHITE));
			}

			isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF,
					false);

			updateFullscreenStatus(isfScreen);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Back finishes this screen and starts the one named by MainActivity.activityText: "chapter"
	 * gives MainActivity, "text" gives TextActivity, and anything else gives SectionsActivity. The
	 * default back handling is skipped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (MainActivity.activityText.equals("chapter"))
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
			else if (MainActivity.activityText.equals("text"))
				startActivity(new Intent(getApplicationContext(),
						TextActivity.class));
			else
				startActivity(new Intent(getApplicationContext(),
						SectionsActivity.class));
			return false;
		} else {
			// The menu key toggles the menu and is still passed on to the default handling.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				showMenu();
			}
			result = super.onKeyDown(keyCode, msg);
		}
		return result;
	}

	/**
	 * Lists the asset folder "Muwatta Imam Malik/<chapter name>" and takes the file at the section
	 * index in that listing's order. For "3:12", it uses the name of chapterList entry 3 and the
	 * 13th file, and a file "Foo.txt" shows as "Foo".
	 */
	public void getfile(String stat) {

		AssetManager assetManager = getAssets();

		String details[] = stat.split(":");
		String chapterName = MainActivity.chapterList.get(Integer
				.parseInt(details[0]));
		try {

			String files[] = assetManager.list("Muwatta Imam Malik/"
					+ chapterName);
			String file1 = files[Integer.parseInt(details[1])];

			// drop the four-character file extension
			textList.add(chapterName + ": \n"
					+ file1.substring(0, file1.length() - 4));

		} catch (IOException e) {

			// On an IOException nothing is added to textList.
			e.printStackTrace();
		}
	}

	/**
	 * Menu rows by position: 0 closes the menu, 1 opens Settings, 2 opens the last read chapter, 3
	 * shares the app, 4 opens the rating link, and 5 opens the link from Constants.
	 */
	public void setMenuDialog() {

		MenuAdapter adapter = new MenuAdapter(getApplicationContext());
		menu_dialog.setAdapter(adapter);
		menu_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position == 0) {
					// Setting showDialog to false makes showMenu take its closing branch, so
					// picking any row also hides the menu.
					showDialog = false;
					MainActivity.buttonClickSound();
					showMenu();
					menu_dialog.setVisibility(View.GONE);

					menu_dialog.setAnimation(MainActivity.upAnimation());
				}
				if (position == 1) {
					showDialog = false;
					MainActivity.buttonClickSound();
					showMenu();
					startActivity(new Intent(getApplicationContext(),
							Settings.class));
				}
				if (position == 2) {
					showDialog = false;
					MainActivity.buttonClickSound();
					showMenu();
					SharedPreferences sPref = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					// Falls back to the first chapter when no last chapter was saved.
					MainActivity.chapter = sPref.getString("lastChapter",
							MainActivity.chapterList.get(0));
					startActivity(new Intent(favrouiteActivity.this,
							TextActivity.class));
				}
				if (position == 3) {
					showDialog = false;
					MainActivity.buttonClickSound();
					showMenu();
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					// The shared text is a store address built from this app's package name.
					String msg = "https://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName();
					intent.putExtra(Intent.EXTRA_TEXT, msg);
					intent.putExtra(Intent.EXTRA_SUBJECT, "Muwatta Imam Malik");
					startActivity(Intent.createChooser(intent, "Share App"));
				}
				if (position == 4) {
					showDialog = false;
					MainActivity.buttonClickSound();
					showMenu();
					Intent mintent = new Intent(Intent.ACTION_VIEW);
					mintent.setData(Uri.parse(Constants.RATE_LINK));
					// If no app can open the rating link, the exception is caught and only
					// printed.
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
					// Starting a new activity from the application context needs
					// FLAG_ACTIVITY_NEW_TASK.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					String url = Constants.FACEBOOK_LINK;
					Intent ic = new Intent(Intent.ACTION_VIEW);
					ic.setData(Uri.parse(url));
					startActivity(ic);
				}

			}
		});

	}

	/**
	 * Sets up the bottom tabs. While the menu is open, a tap on a tab only closes the menu.
	 * Otherwise it highlights that tab and acts.
	 */
	public void setandAssignListener() {
		layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);
		layoutHadith.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!showDialog) {
						showDialog = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog
								.setAnimation(MainActivity.upAnimation());
					} else {
						MainActivity.buttonClickSound();
						layoutHadith
								.setBackgroundResource(R.drawable.tab_highlighter);
						layoutfav
								.setBackgroundResource(R.drawable.bottom_tab_bg);
						layoutSearch
								.setBackgroundResource(R.drawable.bottom_tab_bg);
						favrouiteActivity.this.finish();
						if (MainActivity.activityText.equals("chapter"))
							startActivity(new Intent(getApplicationContext(),
									MainActivity.class));
						else if (MainActivity.activityText.equals("text"))
							startActivity(new Intent(getApplicationContext(),
									TextActivity.class));
						else
							startActivity(new Intent(getApplicationContext(),
									SectionsActivity.class));
					}
				}
				// Returning true consumes every touch on this tab.
				return true;
			}
		});

		menu = (LinearLayout) findViewById(R.id.more_menu);
		// The "more" tab is highlighted while pressed and gets its normal background back when the
		// finger lifts.
		menu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
				// The favourites tab is the current screen, so it only moves the highlight and
				// does not navigate.
				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog
							.setAnimation(MainActivity.upAnimation());
				} else {
					MainActivity.buttonClickSound();
					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav.setBackgroundResource(R.drawable.tab_highlighter);
					layoutSearch
							.setBackgroundResource(R.drawable.bottom_tab_bg);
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
					menu_dialog
							.setAnimation(MainActivity.upAnimation());
				} else {
					MainActivity.buttonClickSound();
					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch
							.setBackgroundResource(R.drawable.tab_highlighter);
					favrouiteActivity.this.finish();

					// Picks the search screen that matches MainActivity.activityText, in the same
					// way as back navigation.
					if (MainActivity.activityText.equals("chapter"))
						startActivity(new Intent(getApplicationContext(),
								SearchResult.class));
					else if (MainActivity.activityText.equals("text"))
						startActivity(new Intent(getApplicationContext(),
								WordSearch.class));
					else
						startActivity(new Intent(getApplicationContext(),
								SectionSearch.class));
				}
			}
		});

		// Starts with the favourites tab highlighted, since it is the current screen.
		layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutfav.setBackgroundResource(R.drawable.tab_highlighter);
		layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);
	}
}
