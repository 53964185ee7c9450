package com.brarotia.utils;

/**
 * Preference keys, the book name and the links that the screens share.
 */
public class Constants {
	public static final String KEY_FONT_SIZE_PREF = "fontSize";
	public static final String KEY_TEXT_COLOR_PREF = "textColor";
	public static final String KEY_BACKGROUND_PREF = "backgroundColor";
	public static final String KEY_FULL_SCREEN_PREF = "fullScreen";

	public static final String BOOK_NAME = "Muwatta Imam Malik";
	public static final String RATE_LINK = "market://details?id=com.brarotia.Maliks_Muwatta_free";
	public static final String FACEBOOK_LINK = "http://www.facebook.com/examplepublisher";
}
