/*
 * A callback that rebuilds a motion event on the Java side, after native code has flattened it
 * into arrays and scalars.
 */
package com.pelnefen.player;

interface INativeActivitySupport
{
	void forwardMotionEventToDalvik(long eventTime, long downTime, int action,
		int flags, int[] ptrIDs, float[] ptrX, int buttons,
		float mouseX, float mouseY, int deviceID, int edgeFlags,
		int source, int ptrcount, int hs, int metaState, long[] ptrIDsEx, float[] pressures);
}
