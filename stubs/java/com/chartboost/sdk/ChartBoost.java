// Stand-in for the ChartBoost ad SDK: no interstitial is ever had, so every showInterstitial
// tells the delegate that it failed to load. It logs what it is told under "ChartBoost".
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class ChartBoost {
	private static ChartBoost sShared;
	private ChartBoostDelegate mDelegate;

	public static ChartBoost getSharedChartBoost(Context context) {
		if (sShared == null)
			sShared = new ChartBoost();
		return sShared;
	}

	public void setDelegate(ChartBoostDelegate delegate) {
		mDelegate = delegate;
	}

	public void setAppId(String appId) {
		Log.i("ChartBoost", "setAppId " + appId);
	}

	public void setAppSignature(String appSignature) {
		Log.i("ChartBoost", "setAppSignature " + appSignature);
	}

	public void install() {
		Log.i("ChartBoost", "install");
	}

	public void showInterstitial() {
		Log.i("ChartBoost", "showInterstitial: no ad");
		if (mDelegate != null)
			mDelegate.didFailToLoadInterstitial();
	}
}
