/*
 * Declares the static native entry points into the engine library, through which the host activity
 * passes creation arguments, the sound manager and its registered sounds, lifecycle steps, key and
 * touch input, accelerometer readings and GL surface events. TankTest expects them in that order
 * at launch: onCreate, sound setup, then onStart and onResume.
 */
package com.selmeria;

import com.sound.CSoundManager;

/**
 * Bridge to the native engine, libIdealWrap, which Tank loads.
 */
public class Ideal {
	/**
	 * The language arrives as a three-letter code; TankTest expects ENG for an English locale and
	 * ZHO for Chinese.
	 */
	public static native int wrap_onCreate(String libPath, String apkPath, String language);
	public static native int wrap_SetSoundManager(CSoundManager soundManager);
	public static native void wrap_RegisterSfx(String name, int res);
	public static native void wrap_RegisterMusic(String name, int res);
	public static native void wrap_nativeGSensor(float x, float y, float z);

	public static native void wrap_onStart();
	public static native void wrap_onRestart();
	public static native void wrap_onResume();
	public static native void wrap_onPause();
	public static native void wrap_onStop();
	public static native void wrap_onDestroy();

	public static native int wrap_nativeKeyDn(int keyCode);
	public static native int wrap_nativeKeyUp(int keyCode);
	/**
	 * id is the pointer id, so the engine can tell two fingers apart between down, move and up.
	 */
	public static native void wrap_nativeActionDn(float x, float y, int id);
	public static native void wrap_nativeActionUp(float x, float y, int id);
	public static native void wrap_nativeActionMove(float x, float y, int id);

	public static native void wrap_OnSurfaceCreated();
	public static native void wrap_OnSurfaceChanged(int format, int width, int height);
	public static native void wrap_OnSurfaceDestroyed();
	public static native int wrap_AppUpdate();
}
