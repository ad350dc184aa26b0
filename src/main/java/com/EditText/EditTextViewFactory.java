package com.EditText;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The edit text for the game's text entry: Init puts it, hidden, into the root layout; UnInit
 * takes it out.
 */
public class EditTextViewFactory {
	private Activity mActivity;
	private RelativeLayout mRootLayout;
	private EditText mEditText;

	public EditTextViewFactory(Activity activity, RelativeLayout rootLayout) {
		mActivity = activity;
		mRootLayout = rootLayout;
	}

	public void Init() {
		mEditText = new EditText(mActivity);
		mEditText.setSingleLine(true);
		mEditText.setVisibility(View.GONE);
		mRootLayout.addView(mEditText);
	}

	public void UnInit() {
		mRootLayout.removeView(mEditText);
		mEditText = null;
	}
}
