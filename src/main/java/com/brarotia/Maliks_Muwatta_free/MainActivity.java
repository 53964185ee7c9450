/*
 * Shows the chapter list built from an asset folder, a bottom tab bar and a slide-in menu, and
 * sends the user on to the other screens. onCreate loads the banner and interstitial ads, wires
 * the tabs and click sound in setandAssignListener, then the menu in setMenuDialog, then fills the
 * list through ListAdapter. The showDialog flag is shared by every touch handler: true means the
 * menu is hidden, and a tap while the menu shows only hides it. A chosen chapter is passed on
 * through the static chapter field and the "chapterIndex" preference before this screen finishes
 * and the next one starts.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotia.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity {

	public static String activityText = "";
	public static String fileText = "";
	private ListView lvChapters;
	LinearLayout layoutHadith;
	/**
	 * Static so that the static buttonClickSound can reach a context; it points at the most
	 * recently created MainActivity.
	 */
	public static Context con;
	public static SoundPool spool;
	public static int soundId;
	int mode = 0;
	/**
	 * showDialog true means the menu is hidden. hideMenu is set by the list's touch listener so
	 * that the item click following a menu-closing tap is swallowed.
	 */
	public boolean showDialog = true, hideMenu = false;
	LinearLayout menu;
	ListView menu_dialog;
	ListAdapter mListAdapter;
	SharedPreferences colorPref;
	/**
	 * Static view of the same asset names as listChapters, reachable without an instance.
	 */
	public static List<String> chapterList;
	public LinearLayout li;
	TimerDialogManager tdm;
	Bundle tempBundle;
	boolean isfScreen = false;
	LinearLayout layoutfav = null;
	LinearLayout layoutSearch = null;
	public boolean isAdRemoved = false;
	/**
	 * Name of the chapter handed to the next activity through this static field rather than
	 * through intent extras.
	 */
	public static String chapter;
	private AdView adview;

	private static String ADMOB_INTERSTITIAL_AD = "ca-app-pub-0000000000000000/0000000000";
	private InterstitialAd interstitialAd;

	List<String> listChapters;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		adview = (AdView) findViewById(R.id.adview);
		AdRequest requst = new AdRequest.Builder().build();
		adview.loadAd(requst);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_AD);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		// Must be set before any handler calls buttonClickSound, which reads con.
		con = this;

		setandAssignListener();
		activityText = "chapter";

		lvChapters = (ListView) findViewById(R.id.listView1);

		menu_dialog = (ListView) findViewById(R.id.listView2);

		li = (LinearLayout) findViewById(R.id.mainLayout);

		// Needs menu_dialog and lvChapters from the lookups above, because it attaches touch
		// listeners to both.
		setMenuDialog();

		String[] files = null;

		try {
			// Each file or subfolder name directly inside this asset folder becomes one chapter
			// row, in the order the list call returns.
			files = this.getAssets().list("Muwatta Imam Malik");
		} catch (IOException e) {
			e.printStackTrace();
		}

		chapterList = Arrays.asList(files);
		listChapters = Arrays.asList(files);
		mListAdapter = new ListAdapter(this);

		isAdRemoved = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("isAdRemoved", false);

		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor editor = sPref.edit();

		lvChapters.setAdapter(mListAdapter);

		lvChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {

				// The ACTION_DOWN touch that closed the menu arrives before this click, so the
				// click is consumed here and the flag reset.
				if (hideMenu) {
					hideMenu = false;
				} else {

					buttonClickSound();

					editor.putInt("chapterIndex", position);
					// commit writes synchronously, so the index is stored before this screen
					// finishes.
					editor.commit();

					chapter = listChapters.get(position);
					// finish removes this screen from the back stack before the sections screen
					// opens.
					finish();
					startActivity(new Intent(MainActivity.this,
							SectionsActivity.class));

				}
			}
								});

		showSetting();

		tdm = new TimerDialogManager(MainActivity.this, MainActivity.this);
		tdm.showDialgs();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The interstitial loads only once, in onCreate, so it is shown on any later resume once
		// that load has completed.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

	}

	/**
	 * Adds one window flag and clears the opposite one, so the window can switch into and out of
	 * fullscreen.
	 */
	private void updateFullscreenStatus(boolean bUseFullscreen) {
		if (bUseFullscreen) {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

											/**
											 * Menu rows 1 to 5 each trigger an action; any other
											 * position does nothing. For example, row 2 opens
											 * TextActivity with the saved lastChapter, or the
											 * first asset name when none has been saved.
											 */
											public void setMenuDialog() {

		MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
		menu_dialog.setAdapter(menuAdapter);

		menu_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				if (position == 1) {
					// Setting false first makes showMenu take its hide branch, so the menu slides
					// away and showDialog ends up true before Settings opens.
					showDialog = false;
					buttonClickSound();
					showMenu();
					startActivity(new Intent(getApplicationContext(),
							Settings.class));
				}

				if (position == 2) {
					showDialog = true;
					buttonClickSound();
					finish();
					SharedPreferences sPref = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					chapter = sPref.getString("lastChapter",
							listChapters.get(0));

					startActivity(new Intent(MainActivity.this,
							TextActivity.class));
				}

				if (position == 3) {
					showDialog = true;
					buttonClickSound();

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					final String msg = "https://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName();

					intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					intent.putExtra(Intent.EXTRA_SUBJECT, "Muwatta Imam Malik");
					startActivity(Intent.createChooser(intent, "Share App"));
				}

				if (position == 4) {
					showDialog = true;
					buttonClickSound();

					Intent mintent = new Intent(Intent.ACTION_VIEW);
					mintent.setData(Uri.parse(Constants.RATE_LINK));

					try {
						startActivity(mintent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

				if (position == 5) {
					showDialog = true;
					buttonClickSound();

					Intent i = new Intent(getApplicationContext(),
							MainActivity.class);
					// NEW_TASK is set because the intent is built from the application context;
					// the link view is then started on top of it.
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
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false leaves the touch to the normal handling; a down touch while the
				// menu shows only hides it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (showDialog) {
					}

					else {
						showDialog = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(upAnimation());
					}
				}
				return false;
			}
								});

		lvChapters.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (showDialog) {

					} else {
						// Unlike the layout listener above, this one also sets hideMenu, so the
						// list click arriving right after the touch does not open a chapter.
						hideMenu = true;
						showDialog = true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(upAnimation());
					}
				}

				return false;
			}
								});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back opens the exit confirmation instead of closing; returning false keeps the
			// default handling from running.
			exitDialog();
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key toggles the menu and is then still passed to the default handling.
			showMenu();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitDialog() {

		final Dialog exitDialog = new Dialog(MainActivity.this);
		// Not cancelable, so back or an outside tap cannot close it; only its two buttons can.
		exitDialog.setCancelable(false);
		exitDialog.setContentView(R.layout.exitdialog);

		// A transparent background lets the dialog layout's own shape show without the default
		// window frame.
		exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView laterbtn = (TextView) exitDialog.findViewById(R.id.ok);
		TextView likebtn = (TextView) exitDialog.findViewById(R.id.Cancel);

		laterbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonClickSound();
				// The ok button finishes the activity; the Cancel button only closes the dialog.
				finish();
				exitDialog.cancel();
				exitDialog.dismiss();
			}
		});

		likebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonClickSound();
				exitDialog.cancel();
				exitDialog.dismiss();
			}
		});

		exitDialog.show();
	}

	/**
	 * Each tab follows the same rule: while the menu shows, a tap only hides it; otherwise it
	 * plays the click, highlights itself and, for favourites and search, replaces this screen.
	 */
	public void setandAssignListener() {
		activityText = "chapter";

		layoutHadith = (LinearLayout) findViewById(R.id.layoutHadith);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The pool holds at most 10 simultaneous streams. The click is loaded once and replayed by
		// soundId. Later MainActivity screens keep the pool made by the first one.
		if (spool == null) {
			spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			soundId = spool.load(MainActivity.this, R.raw.click, 1);
		}

		layoutHadith.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(upAnimation());
				} else {
					buttonClickSound();
					layoutHadith.setBackgroundResource(R.drawable.tab_highlighter);
					// layoutfav and layoutSearch are assigned further down in this method, which
					// always runs before a user can tap.
					layoutfav
							.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch
							.setBackgroundResource(R.drawable.bottom_tab_bg);
				}

			}
		});

		layoutfav = (LinearLayout) findViewById(R.id.layoutfavroit);
		layoutfav.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (!showDialog) {
					showDialog = true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(upAnimation());
				} else {
					buttonClickSound();
					layoutHadith
					.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav.setBackgroundResource(R.drawable.tab_highlighter);
					layoutSearch
							.setBackgroundResource(R.drawable.bottom_tab_bg);
					finish();
					activityText = "chapter";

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
					menu_dialog.setAnimation(upAnimation());
				} else {
					buttonClickSound();
					layoutHadith
					.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
					layoutSearch
					.setBackgroundResource(R.drawable.tab_highlighter);

					finish();
					startActivity(new Intent(getApplicationContext(),
							SearchResult.class));
					// Set on the main thread right after startActivity, which returns before the
					// new screen's onCreate runs, so SearchResult sees this mode.
					SearchActivity.searchType = "Search Chapter Name";
				}
			}
								});

		menu = (LinearLayout) findViewById(R.id.more_menu);

		// Returning true consumes the gesture so ACTION_UP arrives here too and restores the
		// normal background.
		menu.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					buttonClickSound();
					menu.setBackgroundResource(R.drawable.tab_highlighter);
					showMenu();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					menu.setBackgroundResource(R.drawable.bottom_tab_bg);
				}
				return true;
			}
		});

		// The chapter tab starts highlighted, since this screen is the chapter list.
		layoutHadith.setBackgroundResource(R.drawable.tab_highlighter);
		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);
	}

	@SuppressWarnings("deprecation")
	public static void buttonClickSound() {

		AudioManager audioManager = (AudioManager) con
				.getSystemService(Context.AUDIO_SERVICE);
		float volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundId, volume, volume, 1, 0, 1.0f);

	}

	/**
	 * Toggles the menu: showing it slides it in from below, hiding it slides it back down.
	 */
	public void showMenu() {
		if (showDialog) {
			showDialog = false;
			menu_dialog.setVisibility(View.VISIBLE);
			menu_dialog.setAnimation(downAnimation());
		} else {
			showDialog = true;
			menu_dialog.setVisibility(View.GONE);
			menu_dialog.setAnimation(upAnimation());
		}
	}

	public void showSetting() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Both views may still be null when this runs before their lookups, hence the checks.
		if (li != null)
			li.setBackgroundColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF,
					Color.WHITE));

		if (lvChapters != null) {
			lvChapters.setAdapter(mListAdapter);

		}

		isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
		updateFullscreenStatus(isfScreen);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus, for example on return from Settings, reapplies background and
		// fullscreen preferences and refreshes the rows' text colour by re-setting the adapter.
		if (hasFocus) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

			if (li != null)
				li.setBackgroundColor(prefs.getInt(
						Constants.KEY_BACKGROUND_PREF, Color.WHITE));

			if (lvChapters != null) {
				lvChapters.setAdapter(mListAdapter);

			}

			isfScreen = prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
			updateFullscreenStatus(isfScreen);
		} else {

			// Forcing false makes showMenu take its hide branch, so the menu always closes when
			// focus is lost.
			showDialog = false;
			showMenu();

		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void setSelection() {

	}

	// ******Slide****
	public static Animation upAnimation() {
		// Moves the view from its place to 350 pixels below over 500 ms, speeding up; used when
		// hiding the menu.
		Animation up_anim = new TranslateAnimation(0, 0, 0, 350);
		up_anim.setDuration(500);
		up_anim.setInterpolator(new AccelerateInterpolator());
		return up_anim;
	}

	// ******back Slide****

	public static Animation downAnimation() {
		// The reverse path: starts 350 pixels below and ends in place; used when showing the menu.
		Animation up_anim = new TranslateAnimation(0, 0, 350, 0);
		up_anim.setDuration(500);
		up_anim.setInterpolator(new AccelerateInterpolator());
		return up_anim;

	}

	/**
	 * Reads the outer activity's listChapters directly; every item id is 0.
	 */
	public class ListAdapter extends BaseAdapter {

		public ListAdapter(Context context) {
		}

		public int getCount() {
			return listChapters.size();
		}

		public Object getItem(int position) {
			return listChapters.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			// colorPref is set only while inflating a new row, and the first rows are always
			// inflated, so it is set before any recycled row is reused.
			if (convertView == null) {
				holder = new Holder();
				colorPref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				convertView = getLayoutInflater().inflate(
						R.layout.list_content, parent, false);

				holder.txtName = (TextView) convertView
						.findViewById(R.id.textName);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			try {

				holder.txtName.setText(listChapters.get(position));

				if ((position + 1) % 2 != 0)
					holder.txtName
							.setTextColor(colorPref.getInt(
									Constants.KEY_TEXT_COLOR_PREF,
									Color.BLACK));
				else
					holder.txtName
							.setTextColor(colorPref.getInt(
									Constants.KEY_TEXT_COLOR_PREF,
									Color.BLACK));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		class Holder {
			TextView txtName;
		}
	}
}
