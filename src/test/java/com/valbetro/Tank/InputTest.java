/*
 * Robolectric tests that key and touch events on the game view reach the engine, read from the
 * "IdealWrap" log that TankTest.engine drains. Touch events are built with explicit pointer ids
 * and coordinates, and keys are sent as a down and an up. Static flags and sound settings changed
 * by a test are set back, or checked right after the change.
 */
package com.valbetro.Tank;

import static com.valbetro.Tank.TankTest.engine;
import static com.valbetro.Tank.TankTest.gameView;
import static com.valbetro.Tank.TankTest.launch;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.selmeria.IdealGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
	private IdealGLSurfaceView view;

	@Before
	public void launchTheGame() {
		view = gameView(launch().get());
		// Drains the launch calls so each test sees only the input it sends.
		engine();
	}

	/** Presses and releases key on view with the given meta state; true when both were consumed. */
	static boolean key(View view, int code, int meta) {
		// The down result is kept first, and the up is always sent before it is combined.
		boolean down = view.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
		return view.onKeyUp(code, new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, meta)) && down;
	}

	/** A touch event; xy holds x and y of pointers 0, 1, ... */
	private void touch(int action, float... xy) {
		// Two values per pointer; a trailing odd value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Puts pointer index 1 in the action's index bits, so ACTION_POINTER_DOWN | SECOND means the
	 * second pointer went down.
	 */
	private static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	@Test
	public void touchesReachTheEngine() {
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		touch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 10, 20, 30, 40);
		// Only pointer 1 moved, and only it is expected in the engine's calls.
		touch(MotionEvent.ACTION_MOVE, 10, 20, 35, 45);
		touch(MotionEvent.ACTION_POINTER_UP | SECOND, 10, 20, 35, 45);
		touch(MotionEvent.ACTION_UP, 10, 20);
		assertEquals(List.of("ActionDn 10 20 0", "ActionDn 30 40 1", "ActionMove 35 45 1", "ActionUp 35 45 1",
				"ActionUp 10 20 0"), engine());
	}

	@Test
	public void heldPointersStayWhereTheEngineHasThemBelowABanner() {
		// A 50-pixel banner height; the positions the engine gets are still expected unchanged.
		Tank.height = 50;
		touch(MotionEvent.ACTION_DOWN, 10, 100);
		touch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 10, 100, 30, 40);
		// No coordinate changed, so no move reaches the engine.
		touch(MotionEvent.ACTION_MOVE, 10, 100, 30, 40);
		touch(MotionEvent.ACTION_CANCEL, 10, 100, 30, 40);
		// The first cancel releases both held pointers; the second finds none and sends nothing.
		touch(MotionEvent.ACTION_CANCEL, 10, 100, 30, 40);
		assertEquals(List.of("ActionDn 10 100 0", "ActionDn 30 40 1", "ActionUp 10 100 0", "ActionUp 30 40 1"), engine());
	}

	@Test
	public void keysReachTheEngine() {
		// With ALT set, back is not consumed, yet the engine still receives a key down and up,
		// with a different code.
		assertFalse(key(view, KeyEvent.KEYCODE_BACK, KeyEvent.META_ALT_ON));
		assertTrue(key(view, KeyEvent.KEYCODE_BACK, 0));
		assertEquals(List.of("KeyDn 101", "KeyUp 101", "KeyDn 4", "KeyUp 4"), engine());
	}

	@Test
	public void volumeUpThatTheEngineLeavesRestoresTheVolume() {
		// The scale starts at zero so the test can show that volume up brings it back to 1.
		IdealGLSurfaceView.soundManager.setTotalVolueScale(0.f);
		view.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(List.of("KeyDn 24"), engine());
		assertEquals(1.f, IdealGLSurfaceView.soundManager.m_fTotalVolumeScale, 0);
	}

	@Test
	public void backOutsideTheGameViewEndsTheProcess() {
		IdealGLSurfaceView.m_IsGameView = false;
		try {
			view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} finally {
			// m_IsGameView is static and is reset here so later tests see the game view again.
			IdealGLSurfaceView.m_IsGameView = true;
		}
		// ShadowProcess records killProcess on this process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
