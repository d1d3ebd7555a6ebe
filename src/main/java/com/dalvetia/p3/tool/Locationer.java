package com.dalvetia.p3.tool;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Asks the Baidu location service for one position. The listener hears whether a GPS or
 * network fix was found.
 */
public class Locationer {

	private LocationClient client;
	private onLocationListener listener;

	public void init(Context context) {
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		// Without it the service gives no address (getAddrStr() is null).
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// One position a start.
				client.stop();
				boolean isSuc = location != null
						&& (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation);
				if (listener != null) {
					listener.onLocation(location, isSuc);
				}
			}
		});
	}

	public void setOnLocationListener(onLocationListener l) {
		listener = l;
	}

	public void start() {
		client.start();
	}

	/**
	 * Callers close also when init never ran (ConnectingPresenter.onDestroy).
	 */
	public void close() {
		if (client != null) {
			client.stop();
		}
	}

	public interface onLocationListener {
		void onLocation(BDLocation location, boolean isSuc);
	}
}
