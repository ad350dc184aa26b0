/*
 * Hosts the game's OpenGL surface and forwards key and touch input to the native layer through the
 * Ideal.wrap_* calls. The constructor installs a config chooser and an IdealRender before taking
 * focus, so that key events reach this view. Touch events are mirrored into a TouchPointMan, which
 * lets a cancel release every finger still down and lets moves be sent only when TouchMove reports
 * a change. The static m_IsGameView flag and soundManager are shared with the Tank activity, which
 * creates the sound manager and reads the flag in its lifecycle methods.
 */
package com.selmeria;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sound.CSoundManager;

public class IdealGLSurfaceView extends GLSurfaceView {
	private TouchPointMan 	mTouchMan;
	public IdealRender 	mRenderer;
	
	/**
	 * Shared with Tank: when false, a plain BACK press kills the process and the activity skips
	 * native start and resume.
	 */
	public static boolean m_IsGameView = true;	
	
	/**
	 * Set and initialised in Tank.onCreate, so the volume-key path below checks it for null.
	 */
	public static CSoundManager soundManager = null;
	public IdealGLSurfaceView(Context context) {
		super(context);

		// GLSurfaceView only accepts a config chooser before setRenderer, so these two calls
		// cannot be swapped.
		setEGLConfigChooser(new IdealEGLConfigChoose());
		mRenderer = new IdealRender();
		setRenderer(mRenderer);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	
		mTouchMan = new TouchPointMan();
	}
	
	@Override	
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// BACK with ALT held is reported as the circle button (key code 101)
		if (KeyEvent.KEYCODE_BACK == keyCode && event.isAltPressed() ) {
			keyCode= 101;
			Log.w("idealx","Circle button is up.");
		}

		// A nonzero native result means the key was consumed; zero falls through to the default
		// handling.
		int nativeResult = Ideal.wrap_nativeKeyUp(keyCode);
		if ( nativeResult != 0 )  {
			return true;
		} 
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean  onKeyDown(int keyCode, KeyEvent event) {

		if ( KeyEvent.KEYCODE_BACK == keyCode) {

			if ( event.isAltPressed() ) {
				keyCode = 101;
				Log.w("idealx","Circle button is pressed.");
			} else {  
				// killProcess ends the process here, so the native key call below never runs for
				// this press.
				if ( !m_IsGameView ) {
					Log.w("idealx","KEYCODE_BACK android.os.Process.killProcess.");
					android.os.Process.killProcess(android.os.Process.myPid());    			
				}
			}
		}

		int nativeResult = Ideal.wrap_nativeKeyDn(keyCode);
		if ( nativeResult != 0 )  {
			return true;
		} else if  ((keyCode==KeyEvent.KEYCODE_VOLUME_UP ) && (soundManager != null)){
			soundManager.setTotalVolueScale(1.f);
		} 
		
			
		return super.onKeyDown(keyCode, event);
	}	

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		try {
		int  nAction = event.getAction();
		// ACTION_MASK strips the pointer-index bits, so secondary pointers arrive as POINTER_DOWN
		// or POINTER_UP.
		switch( nAction & MotionEvent.ACTION_MASK )
		{
		case MotionEvent.ACTION_DOWN:  
		{
			int nFingerId = event.getPointerId(0);
			TouchPoint tpNew = new TouchPoint (nFingerId,event.getX(),event.getY());
			mTouchMan.AddTouch(tpNew);
			
			Ideal.wrap_nativeActionDn(event.getX(),event.getY(),nFingerId);
			break;
		}
		// The gesture is aborted, so an up is sent for every tracked touch, leaving no finger held
		// in native, and then the list is cleared.
		case MotionEvent.ACTION_CANCEL:	 
		{
			for( int i=0;i<mTouchMan.GetTouchCount();i++ )
			{
				TouchPoint tp = mTouchMan.GetTouch(i);
				Ideal.wrap_nativeActionUp(tp.GetX(),tp.GetY(),tp.GetId());
			}
			mTouchMan.Clear();
			break;
		}
		case MotionEvent.ACTION_UP:    
		{
			int nFingerId = event.getPointerId(0);
			TouchPoint tpNew = new TouchPoint (nFingerId,event.getX(),event.getY());
			mTouchMan.DelTouch(tpNew);
			
			Ideal.wrap_nativeActionUp(event.getX(), event.getY(), nFingerId);
			break;
		}


		case MotionEvent.ACTION_POINTER_DOWN:
		{
			// The pointer index sits in the high byte, so for example an action of 0x0105
			// (POINTER_DOWN with index 1) gives nIndex 1.
			int nIndex = (nAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int nFingerId = event.getPointerId(nIndex);  

			Ideal.wrap_nativeActionDn(event.getX(nIndex),event.getY(nIndex),nFingerId);
			TouchPoint tpNew = new TouchPoint (nFingerId,event.getX(nIndex),event.getY(nIndex));
			mTouchMan.AddTouch(tpNew);
			break;
		}

		case  MotionEvent.ACTION_POINTER_UP:
		{

			int nIndex = (nAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int nFingerId = event.getPointerId(nIndex);	
			
			Ideal.wrap_nativeActionUp(event.getX(nIndex),event.getY(nIndex),nFingerId);
			TouchPoint tpNew = new TouchPoint (nFingerId,event.getX(nIndex),event.getY(nIndex));
			mTouchMan.DelTouch(tpNew);
			break;
		}


		case MotionEvent.ACTION_MOVE:
		{

			for( int i=0;i<event.getPointerCount();i++ )
			{
				int nFingerId = event.getPointerId(i);
				
				TouchPoint tpNew = new TouchPoint( nFingerId,event.getX(i),event.getY(i) );
				// A move is forwarded to native only when TouchMove returns true, which keeps
				// unchanged pointers out of the native stream.
				boolean bChange =  mTouchMan.TouchMove(tpNew);
				if ( bChange )
					Ideal.wrap_nativeActionMove(event.getX(i),event.getY(i),nFingerId);
			}
			break;
		}
		}
		
		} catch (Exception e) {
			// Any exception is logged and swallowed, and true is still returned so the view keeps
			// receiving the rest of the gesture.
			Log.w("idealx", "exception" + e.getMessage());
		}
		return true;  
	}    	
}
