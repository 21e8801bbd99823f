package com.valnezo.troika;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

/**
 * mActivity must be set before constructing, because the constructor fetches the LocationManager
 * and starts updates at once.
 */
public class TroikaLocationListener implements LocationListener
{
	public static LocationManager mLocationManager=null;
	public static MainActivity	mActivity=null;
	public static Location mCurrentLocation;
	/**
	 * The same array is overwritten on every fix, and getLocation returns it directly, not a copy.
	 */
	public static double[] mReturnedLocation = new double[2];

	// Constructor
	public TroikaLocationListener()
	{
		mLocationManager = (LocationManager)mActivity.getSystemService(Context.LOCATION_SERVICE);
		resume();
	}

	public void pause()
	{
		mLocationManager.removeUpdates(this);
	}

	public void resume()
	{
		try{
			boolean	GPS_Enable = mLocationManager.isProviderEnabled (LocationManager.GPS_PROVIDER );
			boolean	Network_Enable = mLocationManager.isProviderEnabled ( LocationManager.NETWORK_PROVIDER );
			  
			// Only one provider is requested: GPS when it is enabled, otherwise network. If both
			// are disabled, no updates are requested.
			if( GPS_Enable )
			{
				// At most one update every 3000 ms, with no minimum distance.
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, this);
				Log.w("RRR" , "Request location update: GPS_PROVIDER");
			}
			else if( Network_Enable )  // We prefer GPS over Network Location info
			{
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, this);
				Log.w("RRR" , "Request location update: NETWORK_PROVIDER");
			}
		}catch (Exception e){	Log.e("RRR", "LocationManager resume",e);	}
		
		//Get location FIRST !
		try{
			Location l = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if( l == null )
				l = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); 

			if( l != null )
			{
				// This pushes the last known fix through the normal path, so native code has a
				// position before the first live update.
				onLocationChanged(l);
			}
		}catch (Exception e){	Log.e("RRR", "LocationManager resume onloc",e);		}
	}

	void deinitSensors(){
	}

	/**
	 * Sets the current location from the last known one, falling back to a
	 * fixed default position when none is known.
	 */

	static void init() {
	
		Criteria crit;
		String provider;
		Location loc;
		try {
			loc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null)
				loc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); // try
																						// other
																						// provider

			if (loc == null) { // if still null then use a default position
				crit = new Criteria();
				crit.setAccuracy(Criteria.ACCURACY_FINE);
				provider = mLocationManager.getBestProvider(crit, true);
				loc = new Location(provider);
				loc.setLatitude(52.335339);
				loc.setLongitude(19.268303);
			}
			if (loc != null) {
				mCurrentLocation = new Location(loc);
			} 

		} catch (Exception e) {
			Log.e("RRR", "RRR init location listener: ", e);
		}
	}

	/* Latest latitude and longitude received from the provider. */
	static double[] getLocation(){
		return mReturnedLocation;
	}

	/**
	 * Called when the location has changed.
	 * 
	 * <p>
	 * There are no restrictions on the use of the supplied Location object.
	 * 
	 * @param location
	 *            The new location, as a Location object.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// The array is filled before notifying, so native code reading getLocation during the
		// callback sees the new values.
		mCurrentLocation = location;
		mReturnedLocation[0] = location.getLatitude();
		mReturnedLocation[1] = location.getLongitude();
		NativeLibrary.locationChanged();
		
		
	}

	/**
	 * Called when the provider is disabled by the user. If requestLocationUpdates
	 * is called on an already disabled provider, this method is called
	 * immediately.
	 * 
	 * @param provider
	 *            the name of the location provider associated with this update.
	 */

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Called when the provider is enabled by the user.
	 * 
	 * @param provider
	 *            the name of the location provider associated with this update.
	 */
	@Override
	public void onProviderEnabled(String provider) {

	}

	/**
	 * Called when the provider status changes. This method is called when a
	 * provider is unable to fetch a location or if the provider has recently
	 * become available after a period of unavailability.
	 * 
	 * @param provider
	 *            the name of the location provider associated with this update.
	 * @param status
	 *            {@link LocationProvider#OUT_OF_SERVICE} if the provider is
	 *            out of service, and this is not expected to change in the near
	 *            future; {@link LocationProvider#TEMPORARILY_UNAVAILABLE} if
	 *            the provider is temporarily unavailable but is expected to be
	 *            available shortly; and {@link LocationProvider#AVAILABLE} if
	 *            the provider is currently available.
	 * @param extras
	 *            an optional Bundle which will contain provider specific
	 *            status variables available extra_keys.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		  
		// Status changes are only logged. Registration is left as it is.
		switch(status) {
		case LocationProvider.OUT_OF_SERVICE:
			Log.v("PROVIDER", "provider out of service");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			Log.v("PROVIDER", "provider temporarily unavailable");
			break;
		case LocationProvider.AVAILABLE:
			Log.v("PROVIDER", "provider available");
			break;
		}
	}
   
}
