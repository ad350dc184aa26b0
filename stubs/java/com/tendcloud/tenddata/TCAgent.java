// Stand-in for the TalkingData analytics SDK: it sends nothing and logs what it is told under
// "TCAgent".
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	public static void onResume(Context context) {
		Log.i("TCAgent", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("TCAgent", "onPause");
	}

	public static void onEvent(Context context, String event) {
		Log.i("TCAgent", "onEvent " + event);
	}
}
