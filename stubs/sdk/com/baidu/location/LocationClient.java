// Stand-in for the Baidu location SDK's LocationClient: the location service. Each start() looks for one
// position: the newest last known location of the device's enabled providers (Android's LocationManager),
// with its address from the Geocoder where that has one when the options ask for it, on a worker thread; the
// registered listeners get the BDLocation on the main thread (TypeCriteriaException when there is no
// position). stop() drops an answer not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Geocoder geocoder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	/** Counts starts and stops; an answer is delivered only if none came after its start. */
	private int startId;

	public LocationClient(Context context) {
		this.context = context;
		geocoder = new Geocoder(context);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		final int id = ++startId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation location = locate();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (id != startId) {
							return;
						}
						for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
							l.onReceiveLocation(location);
						}
					}
				});
			}
		}, "LocationClient").start();
	}

	public void stop() {
		startId++;
	}

	private BDLocation locate() {
		Location newest = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (newest == null || l.getTime() > newest.getTime())) {
					newest = l;
				}
			}
		} catch (SecurityException e) {
			// No location permission: no position.
		}
		if (newest == null) {
			return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null);
		}
		int type = LocationManager.GPS_PROVIDER.equals(newest.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		return new BDLocation(type, newest.getLatitude(), newest.getLongitude(),
				option.isNeedAddress ? addressOf(newest.getLatitude(), newest.getLongitude()) : null);
	}

	/** The Geocoder's address for the position, or an empty one when it has none. */
	private Address addressOf(double latitude, double longitude) {
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = geocoder.getFromLocation(latitude, longitude, 1);
				if (found != null && !found.isEmpty()) {
					return found.get(0);
				}
			} catch (IOException e) {
				// No address service reached: the address stays empty.
			}
		}
		Address empty = new Address(Locale.getDefault());
		empty.setLatitude(latitude);
		empty.setLongitude(longitude);
		return empty;
	}
}
