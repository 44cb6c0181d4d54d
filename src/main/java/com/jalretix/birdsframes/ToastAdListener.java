/*
 * An ad listener whose callbacks all do nothing, so a subclass overrides only the events it cares
 * about and the rest are ignored.
 */
package com.jalretix.birdsframes;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
	private Context mContext;

	public ToastAdListener(Context context) {
		mContext = context;
	}
  
	@Override
	public void onAdLoaded() { 
	 }

	@Override 
	public void onAdFailedToLoad(int errorCode) {
	}

	@Override
	public void onAdOpened() {
		 
	}
	

	@Override
	public void onAdClosed() {
		 
	}

	@Override
	public void onAdLeftApplication() {
		 
	} 
}
