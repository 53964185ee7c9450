/*
 * An Android screen that searches every section file of one chapter for a typed term and lists the
 * matching sections, with the term highlighted. The chapter comes from the stored "chapterIndex".
 * The search runs on a worker thread, and its results are swapped in on the main thread through
 * the handler, which then rebuilds the list adapter and closes the progress dialog. Tapping a
 * result saves its section index and opens the text screen. The bottom tabs, the menu button and
 * the pop-down menu list share the showDialog flag, which is true while the menu is hidden.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarotia.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordSearch extends Activity {
	private	AdView				adview;
	LinearLayout			layoutHadith;
	public LinearLayout li;
	LinearLayout			menu;
	ListView				menu_dialog;
	HighlightAdapter myAdapter;
	ProgressDialog			pDialog;
	ImageView				searchBtn;
	ListView				searchList;
	EditText				searchText;
	boolean					isfScreen	= false;
	public boolean			hideMenu	= false;
	int						index		= 0;
	/**
	 * Names of the matching section files, in list order. Each entry lines up by position with
	 * searchData.
	 */
	ArrayList<String>		selectArray	= new ArrayList<String>();
	/**
	 * One "chapter:section" entry per row. For example, the fifth file of chapter 2 is stored as
	 * "2:4".
	 */
	ArrayList<String>		searchData	= new ArrayList<String>();

	

	List<String> wordsList = new ArrayList<String>();

	/**
	 * The term of the last finished search, handed to HighlightAdapter so it can mark matches in
	 * each row.
	 */
	String					Text		= "";

	
	public boolean isAdRemoved=false;
	
	/**
	 * True means the menu list is hidden and tab clicks navigate. False means the menu is open,
	 * and the next tab click or list or field touch only closes it.
	 */
	public boolean		showDialog		= true;
	
	LinearLayout			layoutfav		= null;
	LinearLayout			layoutSearch	= null;

	/**
	 * Built on the main thread, so work posted to it runs on the main thread too. The worker
	 * thread reaches it through handler.post.
	 */
	public Handler			handler			= new Handler() {
												public void handleMessage(Message msg) {
													super.handleMessage(msg);
													if (msg.what == 1) {
														myAdapter = new HighlightAdapter(WordSearch.this, selectArray, Text);
														searchList.setAdapter(myAdapter);
														// Removing managed dialog 1 makes the next
														// showDialog(1) call onCreateDialog again, which
														// builds a fresh pDialog.
														removeDialog(1);
														if (pDialog != null) {
															pDialog.dismiss();
														}
													}

												}

											};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Runs every time focus returns, for example after Settings, so background colour and
			// fullscreen follow the current preferences. The background defaults to white.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			if (li != null) {
				li.setBackgroundColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE));
			}
			if (searchList != null) {
				searchList.setAdapter(myAdapter);
			}
			isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
			updateFullscreenStatus(isfScreen);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below, or those calls find
		// nothing.
		setContentView(R.layout.word_search);
	
		
		
		  adview = (AdView) findViewById(R.id.adview);
          AdRequest requst=new AdRequest.Builder().build();
          adview.loadAd(requst);
        
		// The tab listeners read menu_dialog, which is only assigned a few lines later. They are
		// safe to attach here because they only read it when clicked.
		setandAssignListener();
		 isAdRemoved = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAdRemoved", false);
		 
		searchText = (EditText) findViewById(R.id.searchEt);
		searchList = (ListView) findViewById(R.id.listView1);
		menu_dialog = (ListView) findViewById(R.id.listView2);
		searchBtn = (ImageView) findViewById(R.id.searchIcon);
		li = (LinearLayout) findViewById(R.id.mainLayout);
		// The Hadith tab reads this value, so from this screen it always routes to TextActivity.
		MainActivity.activityText = "text";
		// Must run after searchList, searchText and menu_dialog are assigned, because it attaches
		// listeners to all three.
		setMenuDialog();
		final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor editor = sPref.edit();
		index = sPref.getInt("chapterIndex", 0);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// This calls Activity.showDialog(int), not the boolean field. Id 1 leads to
				// onCreateDialog, which shows the progress dialog.
				showDialog(1);
				// found and foundData are filled in step. Row n of the list is found[n], and
				// foundData[n] holds where that row came from. Each search fills its own lists,
				// so the shown list and another search never share them.
				final String term = searchText.getText().toString();
				final ArrayList<String> found = new ArrayList<String>();
				final ArrayList<String> foundData = new ArrayList<String>();
				Thread t1 = new Thread(new Runnable() {
					public void run() {

						try {
							// Lists the section files in the chapter's asset folder. The loop's j
							// is each file's position in this array.
							String[] sectionArray = getAssets().list("Muwatta Imam Malik/" + MainActivity.chapterList.get(index));
							List<String> sectionList = Arrays.asList(sectionArray);
							for (int j = 0; j < sectionList.size(); j++) {
								InputStream is = getAssets().open("Muwatta Imam Malik/" + MainActivity.chapterList.get(index) + "/" + sectionList.get(j));
								int size = is.available();
								byte[] buffer = new byte[size];
								is.read(buffer);
								is.close();
								// Decodes the bytes with the platform default charset.
								String textData = new String(buffer);
								// Line breaks are deleted, not replaced with spaces, so
								// "peace\nbe" becomes "peacebe" before matching.
								textData = textData.replace("\r", "");
								textData = textData.replace("\n", "");

								// A case-insensitive substring test. An empty term is contained in
								// every text, so it lists every section.
								if (textData.toLowerCase().contains(term.toLowerCase())) {
									String[] words = textData.split(" ");
									wordsList = Arrays.asList(words);
									wordsList = toLowerCase(wordsList);
									found.add(sectionList.get(j));
									foundData.add(index + ":" + j);
								}
							}

							// Sent only when every section has been read. An exception skips it.
							// The results and their word replace the shown ones on the main thread.
							final Message msg = new Message();
							msg.what = 1;
							handler.post(new Runnable() {
								public void run() {
									selectArray = found;
									searchData = foundData;
									WordSearch.this.Text = term;
									handler.handleMessage(msg);
								}
							});

						}

						catch (Exception e) {
							// On failure no result is posted, so the progress dialog stays up
							// until the user cancels it.
							Log.e("Error", e.getMessage().toString());
							e.printStackTrace();
						}
					}
				});
				t1.start();

			}
		});
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the clicked row, which lines up with searchData.
				String[] info = searchData.get(position).split(":");
				MainActivity.chapter = MainActivity.chapterList.get(Integer.parseInt(info[0]));
				editor.putInt("sectionIndex", Integer.parseInt(info[1]));
				// commit writes synchronously, so the section index is saved before TextActivity
				// starts.
				editor.commit();
				// Finishing first removes this screen from the back stack. startActivity still
				// runs afterwards.
				finish();
				
				
				startActivity(new Intent(WordSearch.this, TextActivity.class));
			}
		});

	}

	/**
	 * Updates fullscreen status
	 */
	private void updateFullscreenStatus(boolean bUseFullscreen) {
		// Each branch sets one flag and clears the opposite one, so the two flags are never both
		// set.
		if (bUseFullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

		else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/* Function for search and bookmark button */

	public void setandAssignListener() {
		layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);
		layoutHadith.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// While the menu is open, the first click only closes it and does not navigate.
				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
				} else {

					layoutHadith.setBackgroundResource(R.drawable.tab_highlighter);

					// layoutfav and layoutSearch are assigned later in this method, before any
					// click can arrive.
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);

					finish();
					MainActivity.buttonClickSound();
					if (MainActivity.activityText.equals("chapter")) {
						startActivity(new Intent(getApplicationContext(), SearchResult.class));
					} else if(MainActivity.activityText.equals("text")){
						
						
						startActivity(new Intent(getApplicationContext(),TextActivity.class));
					}
					else{
						startActivity(new Intent(getApplicationContext(),SectionSearch.class));
						
					}
				}
			}
		});

		menu = (LinearLayout) findViewById(R.id.more_menu);
		// The menu opens or closes on ACTION_DOWN. Returning true consumes the touch, so the later
		// ACTION_UP still arrives to reset the background.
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
			public void onClick(View arg0) {
				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
				} else {

					MainActivity.buttonClickSound();
					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav.setBackgroundResource(R.drawable.tab_highlighter);
					layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);
					finish();
					startActivity(new Intent(getApplicationContext(), favrouiteActivity.class));
				}
			}
		});

		layoutSearch = (LinearLayout) findViewById(R.id.layoutSearch);
		layoutSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
				} else {

					// This screen is already the search screen, so the tab only moves the
					// highlight.
					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch.setBackgroundResource(R.drawable.tab_highlighter);

				}
			}
		});

		// Starts with the Search tab highlighted, matching this screen.
		layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutSearch.setBackgroundResource(R.drawable.tab_highlighter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean val = true;
		// Back leaves for TextActivity instead of the previous screen, and returns false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(getApplicationContext(), TextActivity.class));
			val = false;
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				showMenu();
			}

			// The menu key toggles the menu and still passes on to the default handling.
			val = super.onKeyDown(keyCode, event);
		}
		return val;
	}

	/**
	 * Flips showDialog and the menu's visibility together. Hidden becomes shown and shown becomes
	 * hidden.
	 */
	public void showMenu() {

		if (showDialog == true) {
			showDialog = false;
			menu_dialog.setVisibility(View.VISIBLE);
			menu_dialog.setAnimation(MainActivity.downAnimation());
		} else {
			showDialog = true;
			menu_dialog.setVisibility(View.GONE);
			menu_dialog.setAnimation(MainActivity.upAnimation());

		}
	}

	/* Function for Option menu */

	public void setMenuDialog() {
		
		
		MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
		menu_dialog.setAdapter(menuAdapter);
		menu_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Item Click Listener for the menu
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each item first sets showDialog to false, so the showMenu call always takes the
				// closing branch: false becomes true and the menu is hidden.
				if (position == 0) {
					showDialog = false;
					showMenu();
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
				}

				if (position == 1) {
					showDialog = false;
					MainActivity.buttonClickSound();
					showMenu();
					startActivity(new Intent(getApplicationContext(), Settings.class));
				}

				if (position == 2) {
					// lastSave
					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					finish();
					// Falls back to the first chapter when no last chapter has been saved.
					MainActivity.chapter = sPref.getString("lastChapter", MainActivity.chapterList.get(0));
					startActivity(new Intent(WordSearch.this, TextActivity.class));
				}

				if (position == 3) {
					// share
					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					// Shares the app's store page link, built from the package name.
					String shareMessage = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
					intent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Muwatta Imam Malik");
					startActivity(Intent.createChooser(intent, "Share App"));
				}
				if (position == 4) {
					// Rate
					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					Intent mintent = new Intent(Intent.ACTION_VIEW);
					mintent.setData(Uri.parse(Constants.RATE_LINK));
					// Without an app that can open the rating link, the error is only printed.
					try {
						startActivity(mintent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

				if (position == 5) {
					// contact
					showDialog = false;
					showMenu();
					MainActivity.buttonClickSound();
					// Brings up MainActivity in a new task and then opens the contact link over
					// it.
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
		// Touch Listener For ListView
		searchList.setOnTouchListener(new View.OnTouchListener() {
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
				// Returning false lets the list still scroll and take item clicks. The touch only
				// closes an open menu.
				return false;
			}
		});
		// Touch Listener for the search field
		searchText.setOnTouchListener(new View.OnTouchListener() {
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
				// Returning false keeps normal focus and typing in the search field.
				return false;
			}
		});
	}

	/* Function for dialog box */
	public Dialog onCreateDialog(int id) {
		// Only id 1 builds a dialog, and any other id returns null. The dialog is also kept in
		// pDialog so the handler can dismiss it.
		Dialog dialog = null;
		if (id == 1) {
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(true);
			dialog = pDialog;
		}
		return dialog;
	}

	/* Convert list word to lower case */

	public List<String> toLowerCase(List<String> list) {

		for (int i = 0; i < list.size(); i++) {
			list.set(i, list.get(i).toLowerCase());

		}
		return list;
	}
}
