/*
 * A frame that holds a centred SurfaceView and plays video into it through a MediaPlayer prepared
 * in the background. Once preparation ends, onPrepared sets mPrepared, sizes the surface for the
 * scaling mode, starts playback and shows the controls, if any. Completion, a playback error, a
 * failed setup, or a tap in cancel-on-input mode all ask the player to hide this view, and
 * detaching releases the MediaPlayer. The MediaController drives playback through the
 * MediaPlayerControl methods at the end of the class.
 */
package com.pelnefen.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.FileInputStream;

class VideoPlayer extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
	MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener,
	MediaPlayer.OnBufferingUpdateListener, MediaController.MediaPlayerControl
{
	/**
	 * Any other control mode, such as 2, gets no controller, and a tap is consumed with no effect.
	 */
	private static final int CONTROL_FULL = 0;
	private static final int CONTROL_MINIMAL = 1;
	private static final int CONTROL_CANCEL_ON_INPUT = 3;
	/**
	 * Any other scaling value, such as 0, keeps the video at its own pixel size, because the scale
	 * stays 1.0.
	 */
	private static final int SCALE_ASPECT_FIT = 1;
	private static final int SCALE_ASPECT_FILL = 2;
	private static final int SCALE_FILL = 3;

	private final CryPlayer mPlayer;
	private final int mControlMode;
	private final int mScalingMode;
	private final SurfaceView mSurfaceView;
	private final MediaPlayer mMediaPlayer = new MediaPlayer();
	private MediaController mMediaController;
	/**
	 * Set only in onPrepared; layout, pause and resume do nothing until then.
	 */
	private boolean mPrepared = false;
	// A file is all there; a stream reports how much of it has arrived.
	private int mBufferPercentage = 100;

	// Plays the URL when isURL, else the file at path; a length above 0 plays only the bytes from
	// offset, as for a video stored inside the APK.
	VideoPlayer(CryPlayer player, Context context, String path, int backgroundColor, int controlMode, int scalingMode,
			boolean isURL, long offset, long length)
	{
		super(context);
		mPlayer = player;
		mControlMode = controlMode;
		mScalingMode = scalingMode;
		setBackgroundColor(backgroundColor);
		setFocusable(true);
		setFocusableInTouchMode(true);

		mSurfaceView = new SurfaceView(context);
		mSurfaceView.getHolder().addCallback(this);
		// Wrap-content only until updateVideoLayout gives the surface an exact size.
		addView(mSurfaceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// The controller is anchored to this whole frame.
		if (controlMode == CONTROL_FULL || controlMode == CONTROL_MINIMAL)
		{
			mMediaController = new MediaController(context);
			mMediaController.setMediaPlayer(this);
			mMediaController.setAnchorView(this);
		}

		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		try
		{
			if (isURL)
				mMediaPlayer.setDataSource(context, Uri.parse(path));
			else
			{
				// The MediaPlayer has taken the descriptor by the time setDataSource returns, so
				// the stream is closed right after.
				FileInputStream file = new FileInputStream(path);
				if (length > 0)
					mMediaPlayer.setDataSource(file.getFD(), offset, length);
				else
					mMediaPlayer.setDataSource(file.getFD());
				file.close();
			}
			// Returns at once; playback starts later, in onPrepared.
			mMediaPlayer.prepareAsync();
		}
		catch (Exception e)
		{
			Log.Log(android.util.Log.ERROR, "Unable to play video " + path + ": " + e.getMessage());
			// Posted, so that the player has taken this view before it is asked to remove it.
			post(new Runnable() {
				public void run() {
					mPlayer.hideVideoPlayer();
				}
			});
		}
	}

	void updateVideoLayout()
	{
		if (!mPrepared)
			return;
		int videoWidth = mMediaPlayer.getVideoWidth();
		int videoHeight = mMediaPlayer.getVideoHeight();
		// A zero size, as for audio-only media or a size not yet known, leaves the layout as it
		// is. onVideoSizeChanged calls again once the size arrives.
		if (videoWidth == 0 || videoHeight == 0)
			return;
		DisplayMetrics screen = getResources().getDisplayMetrics();
		// Scale is worked out against the whole screen, not this view. For a 640x480 video on
		// 1920x1080, scaleX is 3 and scaleY is 2.25. Aspect fit gives 2.25, so 1440x1080 with bars
		// at the sides. Aspect fill gives 3, so 1920x1440 with 360 px cut off. Fill stretches to
		// 1920x1080.
		float scaleX = (float) screen.widthPixels / videoWidth;
		float scaleY = (float) screen.heightPixels / videoHeight;
		float scale = mScalingMode == SCALE_ASPECT_FIT ? Math.min(scaleX, scaleY)
				: mScalingMode == SCALE_ASPECT_FILL ? Math.max(scaleX, scaleY) : 1.0f;
		int width = mScalingMode == SCALE_FILL ? screen.widthPixels : Math.round(videoWidth * scale);
		int height = mScalingMode == SCALE_FILL ? screen.heightPixels : Math.round(videoHeight * scale);
		// Centred in this view, which crops what overflows it.
		mSurfaceView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
	}

	void onPause()
	{
		// Pauses only a running video.
		if (mPrepared && mMediaPlayer.isPlaying())
			mMediaPlayer.pause();
	}

	void onResume()
	{
		// Restarts any prepared video that is not playing, including one the controls had paused.
		if (mPrepared && !mMediaPlayer.isPlaying())
			mMediaPlayer.start();
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mPrepared = true;
		updateVideoLayout();
		mp.start();
		if (mMediaController != null)
			mMediaController.show();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		updateVideoLayout();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		mBufferPercentage = percent;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		mPlayer.hideVideoPlayer();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		Log.Log(android.util.Log.ERROR, "Video playback failed: " + what + ", " + extra);
		mPlayer.hideVideoPlayer();
		// True marks the error as handled, so MediaPlayer does not call onCompletion afterwards as
		// well.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only a finger lift acts, but every event is consumed so the whole gesture stays with
		// this view.
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
		{
			if (mControlMode == CONTROL_CANCEL_ON_INPUT)
				mPlayer.hideVideoPlayer();
			else if (mMediaController != null)
				mMediaController.show();
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (mMediaController != null)
			mMediaController.hide();
		// After release, none of the MediaPlayerControl methods may be used.
		mMediaPlayer.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The display is attached whenever the surface exists, whether or not preparation has
		// finished.
		mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {}

	// The playback controls drive the MediaPlayer through these.
	@Override public void start() { mMediaPlayer.start(); }
	@Override public void pause() { mMediaPlayer.pause(); }
	@Override public int getDuration() { return mMediaPlayer.getDuration(); }
	@Override public int getCurrentPosition() { return mMediaPlayer.getCurrentPosition(); }
	@Override public void seekTo(int pos) { mMediaPlayer.seekTo(pos); }
	@Override public boolean isPlaying() { return mMediaPlayer.isPlaying(); }
	/**
	 * 100 for a file; for a stream, the last percentage MediaPlayer reported.
	 */
	@Override public int getBufferPercentage() { return mBufferPercentage; }
	/**
	 * The controls always allow pausing and seeking in both directions.
	 */
	@Override public boolean canPause() { return true; }
	@Override public boolean canSeekBackward() { return true; }
	@Override public boolean canSeekForward() { return true; }
	@Override public int getAudioSessionId() { return mMediaPlayer.getAudioSessionId(); }
}
