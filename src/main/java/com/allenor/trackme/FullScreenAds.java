package com.allenor.trackme;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullScreenAds
{
	private String ADMOB_AD_ID = "ca-app-pub-0000000000000000/0000000000";
	private InterstitialAd adMobFullscreenAd = null;
	
	public void loadFullScreenAds(Context context)
	{
		adMobFullscreenAd = new InterstitialAd(context);
		adMobFullscreenAd.setAdUnitId(ADMOB_AD_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobFullscreenAd.loadAd(adRequest);
	}
	
	public void showFullScreenAds()
	{
		if (adMobFullscreenAd != null && adMobFullscreenAd.isLoaded()) 
		{
		    adMobFullscreenAd.show();
		}
	}
}
