package com.selmeria;

import java.util.ArrayList;

/**
 * The pointers held on the screen, found by pointer id.
 */
public class TouchPointMan {
	private ArrayList<TouchPoint> mTouches = new ArrayList<TouchPoint>();

	public void AddTouch(TouchPoint tp) {
		mTouches.add(tp);
	}

	public void DelTouch(TouchPoint tp) {
		int i = Find(tp.GetId());
		if (i >= 0)
			mTouches.remove(i);
	}

	/** Puts tp in place of the held pointer with its id; true when the position changed. */
	public boolean TouchMove(TouchPoint tp) {
		int i = Find(tp.GetId());
		if (i < 0)
			return false;
		TouchPoint old = mTouches.set(i, tp);
		return old.GetX() != tp.GetX() || old.GetY() != tp.GetY();
	}

	public int GetTouchCount() { return mTouches.size(); }
	public TouchPoint GetTouch(int i) { return mTouches.get(i); }
	public void Clear() { mTouches.clear(); }

	private int Find(int id) {
		for (int i = 0; i < mTouches.size(); i++)
			if (mTouches.get(i).GetId() == id)
				return i;
		return -1;
	}
}
