/*
 * Preference screen for the reader: font size, text and background colours and full screen, plus
 * about, help and share entries. onCreate loads the layout from settings_prefrences and attaches
 * listeners. Each change is written straight to the default SharedPreferences under the Constants
 * keys, and summaries and current values are filled from the same keys. Defaults are "22" for font
 * size, black text, a white background and full screen off. Other screens, such as
 * SectionsActivity in onWindowFocusChanged, read these keys back. The static bSettingsFocus
 * becomes true whenever a setting changes or a colour preference is clicked.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.brarotia.utils.Constants;
import com.brarotia.view.CustomPreference;

public class Settings extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	
	ListPreference fontSizePref;
	CheckBoxPreference fullScreentPref;
	CustomPreference textColorPref;
	CustomPreference backgroundColorPref;
	AlertDialog alertDialog;
	/**
	 * Text shown in the About dialog.
	 */
	private String about = "Sample Apps started development work in 2011 for Android Operating System and " +
			"provided very nice and helpful apps to android users, mostly we have worked on Islamic " +
			"application and also we are working on General apps for our users. Our Aim is to providing a valuable and useful apps " +
			"to android users and for that vision we are working hard to develop something that required our users and also help them. " +
			"For suggestions and comments on our applications you can write us on contact@mail.example, we will reply you as soon as " +
			"possible and will try to improve & develop something that you will require from us.";
	
	/**
	 * Text shown in the Help dialog; its step 7 names 22 as the default font size, which matches
	 * the default used below.
	 */
	private String help = "How to play this app:" +
			"\nIt's easy to use app and every age of person can use it easily, but still if " +
			"you can't understand how to use then read the instructions clearly.\n\n" +
			"1. After installation Run the application." +
			"\n2. Welcome screen will display at start, you can tab on it to pass it away." +
			"\n3. After the welcome screen there will be Muwatta Imam Malik book's chapter list, you can select any one of these chapter that you want to read." +
			"\n4. After Chapter Selection it will take you on the Section Menu List." +
			"\n5. There you can also choice your desired section that you want to read." +
			"\n6. And Finally the Hadiths will be displayed after chose the section from the list." +
			"\n7. If you want to Increase or Decrease the font size of text then Click on Menu button on mobile and then go into setting, there you can select the font size according to your desire, by default font is 22." +
			"\n8. You can also Change the color that of displayed Hadiths from setting." +
			"\n9. If you have any other confusion or want to ask any one else question then write us on this email address: contact@mail.example.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings_prefrences);
		Preference aboutPref = findPreference("about");
				aboutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Returns true from showAboutDialog, marking the click as handled.
						return showAboutDialog();		
		
				}
		});
		
		Preference helpPref = findPreference("help");
		helpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				return showHelpDialog();		

			}
		});	
		
		Preference sharePref = findPreference("share");
		sharePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// The shared text is a store link built from this app's package name.
				String msg = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
				intent.putExtra(Intent.EXTRA_TEXT, msg);
				intent.putExtra(Intent.EXTRA_SUBJECT, Constants.BOOK_NAME);

				startActivity(Intent.createChooser(intent, "Share App"));
				
				// Returns false after starting the chooser, leaving the click unhandled for
				// default processing.
				return false;
				
			}	
		});
		

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		fontSizePref = (ListPreference) findPreference(Constants.KEY_FONT_SIZE_PREF);
		// The summary shows the stored value in brackets, e.g. "[22]".
		fontSizePref.setSummary("[" + prefs.getString(Constants.KEY_FONT_SIZE_PREF, "22") + "]");
		fontSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				// Flags that a setting changed.
				bSettingsFocus = true;
				editor.putString(Constants.KEY_FONT_SIZE_PREF, (String) newValue);
				editor.commit();
				fontSizePref.setSummary("[" + newValue + "]");
				// Returning true also lets the ListPreference store the new value itself, under
				// the same key just committed.
				return true;
			}
		});
		textColorPref = (CustomPreference) findPreference(Constants.KEY_TEXT_COLOR_PREF);
		// Both colour preferences share this activity's onPreferenceClick, which only sets
		// bSettingsFocus and returns false so the preference's own click handling still runs.
		textColorPref.setOnPreferenceClickListener(this);
		backgroundColorPref = (CustomPreference) findPreference(Constants.KEY_BACKGROUND_PREF);
		backgroundColorPref.setOnPreferenceClickListener(this);
		fullScreentPref = (CheckBoxPreference)findPreference(Constants.KEY_FULL_SCREEN_PREF);
		// The summary reads "[Enable]" or "[Disable]" from the stored flag, defaulting to off.
		if(prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false)){
			fullScreentPref.setSummary("[" + "Enable" + "]");
		} else {
			fullScreentPref.setSummary("[" + "Disable" + "]");
		}
		fullScreentPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				bSettingsFocus = true;
				// The checkbox, the stored flag and the summary are all updated from newValue.
				fullScreentPref.setChecked((Boolean)newValue);
				editor.putBoolean(Constants.KEY_FULL_SCREEN_PREF, (Boolean)newValue);
				editor.commit();
				if((Boolean)newValue){
					fullScreentPref.setSummary("[" + "Enable" + "]");
				} else {
					fullScreentPref.setSummary("[" + "Disable" + "]");
				}
				return true;
			}
		});
		// These lines run after the listeners are attached, so each widget shows the stored value,
		// using the same defaults as the summaries.
		fontSizePref.setValue(prefs.getString(Constants.KEY_FONT_SIZE_PREF, "22"));
		textColorPref.setColor(prefs.getInt(Constants.KEY_TEXT_COLOR_PREF, Color.BLACK));
		backgroundColorPref.setColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE));
		fullScreentPref.setChecked(prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false));
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only finishes this screen, returning to the screen that opened it, and skips
			// the default handling.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Set to true by every change listener and colour click here; it is never reset in this class.
	 */
	public static boolean bSettingsFocus = false;
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		bSettingsFocus = true;
		return false;
	}
	
	
	private boolean showAboutDialog() {
		
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		
		mBuilder.setTitle("About");
		mBuilder.setMessage(about);
		
				
		mBuilder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Dismisses the dialog stored in the shared alertDialog field, which both
				// showAboutDialog and showHelpDialog overwrite with the dialog they just created.
				alertDialog.dismiss();
				
			}
			
		});
				
		alertDialog = mBuilder.create();
		alertDialog.show();
		// Returning true marks the About click as handled.
		return true;
	}
	
	
private boolean showHelpDialog() {
		
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		
		mBuilder.setTitle("Help");
		mBuilder.setMessage(help);
		
				
		mBuilder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				alertDialog.dismiss();
				
			}
			
		});
				
		alertDialog = mBuilder.create();
		alertDialog.show();
		// Returning true marks the Help click as handled.
		return true;
	}

}
