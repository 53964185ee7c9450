/*
 * Shows a searchable list of chapters under a bottom tab bar and a drop-down menu, with a banner
 * ad loaded on creation. When the search type names neither sections nor words, a text watcher
 * filters MainActivity.chapterList into selectArray as the user types. A tapped chapter is saved
 * as "chapterIndex" in shared preferences before SectionsActivity opens. The flag showDialog is
 * shared by every handler: true means the menu is closed, showMenu toggles it, and touches
 * elsewhere close it. hideMenu lets a list tap that closes the menu skip selecting a chapter. On
 * regaining focus the full list, background colour and fullscreen setting are restored.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarotia.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SearchResult extends Activity {

	ListView searchList;
	EditText searchText;
	LinearLayout layoutHadith, menu;
	public LinearLayout li;
	DisplayAdapter mAdapter;
	/**
	 * Set when a list touch closes the open menu, so the click that follows only clears it instead
	 * of opening a chapter.
	 */
	public boolean hideMenu = false;
	ListView menu_dialog;
	/**
	 * True while the drop-down menu is hidden; showMenu and every tab and touch handler read and
	 * flip it.
	 */
	public boolean showDialog = true;
	private AdView adview;
	public boolean isAdRemoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_result);
		adview = (AdView) findViewById(R.id.adview);
    	AdRequest requst = new AdRequest.Builder().build();
    	adview.loadAd(requst);
		MainActivity.activityText = "chapter";
		setandAssignListener();
		isAdRemoved = PreferenceManager.getDefaultSharedPreferences(SearchResult.this)
				.getBoolean("isAdRemoved", false);

		li = (LinearLayout) findViewById(R.id.mainLayout);
		
		searchText = (EditText) findViewById(R.id.searchEt);
		searchText.setHint(SearchActivity.searchType);
		searchList = (ListView) findViewById(R.id.listView1);
		menu_dialog = (ListView) findViewById(R.id.listView2);

		// Must come after the lookups of searchText, searchList and menu_dialog, because
		// setMenuDialog attaches touch listeners to all three.
		setMenuDialog();
		// For section or word searches this activity attaches no watcher, click handler or adapter
		// to the list.
		if (SearchActivity.searchType.contains("Section")
				|| SearchActivity.searchType.contains("Word")) {
			
		} else {
			final SharedPreferences sPref;
			sPref = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			final SharedPreferences.Editor editor = sPref.edit();
			// Filter the chapter list as the user types
			searchText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Rebuilt on every keystroke with a case-insensitive substring match, so
					// typing "pray" keeps "Prayer" and an empty query keeps every chapter.
					selectArray.clear();
					for (int i = 0; i < MainActivity.chapterList.size(); i++) {
						if (MainActivity.chapterList.get(i).toLowerCase()
								.contains(searchText.getText().toString().toLowerCase())) {
							selectArray.add(MainActivity.chapterList.get(i));
						}
					}
					HighlightAdapter ad = new HighlightAdapter(SearchResult.this,
														selectArray, searchText.getText().toString());
					searchList.setAdapter(ad);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The touch that closed the menu reaches this click too, so it is consumed
					// here and the flag is reset.
					if (hideMenu) {
						hideMenu = false;
					} else {
						MainActivity.buttonClickSound();
						// selectArray is empty when no text has been typed or focus has put the
						// full list back. The list then shows chapterList, so position indexes it.
						if (selectArray.size() == 0) {
							String name = MainActivity.chapterList
									.get(position);
							// Both branches store the chapter's position in the full list, so
							// filtered positions are mapped back by name. For example, with
							// chapterList [A, Bx, Cx] and query "x", selectArray is [Bx, Cx];
							// position 1 gives Cx, stored as index 2.
							editor.putInt("chapterIndex",
									MainActivity.chapterList.indexOf(name));
							editor.commit();
							MainActivity.chapter = MainActivity.chapterList
									.get(position);
						} else {
							String name = selectArray.get(position);
							editor.putInt("chapterIndex",
									MainActivity.chapterList.indexOf(name));
							editor.commit();
							MainActivity.chapter = selectArray.get(position);
						}
						finish();
						startActivity(new Intent(SearchResult.this,
								SectionsActivity.class));
					}
				}
			});
			// The unfiltered adapter is kept in mAdapter so onWindowFocusChanged can put it back.
			mAdapter = new DisplayAdapter(this, MainActivity.chapterList);
			searchList.setAdapter(mAdapter);
		}

	}
	
	ArrayList<String> selectArray = new ArrayList<String>();


	/**
	 * Each branch sets one window flag and clears its opposite, so the two flags are never both
	 * present.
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

	boolean isfScreen = false;

	/**
	 * Every menu entry sets showDialog to false before calling showMenu, which makes showMenu take
	 * its closing branch and hide the menu.
	 */
	public void setMenuDialog() {
		MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
		menu_dialog.setAdapter(menuAdapter);
		menu_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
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
					// Opens the chapter saved as "lastChapter", or the first chapter if none was
					// saved.
					MainActivity.chapter = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
							.getString("lastChapter", MainActivity.chapterList.get(0));
					startActivity(new Intent(SearchResult.this,
							TextActivity.class));
				}
				if (position == 3) {
					showDialog = false;
					MainActivity.buttonClickSound();
					showMenu();
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					String body = "https://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName();
					intent.putExtra(Intent.EXTRA_TEXT, body);
					intent.putExtra(Intent.EXTRA_SUBJECT, "Muwatta Imam Malik");
					startActivity(Intent.createChooser(intent, "Share App"));
				}
				if (position == 4) {
					showDialog = false;
					MainActivity.buttonClickSound();
					showMenu();
					Intent mintent = new Intent(Intent.ACTION_VIEW);
					mintent.setData(Uri.parse(Constants.RATE_LINK));
					// The link may have no app to handle it; the exception is only logged, so the
					// activity stays open.
					try {
						startActivity(mintent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				if (position == 5) {
					showDialog = false;
					MainActivity.buttonClickSound();
					showMenu();
					// Starts MainActivity in a new task and then opens the configured link on top
					// of it.
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);

			        String url = Constants.FACEBOOK_LINK;
			        Intent i1 = new Intent(Intent.ACTION_VIEW);
			        i1.setData(Uri.parse(url));
			        startActivity(i1);
				}
			}
		});
		LinearLayout l1 = (LinearLayout) findViewById(R.id.linearLayout1);
		l1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch continue to the view's normal handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!showDialog) {
						showDialog = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(MainActivity.upAnimation());
					}
				}
				return false;
			}
		});
		searchText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!showDialog) {
						// Touching the search box closes the menu without arming hideMenu, so
						// typing is not affected.
						hideMenu = false;
						showDialog = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(MainActivity.upAnimation());
					}
				}
				return false;
			}
		});
		searchList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!showDialog) {
						// Touching the list while the menu is open arms hideMenu, so the click
						// that follows only closes the menu.
						hideMenu = true;
						showDialog = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(MainActivity.upAnimation());
					}
				}
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes this screen and opens MainActivity; returning false here skips the
		// superclass handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			startActivity(new Intent(getApplicationContext(),
					MainActivity.class));
			return false;
		case KeyEvent.KEYCODE_MENU:
			// The menu key toggles the menu and then falls through to the default key handling.
			showMenu();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on the first focus and again after returning from screens such as Settings, so
		// newly saved background and fullscreen choices take effect.
		if (hasFocus) {
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			if (li != null)
				li.setBackgroundColor(prefs.getInt(
						Constants.KEY_BACKGROUND_PREF, Color.WHITE));
			if (searchList != null)
				searchList.setAdapter(mAdapter);
			// With the full list shown again, selectArray must be empty so the click handler
			// indexes chapterList directly.
			selectArray.clear();
			isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
			updateFullscreenStatus(isfScreen);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	LinearLayout layoutfav = null, layoutSearch = null;

	/**
	 * Each tab first closes an open menu, and only a tap made while the menu is closed switches
	 * screens. layoutfav and layoutSearch are assigned further down, but the listeners that use
	 * them run only after this method returns.
	 */
	public void setandAssignListener() {
		layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);
		layoutHadith.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
				} else {
					MainActivity.buttonClickSound();
					layoutHadith
							.setBackgroundResource(R.drawable.tab_highlighter);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);
					finish();
					startActivity(new Intent(getApplicationContext(),
							MainActivity.class));
				}
			}
		});

		menu = (LinearLayout) findViewById(R.id.more_menu);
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
				// Returning true consumes the whole gesture, so the down and up events both reach
				// this listener to set and clear the highlight.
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
					layoutfav.setBackgroundResource(R.drawable.tab_highlighter);
					layoutSearch
							.setBackgroundResource(R.drawable.bottom_tab_bg);
					finish();
					startActivity(new Intent(getApplicationContext(),
							favrouiteActivity.class));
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
				}
			}
		});

		// This screen is the search tab, so it starts highlighted.
		layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutSearch.setBackgroundResource(R.drawable.tab_highlighter);
	}

	public void showMenu() {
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

}
