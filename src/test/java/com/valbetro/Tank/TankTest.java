/*
 * Robolectric tests of Tank's launch, lifecycle, sound muting, tilt input and frame loop, checked
 * through what the engine logs under "IdealWrap". The static helpers launch, gameView and engine
 * are shared with the other test classes. Each engine call returns the calls since the previous
 * one and clears the log, so tests call it once to drop earlier output before the steps they
 * check.
 */
package com.valbetro.Tank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selmeria.IdealGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TankTest {
	/** Launches Tank as the host does: create, start, resume, visible, window focus. */
	static ActivityController<Tank> launch() {
		// setup runs create, start, postCreate, resume and visible; focus is then given, as the
		// host does.
		return Robolectric.buildActivity(Tank.class).setup().windowFocusChanged(true);
	}

	static IdealGLSurfaceView gameView(Tank tank) {
		// MainLayout holds the game view at index 1; pausesAndResumes expects the EditText at
		// index 2.
		return (IdealGLSurfaceView) ((ViewGroup) tank.findViewById(R.id.MainLayout)).getChildAt(1);
	}

	/** What the engine has been told since the last call, in order. */
	static List<String> engine() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IdealWrap"))
			calls.add(item.msg);
		ShadowLog.clear();
		return calls;
	}

	static Object service(String name) {
		return RuntimeEnvironment.getApplication().getSystemService(name);
	}

	@Test
	public void startsTheGame() {
		Tank tank = launch().get();
		List<String> calls = engine();
		// The first call carries the lib path and ends with the language code.
		assertTrue(calls.get(0).startsWith("onCreate /data/data/com.valbetro.Tank/lib "));
		assertTrue(calls.get(0).endsWith(" ENG"));
		assertEquals("en", Tank.m_Language);
		// The ten calls after onCreate, in order: sound manager, effects, music, then onStart and
		// onResume.
		assertEquals(List.of("SetSoundManager set", "RegisterSfx click 0x7f050000", "RegisterSfx fire 0x7f050003",
				"RegisterSfx explorer 0x7f050001", "RegisterSfx failed_music 0x7f050002",
				"RegisterSfx success_music 0x7f05000a", "RegisterMusic menu_music 0x7f050008",
				"RegisterMusic game_music 0x7f050005", "onStart", "onResume"), calls.subList(1, 11));
		assertNotNull(gameView(tank));
		assertEquals(View.VISIBLE, tank.findViewById(R.id.adView).getVisibility());
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseLocaleTellsTheEngineZho() {
		launch();
		assertTrue(engine().get(0).endsWith(" ZHO"));
		assertEquals("zh", Tank.m_Language);
	}

	@Test
	public void pausesAndResumes() {
		ActivityController<Tank> c = launch();
		Tank tank = c.get();
		engine();
		// Losing focus pauses the engine and releases the wake lock, while the ad stays shown.
		c.windowFocusChanged(false);
		assertEquals(List.of("onPause"), engine());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(View.VISIBLE, tank.findViewById(R.id.adView).getVisibility());
		c.windowFocusChanged(true);
		assertEquals(List.of("onResume"), engine());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		c.pause().stop();
		assertEquals(List.of("onPause", "onStop"), engine());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// While restricted input mode is on, restart and resume bring only onRestart and onStart;
		// onResume waits until it is off and focus returns.
		shadowOf((KeyguardManager) service(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		c.restart().resume();
		assertEquals(List.of("onRestart", "onStart"), engine());
		shadowOf((KeyguardManager) service(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
		c.windowFocusChanged(true);
		assertEquals(List.of("onResume"), engine());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		SensorManager sensors = (SensorManager) tank.getSystemService(Context.SENSOR_SERVICE);
		assertEquals(1, shadowOf(sensors).getListeners().size());
		ViewGroup main = (ViewGroup) tank.findViewById(R.id.MainLayout);
		assertTrue(main.getChildAt(2) instanceof EditText);
		// Destroy drops the surface before onDestroy, unregisters the sensor listener, removes the
		// EditText, leaving 2 children, and kills the process.
		c.destroy();
		assertEquals(List.of("OnSurfaceDestroyed", "onDestroy"), engine());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertEquals(2, main.getChildCount());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void silentRingerMutesTheGame() {
		AudioManager audio = (AudioManager) service(Context.AUDIO_SERVICE);
		// The ringer mode is read at launch, on resume and on focus return: vibrate or silent give
		// scale 0, normal gives 1.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ActivityController<Tank> c = launch();
		assertEquals(0.f, IdealGLSurfaceView.soundManager.m_fTotalVolumeScale, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		c.pause().resume();
		assertEquals(1.f, IdealGLSurfaceView.soundManager.m_fTotalVolumeScale, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		c.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(0.f, IdealGLSurfaceView.soundManager.m_fTotalVolumeScale, 0);
	}

	@Test
	public void tiltIsRemappedByTheDisplayRotation() {
		int[] rotations = { Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270 };
		// From the reading (1, 2, 9.8), rotation 0 gives (2, -1) and each quarter turn rotates x
		// and y further; z passes through unchanged.
		String[] expected = { "GSensor 2 -1 9.8", "GSensor 1 2 9.8", "GSensor -2 1 9.8", "GSensor -1 -2 9.8" };
		for (int i = 0; i < rotations.length; i++) {
			shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotations[i]);
			ActivityController<Tank> c = launch();
			SensorManager sensors = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
			engine();
			shadowOf(sensors).getListeners().get(0).onSensorChanged(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 1, 2, 9.8f }).build());
			assertEquals(expected[i], engine().get(0));
			// Destroyed so the old game's sensor listener is gone before the next launch.
			c.destroy();
		}
	}

	@Test
	public void drawsFramesUntilTheEngineEndsTheGame() {
		Tank tank = launch().get();
		IdealGLSurfaceView view = gameView(tank);
		GLSurfaceView.Renderer renderer = view.mRenderer;
		engine();
		renderer.onSurfaceCreated(null, null);
		// A second create is expected to make the engine destroy the old surface first.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		assertEquals(List.of("OnSurfaceCreated", "OnSurfaceDestroyed", "OnSurfaceCreated", "OnSurfaceChanged 0 800 480",
				"AppUpdate 1"), engine());
		assertEquals(50, Tank.height);
		assertFalse(tank.isFinishing());
		// After back, the next frame is expected to finish the activity.
		InputTest.key(view, android.view.KeyEvent.KEYCODE_BACK, 0);
		renderer.onDrawFrame(null);
		assertTrue(tank.isFinishing());
	}
}
