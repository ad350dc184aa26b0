// Stand-in for the ChartBoost ad SDK's delegate: what it tells the app about interstitials.
package com.chartboost.sdk;

import android.view.View;

public abstract class ChartBoostDelegate {
	public void didCloseInterstitial(View view) {
	}

	public void didFailToLoadInterstitial() {
	}
}
