/*
 * Stand-in for the ad service's full-screen ad: it counts as loaded once a request was given,
 * and show() displays nothing but records the call.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdRequest request;
	private int shown;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public boolean isLoaded() {
		return request != null;
	}

	public void show() {
		shown++;
	}

	public int getShownCount() {
		return shown;
	}
}
