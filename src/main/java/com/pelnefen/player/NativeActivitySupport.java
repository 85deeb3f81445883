/*
 * Builds a MotionEvent from the flattened pointer data and dispatches it into the activity
 * window's view hierarchy. The context must be an Activity, because dispatch casts it to one.
 */
package com.pelnefen.player;

import android.app.Activity;
import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;

class NativeActivitySupport implements INativeActivitySupport
{
	private final Context mContext;

	NativeActivitySupport(Context context)
	{
		mContext = context;
	}

	/**
	 * Rebuilds the event that native code received. ptrX holds an x and a y for each pointer, and
	 * pressures one value a pointer.
	 */
	@Override
	public void forwardMotionEventToDalvik(long eventTime, long downTime, int action,
		int flags, int[] ptrIDs, float[] ptrX, int buttons,
		float mouseX, float mouseY, int deviceID, int edgeFlags,
		int source, int ptrcount, int hs, int metaState, long[] ptrIDsEx, float[] pressures)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ptrcount];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ptrcount];
		for (int i = 0; i < ptrcount; ++i)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ptrIDs[i];
			// The tool type is mouse only when the source has all the mouse source bits set;
			// anything else counts as a finger.
			properties[i].toolType = (source & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE
					? MotionEvent.TOOL_TYPE_MOUSE : MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Pointer 1, for example, reads ptrX[2] and ptrX[3]. ptrX must therefore hold at least
			// 2 * ptrcount values, and ptrIDs and pressures at least ptrcount.
			coords[i].x = ptrX[2 * i];
			coords[i].y = ptrX[2 * i + 1];
			coords[i].pressure = pressures[i];
		}
		// Both x and y precision are 1.0, so the coordinates pass through unscaled.
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, ptrcount, properties, coords,
				metaState, buttons, 1.0f, 1.0f, deviceID, edgeFlags, source, flags);
		((Activity) mContext).getWindow().superDispatchTouchEvent(event);
		// The event goes back to the pool once dispatch returns, and must not be touched after
		// this.
		event.recycle();
	}
}
