/*
 * Shows the sections of one chapter of the book, where chapters are the subfolders of the "Muwatta
 * Imam Malik" asset folder and sections are the .txt files inside each. onCreate restores the
 * saved chapter index and lists the chapters, then loadSections fills the list. The arrow buttons
 * move the index with wraparound, save it and reload. Picking a section stores its asset path in
 * the static section field and opens TextActivity. Every tab, touch and key handler shares the
 * showDialog flag, which tracks whether the overflow menu list is hidden (true) or shown (false);
 * while the menu is open, a tap on a tab only closes it.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotia.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class SectionsActivity extends Activity implements View.OnClickListener{

	/**
	 * Asset path of the chosen section, such as "Muwatta Imam Malik/<chapter>/<section>.txt". It
	 * is static so the next activity can read it, and it is set just before TextActivity starts.
	 */
	public static String section;
	private AdView adview;
	private ImageView  imgNext, imgPrev; 
	private TextView textTitle;
	private ListView lvSections;
	public LinearLayout li;
	List<String> listSections;
	DisplayAdapter mListAdapter;
	LinearLayout menu,layoutHadith, layoutSearch; 	
	/**
	 * chapterIndex is the position in arrChapters shown now and saved under "chapterIndex";
	 * totalChapter is arrChapters.length.
	 */
	private int chapterIndex, totalChapter;
	int mode = 0;
	boolean isfScreen = false; 
	ListView menu_dialog;
	/**
	 * Set when a touch on the section list closes the menu, so the item click from that same tap
	 * is swallowed instead of opening a section.
	 */
	public boolean hideMenu = false;
	/**
	 * True means the menu list is hidden; showMenu flips it, and handlers set it to false first
	 * when they want showMenu to hide the list.
	 */
	public boolean showDialog = true;
	private String[] arrChapters = null;
	public boolean isAdRemoved = false;
	LinearLayout layoutfav = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sections);
		
			adview = (AdView) this.findViewById(R.id.adview);
			AdRequest requst = new AdRequest.Builder().build();
			adview.loadAd(requst);
		
		lvSections			= (ListView) findViewById(R.id.listView1);
		menu_dialog			= (ListView) findViewById(R.id.listView2);
		textTitle			= (TextView) findViewById(R.id.textTitle);
		
		// Both calls use menu_dialog and lvSections found just above; setMenuDialog also attaches
		// a touch listener to lvSections.
		setandAssignListener();	
		setMenuDialog();
		
		isAdRemoved = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAdRemoved", false);
		
		imgNext				= (ImageView) findViewById(R.id.imageNext);
		imgPrev				= (ImageView) findViewById(R.id.imagePrev);	
		li					= (LinearLayout) findViewById(R.id.mainLayout);
		
		imgNext.setOnClickListener(this);
		imgPrev.setOnClickListener(this);
		
		SharedPreferences  sPref = PreferenceManager
		.getDefaultSharedPreferences(getApplicationContext());
		// Restores the chapter last shown, defaulting to the first chapter (index 0).
		chapterIndex 	= sPref.getInt("chapterIndex", 0);
		try {
			// The order of this listing defines chapterIndex and the order used by next/previous
			// navigation.
			arrChapters = getAssets().list("Muwatta Imam Malik");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		totalChapter 	= arrChapters.length;
		// Runs only after arrChapters and chapterIndex are set, because loadSections reads both.
		loadSections();
	}
/**
 * 	
 * This function is used to display the Menu when clicked on Menu Button of phone other than
 * on Hadith text page.
 * After Clicking it will Display the list of Option Displayed on Screen
 */
	public void showMenu() {
		// When hidden, the list is shown with the down animation; otherwise it is hidden with the
		// up animation, and the flag is flipped either way.
		if (showDialog == true) {
			showDialog = false;
			menu_dialog.setVisibility(View.VISIBLE);
			menu_dialog.setAnimation(MainActivity.downAnimation());
		}

		else {
			showDialog = true;
			menu_dialog.setVisibility(View.GONE);
			menu_dialog.setAnimation(MainActivity.upAnimation());
		}
	}
/**
 *  This function is dedicated for assigning the ID and performing action by Click on the bottom tabs of this screen 
 *
 */
	public void setandAssignListener()
	{



		layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);
		layoutHadith.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With the menu open the tap only closes it; otherwise it just highlights the
				// Hadith tab, which is this screen, so no navigation happens.
				if(showDialog == false)
				{
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());	

				}
				else
				{
					MainActivity.buttonClickSound();

					layoutHadith.setBackgroundResource(R.drawable.tab_highlighter);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);
				
				}

			}
		});			


		menu = (LinearLayout)findViewById(R.id.more_menu);
		menu.setOnTouchListener(new View.OnTouchListener() {



			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch-down highlights the More tab and toggles the menu, and touch-up restores
				// the background; returning true consumes the whole gesture.
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					menu.setBackgroundResource(R.drawable.tab_highlighter);
					MainActivity.buttonClickSound();
					showMenu();
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{


					menu.setBackgroundResource(R.drawable.bottom_tab_bg);
				}
				return true;
			}
		});	


		




		layoutfav = (LinearLayout) findViewById(R.id.layoutfavroit);
		layoutfav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(showDialog == false)
				{
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());	

				}
				else
				{
					MainActivity.buttonClickSound();

					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav.setBackgroundResource(R.drawable.tab_highlighter);
					layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);
					// This screen is finished rather than left on the back stack before
					// favrouiteActivity starts, with MainActivity.activityText set to "section"
					// first.
					MainActivity.activityText = "section";
					finish();
					startActivity(new Intent(getApplicationContext(),favrouiteActivity.class));
				}


			}
		});	
		layoutSearch = (LinearLayout)findViewById(R.id.layoutSearch);
		layoutSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(showDialog == false)
				{
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());	

				}
				else
				{
					MainActivity.buttonClickSound();

					layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch.setBackgroundResource(R.drawable.tab_highlighter);
					finish();
					startActivity(new Intent(getApplicationContext(),SectionSearch.class));
				}


			}
		});	


		// Initial tab state: Hadith is highlighted because this screen belongs to that tab.
		layoutHadith.setBackgroundResource(R.drawable.tab_highlighter);
		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);
	}

	/**
	 * This function is used to initialize and assign action on Menu Dialog functions. 
	 * 
	 */
	
	public void setMenuDialog() {
		MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
		menu_dialog.setAdapter(menuAdapter);
		menu_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener()
									    	{
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long id) {
								// Menu rows map to actions by index: 0 closes the menu, 1 opens
								// Settings, 2 resumes the last chapter, 3 shares the store link, 4
								// opens a store search and 5 opens a web page. Each branch sets
								// showDialog to false before calling showMenu, so the toggle
								// always takes its hide branch.
								if (position == 0) {
									showDialog = false;
									showMenu();

									menu_dialog	.setVisibility(View.GONE);
									menu_dialog.setAnimation(MainActivity.upAnimation());
								}

								if (position == 1) {

									showDialog = false;
									MainActivity.buttonClickSound();
									showMenu();
									startActivity(new Intent(getApplicationContext(),Settings.class));
								}

								if (position == 2) {
									showDialog = false;
									showMenu();
									MainActivity.buttonClickSound();
									SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());					
									
									finish();
									// Uses the first entry of MainActivity.chapterList when no
									// "lastChapter" has been saved.
									MainActivity.chapter =  sPref.getString("lastChapter",MainActivity.chapterList.get(0));
									startActivity(new Intent(SectionsActivity.this, TextActivity.class));
									
									
							
									
								}
								if (position == 3) {
									showDialog = false;
									showMenu();

									MainActivity.buttonClickSound();
									final Intent intent = new Intent(
											Intent.ACTION_SEND);
									intent.setType("text/plain");
									String msg = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
									intent.putExtra(Intent.EXTRA_TEXT,
											msg);
									intent.putExtra(Intent.EXTRA_SUBJECT,
											"Muwatta Imam Malik");

									startActivity(Intent.createChooser(intent,
											"Share App"));
								}
								if (position == 4) {
									showDialog = false;
									showMenu();

									MainActivity.buttonClickSound();
									Intent myInt = new Intent(
											Intent.ACTION_VIEW);
									myInt.setData(Uri
											.parse("market://search?q=examplesoft"));
									// If no app handles market: URIs, the exception is caught and
									// logged instead of closing the screen.
									try {
										startActivity(myInt);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}
								}
								if (position == 5) {
									showDialog = false;
									showMenu();

									MainActivity.buttonClickSound();
									Intent i = new Intent(
											getApplicationContext(),
											MainActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(i);

									String url = "http://www.facebook.com/examplesoft";
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									startActivity(intent);
								}
							}
						    }
								);
		
		LinearLayout l1 = (LinearLayout) findViewById(R.id.linearLayout1);
		l1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch-down on this layout closes an open menu. Returning false lets the touch
				// continue to normal handling.
				if (MotionEvent.ACTION_DOWN == event.getAction()) {
					if (showDialog == false) {
						showDialog = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(MainActivity.upAnimation());
					}
				}
				return false;
			}
		});
		lvSections.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same as above, but it also sets hideMenu so the item click that follows from
				// this tap is ignored.
				if (MotionEvent.ACTION_DOWN == event.getAction()) {
					if (showDialog == false) {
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
	

	/**
	 *  Back returns to the main screen, the Menu key toggles the menu list.
	 */
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and starts MainActivity explicitly. Returning false skips
		// super, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(getApplicationContext(),MainActivity.class));
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The Menu key toggles the list, then falls through to the default handling.
			showMenu();

		}
		return super.onKeyDown(keyCode, event);

	}
/**
 * 		Applies the background color and full screen option from the settings
 * 
 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs whenever the window regains focus, for example after returning from Settings, so
		// colour and full-screen changes apply without recreating the activity; the background
		// defaults to white.
		if (hasFocus == true) {
			SharedPreferences prefs = PreferenceManager	.getDefaultSharedPreferences(getApplicationContext());
			
			if (li != null)
				li.setBackgroundColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF,
						Color.WHITE));
			
			// Without braces, this if governs only the setAdapter call; setting the adapter again
			// makes the list rebuild its rows.
			if (lvSections != null)
				
			
				lvSections.setAdapter(mListAdapter);
			
			isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
			updateFullscreenStatus(isfScreen);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * This function is used to Implement the Full Screen option as Selected via SETTINGS.
	 * @param bUseFullscreen
	 */
	private void updateFullscreenStatus(boolean bUseFullscreen) {
		// Adds one flag and clears its opposite, so only one of FLAG_FULLSCREEN and
		// FLAG_FORCE_NOT_FULLSCREEN stays set.
		if (bUseFullscreen) 
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);} 
		else 
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	private void loadSections() {
		String[] files = null;
		try
		{
			// Publishes the current chapter name in the shared MainActivity.chapter, which also
			// builds the folder path listed next.
			MainActivity.chapter = arrChapters[chapterIndex];
			files = getAssets().list("Muwatta Imam Malik/" + MainActivity.chapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		textTitle.setText(MainActivity.chapter);
		// Arrays.asList wraps the array in a fixed-size list, so set works. The loop strips ".txt"
		// for display, e.g. "Prayer.txt" becomes "Prayer"; replace removes every occurrence, not
		// only the suffix.
		listSections = Arrays.asList(files);	
		
		for (int i = 0; i < listSections.size(); i++) {
			listSections.set(i, listSections.get(i).replace(".txt", ""));
		}

		SharedPreferences  sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		final SharedPreferences.Editor editor = sPref.edit();
			
		mListAdapter = new DisplayAdapter(SectionsActivity.this, listSections);
		lvSections.setAdapter(mListAdapter);

		lvSections.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{

				// A tap that just closed the menu is consumed here and clears the flag for the
				// next tap.
				if (hideMenu) 
				{
					hideMenu = false;
				} 
				else
				{
					
					MainActivity.buttonClickSound();
					// Saves the chosen position under "sectionIndex" before leaving.
					editor.putInt("sectionIndex", position);
					editor.commit();
					MainActivity.fileText = listSections.get(position);
					// Adds ".txt" back to the displayed name to rebuild the asset path.
					section = "Muwatta Imam Malik/" + MainActivity.chapter + "/"	+ listSections.get(position) + ".txt";

					finish();
					startActivity(new Intent(SectionsActivity.this,	TextActivity.class));					
					
				}

			}
		});

		
	}	
	
	/* This function is applied to Procced for Next Chapter of the Book */
	private void NextChapter() {
		
		// Wraps forward: with 10 chapters, index 9 goes to 0.
		if (chapterIndex + 1 < totalChapter) {
			chapterIndex++;
		} else
			chapterIndex = 0;
		
		SharedPreferences  sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
		final SharedPreferences.Editor editor = sPref.edit();
		// Saved so onCreate reopens this chapter next time.
		editor.putInt("chapterIndex", chapterIndex);
		editor.commit(); 
		
		loadSections();
	}
	
	/*This function is applied to perform for the Previous Chapter */
	private void PrevChapter() {
		// Wraps backward: with 10 chapters, index 0 goes to 9.
		if (chapterIndex >= 1) {
			chapterIndex--;
		} else
			chapterIndex = totalChapter - 1;
		
		SharedPreferences  sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
		final SharedPreferences.Editor editor = sPref.edit();
		editor.putInt("chapterIndex", chapterIndex);
		editor.commit(); 
		
		loadSections();
	}

	@Override
	public void onClick(View v) {
		// Compares against the two arrow views, the only views registered with this listener.
		if (v.equals(imgNext)) {
			MainActivity.buttonClickSound();
			NextChapter();
		}
		if (v.equals(imgPrev)) {
			MainActivity.buttonClickSound();
			PrevChapter();
		}
		
	}

}
