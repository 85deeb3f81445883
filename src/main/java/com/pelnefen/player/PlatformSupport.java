/*
 * Computes the platform version checks once, when the class loads. HONEYCOMB is null below API 11,
 * so callers must test it first. The Honeycomb helper remembers whether the system bars should be
 * hidden. It applies fullscreen, hidden navigation and sticky immersive flags, or plain visible,
 * and can watch a view so the bars are hidden again when they reappear.
 */
package com.pelnefen.player;

import android.os.Build;
import android.view.View;

class PlatformSupport
{
	static final boolean HONEYCOMB_SUPPORT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	static final boolean LOLLIPOP_SUPPORT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	static final Honeycomb HONEYCOMB = HONEYCOMB_SUPPORT ? new Honeycomb() : null;

	static class Honeycomb
	{
		private static final int HIDDEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		/**
		 * volatile, so a write made on one thread is seen by the visibility listener.
		 */
		private volatile boolean mSystemUiHidden = false;

		// Hides the bars again whenever they come back while hidden is chosen.
		void preserveSystemUiHiddenStatus(final View view)
		{
			view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility)
				{
					// Re-hides only when hiding is wanted and the fullscreen flag has been
					// cleared, for example after the user swipes the bars in.
					if (mSystemUiHidden && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
						reApplySystemUiHiddenStatus(view);
				}
			});
		}

		void setSystemUiHidden(View view, boolean hidden)
		{
			mSystemUiHidden = hidden;
			reApplySystemUiHiddenStatus(view);
		}

		boolean getSystemUiHidden()
		{
			return mSystemUiHidden;
		}

		void reApplySystemUiHiddenStatus(View view)
		{
			view.setSystemUiVisibility(mSystemUiHidden ? HIDDEN_FLAGS : View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}
}
