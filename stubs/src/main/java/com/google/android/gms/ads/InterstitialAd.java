// Stand-in for Google's Mobile Ads SDK class of the same name, which no registry here serves:
// no network and no real ad; loading marks the ad loaded, show() logs it and it is no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd
{
	private static final String TAG = "InterstitialAd";
	private String adUnitId;
	private boolean loaded = false;

	public InterstitialAd(Context context)
	{
	}

	/**
	 * A second call just replaces the id here, whereas the SDK throws IllegalStateException once
	 * an id is set.
	 */
	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * This logs even when nothing is loaded, whereas the SDK shows nothing in that case.
	 */
	public void show()
	{
		Log.i(TAG, "Showing interstitial ad " + adUnitId);
		loaded = false;
	}
}
