/*
 * Bridges the GLSurfaceView render-thread callbacks to the native engine. It pairs native surface
 * create and destroy calls, refreshes the ad height before each resize, and calls Tank.finishGame
 * when the native update returns 0.
 */
package com.selmeria;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.valbetro.Tank.Tank;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class IdealRender implements GLSurfaceView.Renderer {
	
	private boolean iscreate = false;
	private static boolean m_bFinish = false;
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.w("ideal", "before onSurfaceCreated");
		// A second onSurfaceCreated means the context was recreated, so native is told destroyed
		// first and never sees two creates in a row.
		if ( iscreate ) {
			Ideal.wrap_OnSurfaceDestroyed();
			iscreate = false;
		}
		if ( !iscreate ) {
			Ideal.wrap_OnSurfaceCreated();
			iscreate = true;
		}
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		Tank.CalcAdHeight();
		Ideal.wrap_OnSurfaceChanged(0, w, h);
	}

	public void onDrawFrame(GL10 gl) {
		int ret = Ideal.wrap_AppUpdate();
		// m_bFinish is static, so finishGame runs at most once per process even if the update
		// keeps returning 0.
		if ( ret == 0 && !m_bFinish ) {
			m_bFinish = true;
			Tank.finishGame();
		}
	}
}
