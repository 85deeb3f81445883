/*
 * Hosts a native engine inside an Android FrameLayout and bridges Android lifecycle, input,
 * camera, video and location calls to it. The static initializer and constructor load the native
 * libraries, register the APK and any OBB expansion files, create a SurfaceView whose callbacks
 * report surface changes, and finally start CryMainThread. Calls from the UI or camera threads
 * reach native code as Runnables queued on m_Events, which the main thread drains before each
 * nativeRender and also when paused. Pause, resume and focus are tracked in mState and sent to the
 * main thread as RunStateEvents. While a VideoPlayer is shown, the GL view is detached and
 * pause/resume act on the video instead of the engine.
 */
package com.pelnefen.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.EmulatorCheckUtil;
import org.cocos2dx.lib.SystemUtil;

/**
 * Implements CameraContainer.FrameCallback so that every started camera delivers its preview
 * buffers to onCameraFrame.
 */
public class CryPlayer extends FrameLayout implements CameraContainer.FrameCallback
{
	private final SurfaceManager mSurfaceManager;
	/**
	 * Set only when the constructor receives an Activity, so it holds the Activity of the most
	 * recently constructed player.
	 */
	public static Activity currentActivity;
	private BroadcastReceiver mKillingIsMyBusiness = null;

	private boolean mPropagateMotionEventsToJVM = false; // whether we copy motion events to the JVM or handle the events on native end

	/**
	 * Read from activity metadata; while true, injectEvent(MotionEvent) returns false without
	 * queuing anything, leaving the touch to the caller.
	 */
	private boolean mForwardMotionEventsToDalvik = false;
	private final INativeActivitySupport mNativeActivitySupport;

	public View getView() {
		return this;
	}

	/**
	 * Render and job thread, started last in the constructor; queueGLThreadEvent runs jobs inline
	 * when it is already on this thread.
	 */
	CryMainThread m_MainThread = new CryMainThread();

	private boolean mFirstFrame = true;
	private boolean mSoftKbdHideInputBox = false;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	/**
	 * Zero in both fields means the surface follows its layout size; setScreenSize sets them, and
	 * surfaceChanged rescales the width to the surface aspect ratio.
	 */
	private int mSurfaceFixedW = 0;
	private int mSurfaceFixedH = 0;
	/**
	 * True while the soft keyboard was toggled without a dialog (hidden-input-box mode); the back
	 * key and hardware-keyboard changes depend on it.
	 */
	private boolean mShowingHiddenInput = false;

	private final Sensors mSensors;

	/**
	 * Both caches are cleared in checkResumePlayer, so the first query after each resume reads
	 * fresh values.
	 */
	private String mCachedDeviceId = null;
	private NetworkInfo mCachedNetworkInfo = null;

	private List<CameraContainer>  mCameras = new ArrayList<CameraContainer>();

	private VideoPlayer	mVideoPlayer;
	private boolean 	mQuitting;

	private WindowManager mWindowMgr;
	public void init(int channelMask, boolean optional) {}

	static {
		// Runs once when the class loads, before any constructor, so the "main" library is present
		// before the first native method is called.
		new CryExceptionHandler().install();
		System.loadLibrary("main");
	}

	/**
	 * Values for the cmd argument of reportSoftInputStr; hide closes the input UI and tells native
	 * code that input ended.
	 */
	public static final class kbCommand {
		public static final int dontHide = 0;
		public static final int hide     = 1;
	}

	/**
	 * Reads the raw size through reflection; if either method is missing or invoking it throws,
	 * returns null instead of a size, so callers must check for null.
	 */
	public static Point getRealSize(Display display) {
		Point size = new Point();

		try {
		    Method getRawHeight = Display.class.getMethod("getRawHeight");
		    Method getRawWidth = Display.class.getMethod("getRawWidth");
		    size.x = (Integer) getRawWidth.invoke(display);
		    size.y = (Integer) getRawHeight.invoke(display);
		} catch (Throwable e) {
			return null;
		}

		return size;
	}

	/**
	 * Uses getRealMetrics, so the size is the whole display, including the areas taken by system
	 * decorations.
	 */
	public static Point getSize(Display display) {
		Point size = new Point();
		DisplayMetrics realMetrics = new DisplayMetrics();
		display.getRealMetrics(realMetrics);
		size.x = realMetrics.widthPixels;
		size.y = realMetrics.heightPixels;

		return size;
	}

	private boolean isPermissionOK = false;

	protected boolean getPermissionState(){
		return isPermissionOK;
	}

	protected void setPermissionState(boolean isPermissionOK){
		this.isPermissionOK = isPermissionOK;
	}

	/**
	 * Finishes only an Activity context that is not already finishing, so repeated calls from the
	 * render loop finish it once.
	 */
	private void finish()
	{
		if (mContext instanceof Activity && !((Activity)mContext).isFinishing())
			((Activity)mContext).finish();
	}

	/**
	 * Starts a new Thread on each call; no pool or reuse.
	 */
	void runOnAnonymousThread(Runnable r)
	{
		new Thread(r).start();
	}

	/**
	 * For non-Activity contexts the Runnable is logged and dropped, so indicator, soft-input and
	 * video UI work does not happen there.
	 */
	private void runOnUiThread(Runnable r)
	{
		if (mContext instanceof Activity)
			((Activity)mContext).runOnUiThread(r);
		else
			Log.Log(android.util.Log.WARN, "Not running Unity from an Activity; ignored...");
	}

	/**
	 * Casts mContext to Activity, so it requires an Activity context; it stores the flag and
	 * pushes it to native code so both sides agree.
	 */
	private void applyActivityMetadataConfiguration()
	{
		MetaDataConfiguration cfg = new MetaDataConfiguration((Activity)mContext);
		mForwardMotionEventsToDalvik = cfg.forwardNativeEventsToDalvik();
		this.nativeForwardEventsToDalvik(mForwardMotionEventsToDalvik);
	}

	/**
	 * Updates only the native flag; mForwardMotionEventsToDalvik keeps the metadata value, so
	 * injectEvent(MotionEvent) is unaffected.
	 */
	public void setForwardEventsToDalvik(boolean forward)
	{
		this.nativeForwardEventsToDalvik(forward);
	}

	/**
	 * Ends the whole application process, not just this view.
	 */
	protected void kill() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Teardown order matters: mQuitting makes isFinishing true, so queued CryRunnables skip their
	 * work; the engine is paused; the main thread gets QUIT; native libraries are unloaded only
	 * after the join; the process is then killed.
	 */
	public void quit()
	{
		mQuitting = true;

		if (!mState.isPaused())
			pause();

		m_MainThread.quit();
		try {
			// Waits at most 4000 ms; if the thread is still running after that, teardown continues
			// anyway.
			m_MainThread.join(4000);
		} catch (InterruptedException e) {
			m_MainThread.interrupt();
		}

		if (mKillingIsMyBusiness != null)
			mContext.unregisterReceiver(mKillingIsMyBusiness);
		mKillingIsMyBusiness = null;

		if (CryPlayerState.librariesHasBeenLoaded())
			removeAllViews();

		unloadNative();

		kill();
	}

	private void releaseAllCameras()
	{
		for (CameraContainer container : mCameras)
			container.release();
	}

	/**
	 * A camera that fails to restart is released but stays in mCameras, so a later closeCamera
	 * with its id still finds it.
	 */
	private void reopenAllCameras()
	{
		for (CameraContainer container : mCameras)
		{
			try
			{
				container.start(CryPlayer.this, CryPlayer.this);
			}
			catch (Exception e)
			{
				Log.Log(android.util.Log.ERROR, "Unable to initialize camera: " + e.getMessage());
				container.release();
			}
		}
	}

	// This method is called everytime current Activity looses focus/visibility to user.
	// For Activity level focus/visibility that is used explicitly for Input, @see windowFocusChanged
	public void pause()
	{
		// While a video is showing, only the video and its wake lock are paused; the engine was
		// already paused by showVideoPlayer before the player existed.
		if (mVideoPlayer != null)
		{
			mVideoPlayer.onPause();
			setVideoWakeLock(false);
			return;
		}
		
		// Closes any open soft input as canceled before the running check, so the keyboard closes
		// even when the engine is not running.
		reportSoftInputStr(null, kbCommand.hide, true);

		if (!mState.isRunning())
			return;

		// Set before a quit below, so that quit() does not pause the engine a second time.
		mState.setIsRunning(false);
		mState.setPaused(true);

		if (CryPlayerState.librariesHasBeenLoaded())
		{
			// Starts with zero permits; the GL job releases 1 after a normal pause and 2 when
			// nativePause returns true. Example: release(2), tryAcquire takes 1, drainPermits
			// returns 1, so quit() runs. The plain Runnable overload is used, so these jobs run
			// even while finishing.
			final Semaphore synchronize = new Semaphore(0);
			if(isFinishing()){
				queueGLThreadEvent(new Runnable() {

					@Override
					public void run() {
						shutdown();
						synchronize.release();
					}
				});
			}
			else {
				queueGLThreadEvent(new Runnable() {
					@Override
					public void run() {
						if(nativePause()){
						mQuitting = true;
						shutdown();
						synchronize.release(2);
						}else {
						synchronize.release();
						}
					}
				});
			}

			try
			{
				// Blocks the UI thread for at most ANR_TIMEOUT_SECONDS (4 s) waiting for the main
				// thread to run the job.
				if (!synchronize.tryAcquire(ANR_TIMEOUT_SECONDS, TimeUnit.SECONDS))
					Log.Log(android.util.Log.WARN, "Timeout while trying to pause the Cry Engine.");
			}
			catch (InterruptedException e)
			{
				Log.Log(android.util.Log.WARN, "UI thread got interrupted while trying to pause the Cry Engine.");
			}

			// quit() joins the main thread, so it has to run here on the calling thread rather
			// than inside the GL job.
			if (synchronize.drainPermits() > 0)
				quit(); // We need to run this outside the GL thread
		}

		// After native code has paused, cameras are released and the PAUSE event stops the render
		// loop, which drains any remaining jobs.
		releaseAllCameras();
		m_MainThread.pauseExecution();
		mSensors.pauseLocationListener();
	}

	/**
	 * Clears the paused flag, but the engine restarts only if mState.canStart() also allows it;
	 * windowFocusChanged runs the same check.
	 */
	public void resume()
	{
		if(PlatformSupport.HONEYCOMB_SUPPORT){
			PlatformSupport.HONEYCOMB.reApplySystemUiHiddenStatus(this);
		}
		mState.setPaused(false);
		checkResumePlayer();
	}

	private void shutdown()
	{
		nativeDone();
	}

	/**
	 * Called from both resume and windowFocusChanged, so whichever of the two arrives last can
	 * start the engine, depending on mState.canStart().
	 */
	private void checkResumePlayer() {
		if (!mState.canStart())
			return;

		if (mVideoPlayer != null)
		{
			setVideoWakeLock(true);
			mVideoPlayer.onResume();
			return;
		}

		// Marked running before the RESUME event is sent, so a pause racing with this sees the
		// engine as running and pauses it.
		mState.setIsRunning(true);

		reopenAllCameras();
		m_MainThread.resumeExecution();
		mSensors.resumeLocationListener();
		mCachedDeviceId = null;
		mCachedNetworkInfo = null;
		
		// Expansion files are registered with native code again on each resume once the libraries
		// are loaded.
		if (CryPlayerState.librariesHasBeenLoaded()){
			addObbExpansionFiles();
		}


		// Queued after RESUME has been dispatched; the main thread runs it on its next drain,
		// before the next nativeRender.
		queueGLThreadEvent(new Runnable()
		{
			public void run()
			{
				nativeResume();
			}
		});
	}

	public void configurationChanged(Configuration newConfig)
	{
		// Makes the SurfaceView take its size from the new layout, undoing any fixed size until
		// setScreenSize or surfaceChanged sets it again.
		if (mGlView instanceof SurfaceView)
			mGlView.getHolder().setSizeFromLayout();

		// When a hardware keyboard is hidden while hidden-input mode is active, the soft keyboard
		// is toggled so it is hidden again.
		if (mShowingHiddenInput && newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
			System.out.println("CryPlayer.configurationChanged===========");
			InputMethodManager im = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}

		final VideoPlayer vp = mVideoPlayer;
		if (vp != null)
			vp.updateVideoLayout();
	}

	public void windowFocusChanged(final boolean hasFocus)
	{
		mState.setFocus(hasFocus);

		// On regaining focus with a dialog open, the dialog closes without cancel: str is null, so
		// native code only gets nativeSoftInputClosed.
		if (hasFocus && mSoftInputDialog != null)
			reportSoftInputStr(null, kbCommand.hide, false);

		queueGLThreadEvent(new Runnable() {
			public void run() {
				nativeFocusChanged(hasFocus);
			}
		});

		// FOCUS_LOST while paused makes the main thread drain jobs, so the queued focus job still
		// runs without rendering.
		m_MainThread.setFocused(hasFocus);
		checkResumePlayer();
	}

	/**
	 * Sets a delta of 0 only for Activity contexts; otherwise the native value is left unchanged.
	 */
	private void adjustTouchDeltaY()
	{
		if (mContext instanceof Activity)
			nativeSetTouchDeltaY(0f);
	}

	/**
	 * Turns load failures into a false return and a log entry instead of an exception.
	 */
	protected boolean loadLibrary(String libName)
	{
		try {
			System.loadLibrary(libName);
		} catch (UnsatisfiedLinkError e) {
			Log.Log(android.util.Log.ERROR, "Unable to find " +  libName);
			return false;
		} catch (Exception e) {
			Log.Log(android.util.Log.ERROR, "Unknown error " +  e);
			return false;
		}
		return true;
	}

	final native void nativeDeviceOrientation(int orientation);
	final native void nativeForwardEventsToDalvik(boolean enable);

	private ProgressBar activityIndicator = null;
	/**
	 * Native code picks the style; a negative value shows no indicator, and values 0 to 3 index
	 * the array below. The ProgressBar is created once and reused, and it is brought to the front
	 * on every start.
	 */
	private Runnable mUnityStartIndicatorRunnable = new Runnable() {
		public void run() {
			int style = nativeActivityIndicatorStyle();
			if (style >= 0) {
				if(activityIndicator == null) {
					int[] unityStyleValues = new int[] {
							android.R.attr.progressBarStyleLarge,
							android.R.attr.progressBarStyleLargeInverse,
							android.R.attr.progressBarStyleSmall,
							android.R.attr.progressBarStyleSmallInverse
					};
					activityIndicator = new ProgressBar(mContext, null, unityStyleValues[style]);
					activityIndicator.setIndeterminate(true);
					activityIndicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
					addView(activityIndicator);
				}
				activityIndicator.setVisibility(View.VISIBLE);
				bringChildToFront(activityIndicator);
			}
		}
	};

	/**
	 * Removes the bar and clears the field, so the next start builds a new one.
	 */
	private Runnable mUnityStopIndicatorRunnable = new Runnable() {
		public void run() {
			if (activityIndicator != null) {
				activityIndicator.setVisibility(View.GONE);
				removeView(activityIndicator);
				activityIndicator = null;
			}
		}
	};

	protected void startActivityIndicator() {
		runOnUiThread(mUnityStartIndicatorRunnable);
	}

	protected void stopActivityIndicator() {
		runOnUiThread(mUnityStopIndicatorRunnable);
	}

	/**
	 * Throws UnsatisfiedLinkError if loading fails; otherwise sets the loaded flag that gates
	 * queueGLThreadEvent, surface callbacks and removeAllViews.
	 */
	private static void loadNative(ApplicationInfo ai)
	{
		if (!NativeLoader.load(ai.nativeLibraryDir))
			throw new UnsatisfiedLinkError("Unable to load libraries from libmain.so");

		CryPlayerState.setLibrariesLoaded();
	}

	/**
	 * Does nothing when nothing is loaded; throws if unloading fails, leaving the loaded flag set.
	 */
	private static void unloadNative()
	{
		if (!CryPlayerState.librariesHasBeenLoaded())
			return;

		if (!NativeLoader.unload())
			throw new UnsatisfiedLinkError("Unable to unload libraries from libmain.so");

		CryPlayerState.setLibrariesUnloaded();
	}

	protected void forwardMotionEventToDalvik(long eventTime, long downTime, int action,
		int flags, int[] ptrIDs, float[] ptrX, int buttons,
		float mouseX, float mouseY, int deviceID, int edgeFlags,
		int source, int ptrcount, int hs, int metaState, long[] ptrIDsEx, float[] pressures)
	{
		// mNativeActivitySupport is null for non-Activity contexts, so this requires the player to
		// be hosted by an Activity.
		mNativeActivitySupport.forwardMotionEventToDalvik(
			eventTime,downTime, action,
			flags, ptrIDs, ptrX,
			buttons, mouseX, mouseY, deviceID, edgeFlags,
			source, ptrcount, hs, metaState, ptrIDsEx, pressures);
	}

	/**
	 * Returns {frameWidth, frameHeight, cappedHeight, cappedWidth}, with height before width in
	 * the last two slots, or null on any exception.
	 */
	protected int[] getScreenSize()
	{
		try
		{
			Rect rect = mGlView.getHolder().getSurfaceFrame();
			// w becomes the shorter side, h the longer one
			int w = rect.width();
			int h = rect.height();
			// w becomes the shorter side regardless of orientation, so the caps below apply to the
			// short side.
			if (h <= w) {
				int tmp = w;
				w = h;
				h = tmp;
			}

			int screenWidth = 0;
			int screenHeight = 0;


			boolean isEmulator = EmulatorCheckUtil.getSingleInstance().isEmulator(mContext);
			boolean isPad = SystemUtil.isPad(mContext);

			int phoneLevel = SystemUtil.getPhoneLevel();
			System.out.println("isEmulator: " + isEmulator + " isPad: " + isPad + " phoneLevel  :" + phoneLevel);
			// Phones: only when the short side exceeds 918. Example: frame 1440x3200 gives w=1440,
			// so screenWidth=1080 and screenHeight=3200*1080/1440=2400. For w=1000, screenWidth
			// stays 0, so screenHeight=0.
			if (!isEmulator && !isPad) {
				if (w > 918) {
					if (w > 1080)
						screenWidth = 1080;

					screenHeight = h*screenWidth/w;
				}
			} else if (isEmulator) {
				if (w > 1440) {
					screenWidth = 1440;
					screenHeight = h*screenWidth/w;
				}
			}

			return new int [] {rect.width(),rect.height(),screenHeight,screenWidth};
		} catch (Exception e) {
			Log.Log(android.util.Log.ERROR, "Unable to getScreenSize: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Three modes: -1,-1 keeps the size and only updates the low-profile UI flag; 0,0 or the
	 * view's current size resets to layout size; anything else fixes the buffer size. The fields
	 * change on the calling thread, the holder on the UI thread.
	 */
	protected void setScreenSize(final int width, final int height, final boolean low_profile)
	{
		final SurfaceView view = mGlView;
		Rect rect = view.getHolder().getSurfaceFrame();

		final boolean reset = (view.getWidth() == width && view.getHeight() == height) ||
								(width == 0 && height == 0);
		final boolean keep = (width == -1 && height == -1);

		if (!keep)
		{
			if (reset)
			{
				mSurfaceFixedW = 0;
				mSurfaceFixedH = 0;
			}
			else
			{
				mSurfaceFixedW = width;
				mSurfaceFixedH = height;
			}
		}

		runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (!keep)
				{
					if (reset)
						view.getHolder().setSizeFromLayout();
					else
						view.getHolder().setFixedSize(width, height);
					view.invalidate();
				}
				
				if(PlatformSupport.HONEYCOMB_SUPPORT)
					PlatformSupport.HONEYCOMB.setSystemUiHidden(CryPlayer.this, low_profile);
			}
		});
	}

	/**
	 * Non-null only while a dialog is open; read and written on the UI thread.
	 */
	SoftInputDialog mSoftInputDialog = null;
	protected void showSoftInput(final String content, final int type, final boolean autocorrection, final boolean multiline, final boolean secure, final boolean alertDialogStyle, final String text) {
		System.out.println("CryPlayer.showSoftInput===========");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hidden-input mode toggles the system keyboard without a dialog; otherwise a new
				// SoftInputDialog is created with the given content and flags.
				if (mSoftKbdHideInputBox)
				{
					InputMethodManager im = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					mShowingHiddenInput = true;
				}
				else
				{
					mSoftInputDialog = new SoftInputDialog(mContext, CryPlayer.this, content, type, autocorrection, multiline, secure, alertDialogStyle, text);
					mSoftInputDialog.show();
				}
			}
		});
	}

	/**
	 * Undoes whichever mode showSoftInput used: it toggles the keyboard back in hidden-input mode,
	 * otherwise it dismisses the dialog.
	 */
	protected void hideSoftInput() {
		System.out.println("CryPlayer.hideSoftInput===========");
		final Runnable closeInputDialog = new Runnable() {
			@Override
			public void run() {
				if (mShowingHiddenInput)
				{
					InputMethodManager im = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					mShowingHiddenInput = false;
				}
				else if (mSoftInputDialog != null)
				{
					mSoftInputDialog.dismiss();
					mSoftInputDialog = null;
				}
			}
		};
		// Going through the GL queue first lets earlier queued native input jobs run before the
		// dialog closes; as a CryRunnable it is dropped while finishing.
		if (PlatformSupport.LOLLIPOP_SUPPORT)
		{
			// Go through the GL thread queue before closing on the UI thread
			queueGLThreadEvent(new CryRunnable() {
				@Override
				public void doWork() {
					runOnUiThread(closeInputDialog);
				}
			});
		}
		else
			runOnUiThread(closeInputDialog);
	}

	protected void setSoftInputStr(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ignored when no dialog is open or the text is null.
				if (mSoftInputDialog != null && text != null) {
					mSoftInputDialog.setSoftInputStr(text);
				}
			}
		});
	}

	/**
	 * Cancel takes precedence over str. Example: (null, hide, true) calls hideSoftInput, then on
	 * the main thread nativeSetInputCanceled(true) and nativeSoftInputClosed.
	 */
	protected void reportSoftInputStr(final String str, final int cmd, final boolean canceled) {
		if (cmd == kbCommand.hide)
			hideSoftInput();

		queueGLThreadEvent(new CryRunnable() {
			public void doWork() {
				if (canceled)
					nativeSetInputCanceled(true);
				else if (str != null)
					nativeSetInputString(str);

				if (cmd == kbCommand.hide)
					nativeSoftInputClosed();
			}
		});
	}
	
	/**
	 * Returns {0, 0} when no dialog is open.
	 */
	public int[] getSoftInputSize() {
		if (mSoftInputDialog != null) {
			return mSoftInputDialog.getDialogSize();
		}
		return new int[] {0, 0};
	}

	protected void setHideInputField(boolean hide)
	{
		mSoftKbdHideInputBox = hide;
	}

	/**
	 * Returns {width, height} of the resolution the camera actually chose, which can differ from
	 * the request, or null if starting fails. The container joins mCameras only after a successful
	 * start.
	 */
	protected int[] initCamera( final int deviceId, final int width, final int height, final int cryFmt )
	{
		int[] captureSize = new int[2];

		CameraContainer container = new CameraContainer(deviceId, width, height, cryFmt);
		try
		{
			container.start(this, this);
			mCameras.add(container);
			Camera.Size s = container.getResolution();
			captureSize[0] = s.width;
			captureSize[1] = s.height;
		}
		catch (Exception e)
		{
			Log.Log(android.util.Log.ERROR, "Unable to initialize camera: " + e.getMessage());
			container.release();
			return null;
		}

		return captureSize;
	}

	protected void closeCamera( int id )
	{
		for (Iterator<CameraContainer> iter = mCameras.iterator(); iter.hasNext();)
		{
			CameraContainer container = iter.next();
			// Only the first container with a matching id is closed; removing through the list is
			// safe here because the loop breaks right after.
			if (container.getId() == id)
			{
				container.release();
				mCameras.remove(container);
				break;
			}
		}
	}

	protected int getNumCameras()
	{
		// Reports 0 when the device declares neither a back nor a front camera feature, without
		// asking Camera.
		if (!isCameraAvailable())
			return 0;
		return Camera.getNumberOfCameras();
	}

	@Override
	public void onCameraFrame( final CameraContainer camera, final byte[] data )
	{
		final int deviceId = camera.getId();
		// The resolution is read at callback time, so the native call sees the size that matched
		// this buffer.
		final Camera.Size camRes  = camera.getResolution();
		queueGLThreadEvent(new CryRunnable()
		{
			public void doWork()
			{
				nativeVideoFrameCallback(deviceId, data, camRes.width, camRes.height);
				// The buffer goes back to its camera only after native code has consumed it on the
				// main thread.
				camera.frameProcessed(data);
			}
		});
	}

	protected boolean isCameraFrontFacing(int id)
	{
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(id, cameraInfo);
		return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	protected int getCameraOrientation(int id)
	{
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(id, cameraInfo);
		// Degrees the camera image must be rotated to appear upright, as defined by
		// Camera.CameraInfo (0, 90, 180 or 270).
		return cameraInfo.orientation;
	}

	protected void showVideoPlayer( final String path, final int backgroundColor, final int controlMode,
									final int scalingMode, final boolean isURL, final int videoOffset, final int videoLength )
	{
		runOnUiThread(new Runnable() {
			public void run() {
				if (mVideoPlayer != null)
					return; // a video is already showing, ignore call

				setVideoWakeLock(true);

				// pause() runs while mVideoPlayer is still null, so it pauses the engine rather
				// than a video; after the assignment, later pauses act on the video.
				pause();

				mVideoPlayer = new VideoPlayer(CryPlayer.this, mContext, path, backgroundColor, controlMode, scalingMode, isURL, videoOffset, videoLength);

				addView(mVideoPlayer);
				mVideoPlayer.requestFocus();

				// The GL surface is detached while the video plays and reattached in
				// hideVideoPlayer.
				mSurfaceManager.detachGLView(mGlView);
			}
		});
	}

	protected void hideVideoPlayer()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (mVideoPlayer == null)
					return;

				mSurfaceManager.attachGLView(mGlView);

				removeView(mVideoPlayer);
				// Cleared before resume(), so resume restarts the engine instead of the video.
				mVideoPlayer = null;

				resume();
				
				setVideoWakeLock(false);
			}
		});
	}

	private void setVideoWakeLock(boolean on)
	{
		setWakeLockInternal("video", mVideoWakeLock, on);
	}

	/**
	 * A no-op when the lock is already in the requested state, which also keeps acquire and
	 * release balanced; failures, such as a missing permission, are logged, not thrown.
	 */
	private static void setWakeLockInternal(String name, PowerManager.WakeLock lock, boolean on)
	{
		try {
			if (on == lock.isHeld())
				return;

			if (on)
			{
				lock.acquire();
				if (!lock.isHeld())
					Log.Log(android.util.Log.WARN, String.format("Unable to acquire %s wake-lock. Make sure 'android.permission.WAKE_LOCK' has been set in the manifest.", name));
			}
			else
			{
				lock.release();
			}
		}
		catch (Exception e)
		{
			Log.Log(android.util.Log.WARN, String.format("Unable to acquire/release %s wake-lock. Make sure 'android.permission.WAKE_LOCK' has been set in the manifest.", name));
		}
	}

	protected int getSplashMode() {
		return 0;
	}

	protected int getScreenTimeout()
	{
		// Converts the system setting from milliseconds to whole seconds; 15000 ms, that is 15, is
		// used when the setting is missing. Example: 30000 gives 30.
		return Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000) / 1000;
	}

	/**
	 * Returns 0 when there is no connected network or the query fails; otherwise the
	 * ConnectivityManager type plus 1, e.g. TYPE_MOBILE (0) gives 1 and TYPE_WIFI (1) gives 2. The
	 * NetworkInfo is cached until checkResumePlayer clears it.
	 */
	protected int getInternetReachability()
	{
		int type;
		try
		{
			if (mCachedNetworkInfo == null)
			{
				ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				mCachedNetworkInfo = cm.getActiveNetworkInfo();
			}

			if (mCachedNetworkInfo == null || !mCachedNetworkInfo.isConnected())
				return 0;

			type = mCachedNetworkInfo.getType();
		}
		catch (Exception e)
		{
			Log.Log(android.util.Log.WARN, "android.permission.ACCESS_NETWORK_STATE not available?");
			return 0;
		}

		return type + 1;
	}

	protected native void nativeSetLocation(float latitude, float longitude, float altitude, float horizontalAccuracy, double timestamp, float verticalAccuracy);
	protected native void nativeSetLocationStatus(int status);

	protected void Location_SetDesiredAccuracy(float value)
	{
		mSensors.setDesiredAccuracy(value);
	}

	protected void Location_SetDistanceFilter(float value)
	{
		mSensors.setDistanceFilter(value);
	}

	protected void Location_StartUpdatingLocation()
	{
		mSensors.startUpdatingLocation();
	}

	protected void Location_StopUpdatingLocation()
	{
		mSensors.stopUpdatingLocation();
	}

	protected boolean Location_IsServiceEnabledByUser()
	{
		return mSensors.isLocationServiceEnabledByUser();
	}

	private boolean isCameraAvailable() {
		return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
			   mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	/**
	 * Reuses the stored surface size as both the surface size and the view size.
	 */
	protected void triggerResizeCall()
	{
		nativeResize(mSurfaceWidth, mSurfaceHeight, mSurfaceWidth, mSurfaceHeight);
	}

	/**
	 * Runs on the main thread and keeps polling until the queue is empty, so jobs added during the
	 * drain also run in this pass.
	 */
	protected void executeGLThreadJobs()
	{
		while(true) {
			Runnable r = m_Events.poll();
			if(r == null){
				break;
			}
			r.run();
		}
	}

	protected void disableLogger()
	{
		Log.sDisableLog = true;
	}

	protected void restartFMODAudioDevice() {
	}

	/**
	 * Jobs are dropped while the native libraries are not loaded. On the main thread the job runs
	 * at once, otherwise it waits for the next drain.
	 */
	private void queueGLThreadEvent(Runnable r){
		if(!CryPlayerState.librariesHasBeenLoaded())
			return;
		// Run immediately when already on the main thread
		if(Thread.currentThread() == m_MainThread) {
			r.run();
		}else {
			m_Events.add(r);
		}
	}

	/**
	 * Lock-free queue: UI and camera threads add jobs, only the main thread removes them.
	 */
	private final ConcurrentLinkedQueue<Runnable> m_Events = new ConcurrentLinkedQueue<Runnable>();

	/**
	 * Checks isFinishing again at run time, so jobs queued before quit began skip their native
	 * calls.
	 */
	private abstract class CryRunnable implements Runnable
	{
		public abstract void doWork();

		@Override
		public final void run()
		{
			if (isFinishing())
				return;

			doWork();
		}
	}

	/**
	 * Chosen by overload resolution when the argument's static type is CryRunnable; such jobs are
	 * dropped at enqueue while finishing.
	 */
	private void queueGLThreadEvent(CryRunnable r){
		if (isFinishing())
			return;
		queueGLThreadEvent((Runnable)r);
	}

	public void runOnGLThread(Runnable r) {
		if(isFinishing()){
			return;
		}
		queueGLThreadEvent(r);
	}

	/**
	 * Sticky: once mQuitting becomes true, it stays true, because only the constructor sets it
	 * false.
	 */
	protected boolean isFinishing(){
		if(mQuitting){
			return true;
		}
		mQuitting = mContext instanceof Activity && ((Activity) mContext).isFinishing();
		return mQuitting;
	}

	private final native boolean nativeRender();
	private final native boolean nativePause();
	private final native void nativeResume();
	private final native void nativeFocusChanged(boolean focus);
	private final native void nativeRecreateGfxState(final Surface window);
	private final native void nativeResize(int width, int height, int viewWidth, int viewHeight);
	private final native boolean nativeInjectEvent(InputEvent event);
	private final native void nativeSetInputCanceled(boolean canceled);
	private final native void nativeSetInputString(String msg);
	private final native void nativeSoftInputClosed();
	private final native void nativeVideoFrameCallback(int deviceId, byte[] data, int width, int height);
	private final native void nativeInitWWW(Class<WWW> wwwClass);
	private final native int nativeActivityIndicatorStyle();
	private final native void nativeSetExtras(Bundle messageExtras);
	private final native int nativeRequestedAA();
	private final native boolean nativeRequested32bitDisplayBuffer();
	private final native void nativeSetDefaultDisplay(int defaultDisplay);
	private final native void nativeSetTouchDeltaY(float touchDeltaY);
	private final native void nativeFile(String apk);
	private final native void initJni(Context context);
	private final native void nativeDone();
	public static native void UnitySendMessage(String gameObject, String methodName, String message);

	/**
	 * m_Running belongs to this thread only. The event queue holds at most 32 entries;
	 * dispatchRunStateEvent blocks when it is full.
	 */
	private class CryMainThread extends Thread
	{
		boolean m_Running = false;
		ArrayBlockingQueue<RunStateEvent> m_RunStateEvents = new ArrayBlockingQueue<RunStateEvent>(32);
		@Override
		public void run()
		{
			setName("CryMain");
			try
			{
				do {
					// Blocks until the UI side dispatches a state event; FOCUS_GAINED has no
					// branch of its own but ends the wait and re-enters the render loop.
					RunStateEvent evt = m_RunStateEvents.take();

					if (evt == RunStateEvent.QUIT)
						return;
					else if (evt == RunStateEvent.RESUME)
						m_Running = true;
					else if (evt == RunStateEvent.PAUSE)
					{
						m_Running = false;
						executeGLThreadJobs();
					}
					else if (evt == RunStateEvent.FOCUS_LOST && !m_Running)
						executeGLThreadJobs(); // We still want to execute events in the event we are paused

					// The condition we're waiting for is this:
					// ((this.m_RunStateEvents.peek() != null) || this.interrupted()) == true

					// We either got a runstateevent, either we got a interrupt.
					// Or both. Both are valid cases.
					// Either we need to break out to reevaluate things, either
					// we need to clear the interrupted() flag and continue looping.
					// The order in which we check this determines what will happen.
					if (m_Running)
					{
						do {
							executeGLThreadJobs(); // Flush out the jobs before we render
							// A false nativeRender while not finishing finishes the Activity; the
							// loop keeps going until a state event is queued or the thread is
							// interrupted.
							if (isFinishing() || nativeRender())
								continue;

							finish();
						} while (m_RunStateEvents.peek() == null && !interrupted());
					}
				} while(true);
			}
			catch(InterruptedException e){}
		}
		public void quit()
		{
			dispatchRunStateEvent(RunStateEvent.QUIT);
		}

		public void resumeExecution()
		{
			dispatchRunStateEvent(RunStateEvent.RESUME);
		}

		public void pauseExecution()
		{
			dispatchRunStateEvent(RunStateEvent.PAUSE);
		}

		public void setFocused(boolean value)
		{
			dispatchRunStateEvent(value ? RunStateEvent.FOCUS_GAINED : RunStateEvent.FOCUS_LOST);
		}

		private void dispatchRunStateEvent(RunStateEvent evt)
		{
			try{
				// Inside this inner class, interrupt() targets the CryMainThread object, not the
				// thread that called put.
				m_RunStateEvents.put(evt);
			} catch (InterruptedException e)
			{
				interrupt();
			}

		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Passes the back key to the engine before the IME consumes it, but only in hidden-input
		// mode.
		if (mShowingHiddenInput && keyCode == KeyEvent.KEYCODE_BACK) {
			return injectEvent(event);
		}
		return false;
	}

	private boolean injectEvent(KeyEvent event) {
		// Volume keys return false, so the system still handles them and nothing is queued.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Volume keys are not injected
				return false;

			default:
				break;
		}

		// Copied because native code reads the event later on the main thread, after this call has
		// returned.
		final KeyEvent eventCopy = new KeyEvent(event);
	
		queueGLThreadEvent(new CryRunnable() {
			public void doWork() {
				nativeInjectEvent(eventCopy);
			}
		});

		return true;
	}

	private boolean injectEvent(MotionEvent event) {
		if (mForwardMotionEventsToDalvik) {
			return false;
		}

		// obtain makes a copy that the job recycles after the native call; if the job is skipped
		// while finishing, the copy is not recycled.
		final MotionEvent eventCopy = MotionEvent.obtain(event);
		queueGLThreadEvent(new CryRunnable() {
			public void doWork() {
				nativeInjectEvent(eventCopy);
				eventCopy.recycle();
			}
		});

		return true;
	}

	public boolean injectEvent(InputEvent event) {
		if (event instanceof KeyEvent) {
			return injectEvent((KeyEvent)event);
		} else if (event instanceof MotionEvent) {
			return injectEvent((MotionEvent)event);
		} else {
			Log.Log(android.util.Log.DEBUG, String.format("Dropping unknown event type '%s'", event));
			return false;
		}
	}

	private SurfaceView mGlView;
	private PowerManager.WakeLock mVideoWakeLock;

	enum RunStateEvent { PAUSE, RESUME, QUIT, FOCUS_GAINED, FOCUS_LOST }
	/**
	 * Upper bound in seconds on how long pause() blocks the UI thread waiting for the GL-side
	 * pause.
	 */
	private static final int ANR_TIMEOUT_SECONDS = 4;

	private CryPlayerState mState = new CryPlayerState();
	private static boolean mEnableAudio = true;
	
	private ContextWrapper mContext;

	private static final String EXP_PATH = "/Android/obb/";

	/**
	 * Builds paths like <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb,
	 * then the patch file, and keeps only those that exist as files. It returns an empty array if
	 * the package is unknown, storage is not mounted or versionCode is 0.
	 */
	private static String[] getAPKExpansionFiles(Context ctx)
	{
    	String packageName = ctx.getPackageName();
        Vector<String> ret = new Vector<String>();

        int versionCode = 0;
        try
        {
            versionCode = ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException nnfe) { return new String[0]; }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) // Check for expansions
        {
            File root = Environment.getExternalStorageDirectory();
            File expPath = new File(root.toString() + EXP_PATH + packageName);
            if (expPath.exists())
            {
                if ( versionCode > 0 )
                {
                    String path = expPath + File.separator + "main." + versionCode + "." + packageName + ".obb";
                    if (new File(path).isFile())
                        ret.add(path);
                }
				if ( versionCode > 0 )
				{
                    String path = expPath + File.separator + "patch." + versionCode + "." + packageName + ".obb";
					if (new File(path).isFile())
						ret.add(path);
                }
            }
        }
        String[] retArray = new String[ret.size()];
        ret.toArray(retArray);
        return retArray;
	}

	/**
	 * Hashes the last 65558 bytes of the file, or the whole file if it is shorter, and returns
	 * lowercase hex, or null on an I/O or algorithm error.
	 */
	private static String getMD5HashOfEOCD(String path)
	{
		byte[] digest = null;
		try (FileInputStream is = new FileInputStream(path)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			int length = 65558;
			long filelen = new File(path).length();
			is.skip(filelen - Math.min(filelen, length));
			byte[] tail = new byte[1024];
			int n = 0;
			while (n != -1) {
				md.update(tail, 0, n);
				n = is.read(tail);
			}
			digest = md.digest();
		}
		catch(IOException e) {}
		catch(NoSuchAlgorithmException e) {}

		if (digest == null)
			return null;

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; ++i)
			hexString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
		return hexString.toString();
	}

	private void addObbExpansionFiles()
	{
		for (String obb : getAPKExpansionFiles(mContext))
			addApkExpansionFiles(obb);
	}

	/**
	 * Hands any given path straight to nativeFile, with no existence check.
	 */
	public void addApkExpansionFiles(String obb)
	{
		nativeFile(obb);
	}

	/**
	 * Order matters: native libraries load first, because every native call below needs them. The
	 * APK is registered before the OBB files, and the main thread starts last so it sees every
	 * field initialized.
	 */
	@SuppressLint("NewApi")
	public CryPlayer(ContextWrapper context) {
		super(context);
		if(context instanceof Activity){
			currentActivity = (Activity) context;
		}
		mSurfaceManager = new SurfaceManager(this);
		mContext = context;
		mNativeActivitySupport = (context instanceof Activity) ? new NativeActivitySupport(mContext) : null;

		mSensors = new Sensors(context, this);

		loadNative(mContext.getApplicationInfo());
		// Shows a non-cancelable dialog whose OK button finishes the Activity, and returns before
		// the GL view, wake lock or main thread are created.
		if (!CryPlayerState.librariesHasBeenLoaded()) {
			AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
			ab.setTitle("Failure to initialize!");
			ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			ab.setMessage("Your hardware does not support this application, sorry!");
			AlertDialog alert = ab.create();
			alert.setCancelable(false);
			alert.show();
			return;

		}

		nativeFile(mContext.getPackageCodePath());
		addObbExpansionFiles();

		mGlView = new SurfaceView(context);
		mGlView.getHolder().setFormat(PixelFormat.RGBX_8888);
		mGlView.getHolder().addCallback(new SurfaceHolder.Callback() {
			private int mWidth = 0;
			private int mHeight = 0;

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder)
			{
				Surface s = surfaceHolder.getSurface();

				// Runs on the UI thread and hands the new surface to native code directly,
				// bypassing the job queue.
				if(CryPlayerState.librariesHasBeenLoaded())
					nativeRecreateGfxState(s);

			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceholder, int format, final int width, final int height) {
				// Repeated sizes are ignored, and portrait-shaped sizes are skipped without being
				// recorded.
				if (mWidth != width || mHeight != height) {
					if (width < height)
						return;

					mWidth = width;
					mHeight = height;
					
					queueGLThreadEvent(new CryRunnable() {
						@Override
						public void doWork() {
							int w = width;
							int h = height;

							// Keeps the fixed height and matches the surface aspect ratio.
							// Example: fixed 1280x720, surface 2400x1080 gives width
							// 2400*720/1080=1600, so native code sees 1600x720; a later callback
							// with 1600x720 matches and is not rescaled.
							if ((mSurfaceFixedW != 0 || mSurfaceFixedH != 0) && (mSurfaceFixedW != w || mSurfaceFixedH != h))
							{
								mSurfaceFixedW = w * mSurfaceFixedH / h;

								boolean lowProfile=false;
								
								if (PlatformSupport.HONEYCOMB_SUPPORT)
									lowProfile=PlatformSupport.HONEYCOMB.getSystemUiHidden();
								setScreenSize(mSurfaceFixedW, mSurfaceFixedH,lowProfile);

								w = mSurfaceFixedW;
								h = mSurfaceFixedH;
							}

							mSurfaceWidth = w;
							mSurfaceHeight = h;
							// The view size is passed separately from the buffer size, so native
							// code can relate the scaled buffer to on-screen view coordinates.
							nativeResize(mSurfaceWidth, mSurfaceHeight, mGlView.getWidth(), mGlView.getHeight());
							adjustTouchDeltaY();
						}
					});


				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceholder) {
				// Clears the native surface right away on the UI thread, not through the queue.
				nativeRecreateGfxState(null);
		}

		});

		mGlView.setFocusable(true);
		mGlView.setFocusableInTouchMode(true);

		mSurfaceManager.attachGLView(mGlView);

		mQuitting = false;

		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// Used only while a video is shown, through setVideoWakeLock.
		mVideoWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Unity-VideoPlayerWakeLock");

		applyActivityMetadataConfiguration();

		initJni(context);
		nativeInitWWW(WWW.class);	

		if(PlatformSupport.HONEYCOMB_SUPPORT)
			PlatformSupport.HONEYCOMB.preserveSystemUiHiddenStatus(this); //sets up System UI status flag.

		mSensorMgr = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		mWindowMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Tells native code which display id is the default one.
		nativeSetDefaultDisplay(mWindowMgr.getDefaultDisplay().getDisplayId());
		
		m_MainThread.start();
	}

	private SensorManager mSensorMgr;

}
