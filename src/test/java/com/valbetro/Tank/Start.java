package com.valbetro.Tank;

import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: launches Tank under Robolectric as the host would, makes the GL thread's
 * surface callbacks and a few frames, and prints the log (the engine's under "IdealWrap").
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		GLSurfaceView.Renderer renderer = TankTest.gameView(TankTest.launch().get()).mRenderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		for (int i = 0; i < 3; i++)
			renderer.onDrawFrame(null);
	}
}
