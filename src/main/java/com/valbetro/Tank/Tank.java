/*
 * The game's single activity: it loads the native library, builds the layout around an
 * IdealGLSurfaceView, and initialises native with the APK path and a language code. It then
 * registers sounds, wires the accelerometer and ad and analytics services, and mirrors Android
 * lifecycle and focus changes into native pause and resume. The bPaused flag keeps onPause and
 * focus loss from pausing twice. Static fields expose the instance, ad banner and its height to
 * the render thread through finishGame and CalcAdHeight.
 */
package com.valbetro.Tank;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.DorneTia.DorneTia;
import com.EditText.EditTextViewFactory;
import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.selmeria.Ideal;
import com.selmeria.IdealGLSurfaceView;
import com.valbetro.moregame.MoreIdealGameActivity;
import com.sound.CSoundManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.Locale;

public class Tank extends Activity {
	private RelativeLayout mRootLayout;
	private PowerManager.WakeLock wakeLock = null;
	
	static {
        try {
            // Loaded in the static initialiser, so the native library is present before any
            // Ideal.wrap_* call made by onCreate.
            System.loadLibrary("IdealWrap");
            Log.i("ideal", "IdealWrap OK");
        } catch (Exception e) {
        	Log.e("ideal", e.getMessage());
        }
    }
	private boolean m_IsSilence = false;
	
	private IdealGLSurfaceView mGLView;

	private SensorManager sensorMgr;
	private SensorEventListener sensorLsner;

	/**
	 * Gates accelerometer forwarding in nativeGSensor; nothing in this class changes it from true.
	 */
	private static boolean m_bNavigationHidden = true;
	
	public static String m_Language = "";
	
	private static EditTextViewFactory m_EditTextViewFactory = null;
	
	private static Activity mActivity;
	private int m_disOrien= 0;
	private boolean bPaused = true;	
	
	private static boolean bFirstCB = true;
	private static AdView adView;
	private static boolean bHasAd = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stored so that the static finishGame, called from the render thread, can reach this
		// activity.
		mActivity = this;

		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.main);

        mRootLayout = findViewById(R.id.MainLayout);
        mGLView = new IdealGLSurfaceView(this);
        mRootLayout.addView(mGLView);
        adView = findViewById(R.id.adView);

		m_EditTextViewFactory = new EditTextViewFactory(this,mRootLayout);

		IdealGLSurfaceView.soundManager = new CSoundManager();
		IdealGLSurfaceView.soundManager.Init(this);

		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorLsner = new SensorEventListener() 
		{
			public void onSensorChanged(SensorEvent e) 
			{
				float x = e.values[SensorManager.DATA_X];
				float y = e.values[SensorManager.DATA_Y];
				float z = e.values[SensorManager.DATA_Z];
				// Readings go through nativeGSensor so the axes match the display rotation before
				// they reach native.
				nativeGSensor(x, y, z);
			}
			public void onAccuracyChanged(Sensor s, int accuracy)  
			{
			}
		};
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorMgr.registerListener(sensorLsner, sensor,
				SensorManager.SENSOR_DELAY_GAME);

		PackageManager pm = getPackageManager();
		ApplicationInfo ai = null;
		String packageName = getPackageName();
		try {    
			ai = pm.getApplicationInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String apkPath = ai.sourceDir;
		Log.i("idealx","apkPath is " + apkPath);

		String libpath = "/data/data/" + packageName + "/lib";		
		Log.i("idealx","libpath is " + libpath);
		
		Locale locale = getResources().getConfiguration().locale;
		String localeCountry = locale.getCountry();
		String localeLanguage = locale.getLanguage();
		Log.i("idealx","localeCountry is " + localeCountry +" localeLanguage is " + localeLanguage);
		
		// Native gets only two codes: "zh" maps to "ZHO" and every other language to "ENG", while
		// m_Language keeps the raw code such as "fr".
		if (localeLanguage .equals("zh")){
			localeCountry = "ZHO";
		}else{
			localeCountry = "ENG";
		}
		m_Language = localeLanguage;
		Log.i("idealx","convert locale is " + localeCountry);
		
		int result = Ideal.wrap_onCreate(libpath, apkPath, localeCountry);
		// A result of 0 means native initialised; only then is the sound manager handed over, and
		// there a 0 return is treated as failure.
		if (result != 0)  {
			Log.e("idealx","app initialize failed.");
		} else { 
			if (Ideal.wrap_SetSoundManager(IdealGLSurfaceView.soundManager) == 0)
				Log.e("idealx","sound man init failed.");						
				
		}
		
		// Registration calls native and the sound manager, so it follows wrap_onCreate and
		// soundManager.Init.
		LoadSoundFromRaw();
		ProcessSilenceMode();
		Display display = getWindowManager().getDefaultDisplay(); 

		// Read once here and used by nativeGSensor for the process lifetime.
		m_disOrien = display.getOrientation();
		Log.w("idealx","display.getRotation() = " + m_disOrien);
		
		m_EditTextViewFactory.Init();
		
		DorneTia.Init(this,this);
		ChartBoost cb = ChartBoost.getSharedChartBoost(this);
		cb.setDelegate(chartBoostDelegate);
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		cb.setAppId( appId );
		cb.setAppSignature( appSignature );
		
			cb.install();
					
		// Show an ad
		cb.showInterstitial();
	}
	
	private ChartBoostDelegate chartBoostDelegate = new ChartBoostDelegate() {	
		@Override
		public void didCloseInterstitial(View v) {
			// Interstitial dismissed: show the banner
			Log.e("idealx", "INSTERSTITIAL CLOSED");
			// Closing and failing both set bHasAd, so later focus gains keep the banner visible.
			bHasAd = true;
			adView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void didFailToLoadInterstitial() {
			// No interstitial available: fall back to the banner
			Log.e("idealx", "INTERSTITIAL REQUEST FAILED");
			bHasAd = true;
			adView.setVisibility(View.VISIBLE);
		}
	};
		
	
	private void LoadSoundFromRaw()
	{
		RegisterSfx("click",R.raw.click);
		RegisterSfx("fire",R.raw.fire);
		RegisterSfx("explorer",R.raw.explorer);
		RegisterSfx("failed_music",R.raw.failed_music);
		RegisterSfx("success_music",R.raw.success_music);
		RegisterMusic("menu_music",R.raw.menu_music);
		RegisterMusic("game_music",R.raw.game_music);
		
	}
	
	public void showMoreGames()
	{
		Log.e("idealx", "aws");
		MoreIdealGameActivity.MoreGame(this,"WarOfanks","google");
		
	}
	
	private void ProcessSilenceMode()
    {
    	AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    	// Any ringer mode other than normal, such as silent or vibrate, counts as silence.
    	boolean bSilenceMod  = AudioManager.RINGER_MODE_NORMAL != audioManager.getRingerMode();
    	// The scale is applied only when the mode differs from the last one seen, so repeated
    	// calls with no change do nothing.
    	if ( m_IsSilence != bSilenceMod )
    	{
    		m_IsSilence = bSilenceMod;
    		if ( m_IsSilence )
    		{
    			IdealGLSurfaceView.soundManager.setTotalVolueScale(0.f);
    		}
    		else
    		{
    			IdealGLSurfaceView.soundManager.setTotalVolueScale(1.f);
    		}
    	}
    }

	private void RegisterSfx(String ch, int res)
	{
		// The resource id serves as both keys, and native receives the same id under the sound's
		// name, which ties the two tables together.
		IdealGLSurfaceView.soundManager.RegisterSoundPath(res, res, null);
		IdealGLSurfaceView.soundManager.loadSfx(res);
		Ideal.wrap_RegisterSfx(ch, res);
	}
	
	private void RegisterMusic(String ch, int res)
	{
		// Unlike sound effects, music is registered but not preloaded.
		IdealGLSurfaceView.soundManager.RegisterSoundPath(res, res, null);
		Ideal.wrap_RegisterMusic(ch, res);
	}

	// Remaps accelerometer axes according to the display rotation
	protected void nativeGSensor(float x, float y, float z) 
	{
		if ( m_bNavigationHidden )
		{
			// Axes are remapped per rotation; for example at ROTATION_0 a reading of x=1, y=2
			// reaches native as (2, -1, z). Rotations outside the four cases are dropped.
			switch( m_disOrien ) { 
			case Surface.ROTATION_0:    
				Ideal.wrap_nativeGSensor(y, -x, z);
				break;	
			case Surface.ROTATION_90:
				Ideal.wrap_nativeGSensor(x, y, z);
				break;
			case Surface.ROTATION_180: 
				Ideal.wrap_nativeGSensor(-y, x, z);
				break;
			case Surface.ROTATION_270:   
				Ideal.wrap_nativeGSensor(-x, -y, z);
				break;
			}
		}
	}


	protected void onStart() {
		super.onStart();	
		if ( IdealGLSurfaceView.m_IsGameView )
		{
			// bPaused is cleared only when the game view is active; onRestart below clears it
			// unconditionally.
			Ideal.wrap_onStart();
			bPaused = false;
		}
		
	}    

	protected void onRestart() {
		super.onRestart();
		Ideal.wrap_onRestart();
		bPaused = false;
	}

	protected void onStop() {    
		Ideal.wrap_onStop();
		super.onStop();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if ( IdealGLSurfaceView.m_IsGameView )
		{
		// Focus gain resumes sound, GL and native and takes the wake lock; focus loss pauses them
		// only if onPause has not already done so.
		if(hasFocus){
			IdealGLSurfaceView.soundManager.resumeAll();
			ProcessSilenceMode();
			mGLView.onResume();
			Ideal.wrap_onResume();
			bPaused = false;
			acquireWakeLock();
			if ( bHasAd ) {
				adView.setVisibility(View.VISIBLE);
			}			
			else {
				adView.setVisibility(View.GONE);
			}
		}
		else if(!bPaused){
			Ideal.wrap_onPause();
			mGLView.onPause();
			bPaused = true;	
			IdealGLSurfaceView.soundManager.pauseAll();
			releaseWakeLock();
			// The banner is shown while the window lacks focus.
			adView.setVisibility(View.VISIBLE);
		}
		}
	}
	
	private void acquireWakeLock() {
		// The null check keeps a single lock; releaseWakeLock nulls it so the next focus gain
		// creates a fresh one.
		if (wakeLock == null) {
			Log.w("idealx", "Acquiring wake lock.");
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			Log.w("idealx", "Releasing wake lock.");
			wakeLock.release();
			wakeLock = null;
		}
	}    


	protected void onDestroy() 
	{
		// The sensor is unregistered first so that no readings reach native after it is destroyed.
		sensorMgr.unregisterListener(sensorLsner);
		IdealGLSurfaceView.soundManager.UnInit();
		Ideal.wrap_OnSurfaceDestroyed();
		Ideal.wrap_onDestroy();
		m_EditTextViewFactory.UnInit();
		FlurryAgent.onEndSession(this);
		super.onDestroy();

		// The process is killed after super.onDestroy, so native state never outlives the
		// activity.
		android.os.Process.killProcess(android.os.Process.myPid());    		
	}    

	protected void onPause() 
	{
		super.onPause();
		TCAgent.onPause(this);		
		// Skipped when focus loss has already paused everything, which avoids a second native
		// pause.
		if ( !bPaused )
		{
			Ideal.wrap_onPause();
			mGLView.onPause();
			IdealGLSurfaceView.soundManager.pauseAll();
			bPaused = true;
			releaseWakeLock();
		}
	
	}

	protected void onResume() {
		super.onResume();

		ChartBoost.getSharedChartBoost(this);
		// The first resume is skipped; after that, a hidden banner is forced visible and bHasAd is
		// set.
		if(!adView.isShown() && !bFirstCB) {
			adView.setVisibility(View.VISIBLE);
			bHasAd=true;
		}
		
		if(bFirstCB) bFirstCB=false;
		TCAgent.onResume(this);
		if ( IdealGLSurfaceView.m_IsGameView )
		{
			KeyguardManager km = 
				(KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			// Nothing is resumed while the lock screen is up; the later focus gain in
			// onWindowFocusChanged resumes instead.
			if (!km.inKeyguardRestrictedInputMode()) 
			{
				IdealGLSurfaceView.soundManager.resumeAll();
				ProcessSilenceMode();
				mGLView.onResume();
				Ideal.wrap_onResume();
				bPaused = false;
			}
		}
	}

	public static void finishGame()  {
		mActivity.finish();
	}
	
	/**
	 * Called from the render thread in onSurfaceChanged.
	 */
	public static void CalcAdHeight(){
		height = adView.getHeight();
	}
	
	/**
	 * Height of the ad view as last measured by CalcAdHeight; it stays 0 until the first surface
	 * change.
	 */
	public static int height;
}
