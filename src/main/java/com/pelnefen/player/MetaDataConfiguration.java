/*
 * Reads the activity's manifest meta-data once, at construction, and answers whether native input
 * events should be forwarded to Java.
 */
package com.pelnefen.player;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

class MetaDataConfiguration
{
	private static final String FORWARD_NATIVE_EVENTS = "cryplayer.ForwardNativeEventsToDalvik";
	private final Bundle mMetaData;

	MetaDataConfiguration(Activity activity)
	{
		Bundle metaData = null;
		try {
			metaData = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.Log(android.util.Log.ERROR, "Unable to read the activity meta-data: " + e.getMessage());
		}
		// A failed lookup, or an activity with no meta-data, leaves an empty bundle. Every query
		// then returns its default, which is false.
		mMetaData = metaData != null ? metaData : new Bundle();
	}

	boolean forwardNativeEventsToDalvik()
	{
		return mMetaData.getBoolean(FORWARD_NATIVE_EVENTS, false);
	}
}
