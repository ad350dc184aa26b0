/*
 * Gives GLSurfaceView one EGL config with 5-6-5 colour bits and a 16-bit depth buffer, taking the
 * first match EGL reports.
 */
package com.selmeria;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the game's EGL config: RGB 565 with a 16-bit depth buffer.
 */
class IdealEGLConfigChoose implements GLSurfaceView.EGLConfigChooser {
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// EGL_NONE ends the list; sizes are minimums, so a config with more bits can also match.
		int[] attribs = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] num = new int[1];
		// Both a failed call and zero matches throw, so configs[0] is never returned empty.
		if (!egl.eglChooseConfig(display, attribs, configs, 1, num) || num[0] == 0)
			throw new IllegalArgumentException("No EGL config matches");
		return configs[0];
	}
}
