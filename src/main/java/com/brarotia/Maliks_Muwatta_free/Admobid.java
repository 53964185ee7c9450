/*
 * Holds two ad unit identifier strings as static class-level fields.
 */
package com.brarotia.Maliks_Muwatta_free;

public class Admobid {
	public static String ADMOB_BANNER_AD = "ca-app-pub-0000000000000000/0000000000";
	private static String ADMOB_INTERSTITIAL_AD = "ca-app-pub-0000000000000000/1111111111";
}
