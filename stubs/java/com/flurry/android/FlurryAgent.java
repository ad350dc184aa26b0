// Stand-in for the Flurry analytics SDK: it sends nothing and logs what it is told under "Flurry".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.i("Flurry", "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("Flurry", "onEndSession");
	}
}
