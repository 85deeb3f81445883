package com.pelnefen.player;

import android.view.View;

class SurfaceManager
{
	private final CryPlayer mPlayer;

	SurfaceManager(CryPlayer player)
	{
		mPlayer = player;
	}

	// The GL view goes below every other child, so overlays such as the activity indicator stay on top.
	void attachGLView(View glView)
	{
		if (glView.getParent() == null)
			mPlayer.addView(glView, 0);
	}

	void detachGLView(View glView)
	{
		mPlayer.removeView(glView);
	}
}
