/*
 * Stand-in for the ad service's InterstitialAd. There is no ad service here: a request loads
 * nothing, so isLoaded stays false and there is never an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		// Never true, unlike a loaded real ad.
		return false;
	}

	public void show() {
	}
}
