package com.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

/**
 * The game's sounds. Effects are loaded into a SoundPool up front; music is only registered by
 * its resource or path. The engine reaches this object after Ideal.wrap_SetSoundManager.
 */
public class CSoundManager {
	private Context mContext;
	private SoundPool mSoundPool;
	private SparseArray<Object> mPaths = new SparseArray<Object>();
	public float m_fTotalVolumeScale = 1.f;

	public void Init(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	/** Registers sound nId as the file at strPath, or as raw resource nResId when strPath is null. */
	public void RegisterSoundPath(int nId, int nResId, String strPath) {
		mPaths.put(nId, strPath != null ? strPath : Integer.valueOf(nResId));
	}

	public void loadSfx(int nId) {
		Object path = mPaths.get(nId);
		if (path instanceof String)
			mSoundPool.load((String) path, 1);
		else
			mSoundPool.load(mContext, (Integer) path, 1);
	}

	public void setTotalVolueScale(float fScale) {
		m_fTotalVolumeScale = fScale;
	}

	public void pauseAll() {
		mSoundPool.autoPause();
	}

	public void resumeAll() {
		mSoundPool.autoResume();
	}

	public void UnInit() {
		mSoundPool.release();
		mPaths.clear();
	}
}
