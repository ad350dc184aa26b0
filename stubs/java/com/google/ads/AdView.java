// Stand-in for the AdMob banner: a blank view that fetches no ads.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setVisibility(int visibility) {
		Log.i("AdView", "setVisibility " + visibility);
		super.setVisibility(visibility);
	}
}
