/*
 * Wraps LocationManager for the engine. startUpdatingLocation picks the best enabled provider for
 * the desired accuracy and asks for updates on the main looper. Each fix and each status change
 * goes to the player's native setters. mProvider is the shared state: null means no updates are
 * wanted, pause and resume act only when it is set, and stop and a permission failure clear it.
 */
package com.pelnefen.player;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

class Sensors implements LocationListener
{
	// A desired accuracy, in metres, at or below this asks for a fine provider.
	private static final float FINE_ACCURACY = 100.0f;

	private final CryPlayer mPlayer;
	private final LocationManager mLocationManager;
	private float mDesiredAccuracy = FINE_ACCURACY;
	private float mDistanceFilter = 0.0f;
	private String mProvider = null;

	Sensors(Context context, CryPlayer player)
	{
		mPlayer = player;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	void setDesiredAccuracy(float value)
	{
		mDesiredAccuracy = value;
	}

	void setDistanceFilter(float value)
	{
		mDistanceFilter = value;
	}

	boolean isLocationServiceEnabledByUser()
	{
		// True when at least one provider is enabled.
		return !mLocationManager.getProviders(true).isEmpty();
	}

	void startUpdatingLocation()
	{
		Criteria criteria = new Criteria();
		// A desired accuracy of 50 or the default 100 asks for fine; 500 asks for coarse.
		criteria.setAccuracy(mDesiredAccuracy <= FINE_ACCURACY ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
		mProvider = mLocationManager.getBestProvider(criteria, true);
		if (mProvider == null)
		{
			Log.Log(android.util.Log.WARN, "No location provider is enabled");
			return;
		}
		requestUpdates();
	}

	void stopUpdatingLocation()
	{
		mLocationManager.removeUpdates(this);
		mProvider = null;
	}

	// Updates that were started stop while the player is paused and start again on resume.
	void pauseLocationListener()
	{
		if (mProvider != null)
			mLocationManager.removeUpdates(this);
	}

	void resumeLocationListener()
	{
		if (mProvider != null)
			requestUpdates();
	}

	private void requestUpdates()
	{
		try {
			// Minimum time is 0. The distance filter defaults to 0, which reports every fix. A new
			// accuracy or filter takes effect only on the next start, while a resume picks up a
			// new filter.
			mLocationManager.requestLocationUpdates(mProvider, 0, mDistanceFilter, this, Looper.getMainLooper());
		} catch (SecurityException e) {
			Log.Log(android.util.Log.WARN, "Location permission not granted: " + e.getMessage());
			// Clearing the provider makes later pause and resume calls do nothing.
			mProvider = null;
		}
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// Latitude, longitude and altitude are narrowed to float, and the time goes from
		// milliseconds to seconds, e.g. 1500 ms becomes 1.5.
		mPlayer.nativeSetLocation((float) location.getLatitude(), (float) location.getLongitude(),
				(float) location.getAltitude(), location.getAccuracy(), location.getTime() / 1000.0,
				location.getVerticalAccuracyMeters());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		mPlayer.nativeSetLocationStatus(status);
	}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
}
