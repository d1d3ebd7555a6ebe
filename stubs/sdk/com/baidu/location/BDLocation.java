// Stand-in for the Baidu location SDK's BDLocation: one answer of the location service (LocationClient
// here). A position found gives its type (TypeGpsLocation or TypeNetWorkLocation), latitude and longitude,
// and, when the options ask for it, an address, empty when the Geocoder has none for it (getAddrStr() is then
// null; without the option getAddress() is null too). No position gives
// TypeCriteriaException, with Double.MIN_VALUE as latitude and longitude (not usable) and no address.
package com.baidu.location;

import android.location.Address;

public class BDLocation {

	/** A position from GPS. */
	public static final int TypeGpsLocation = 61;
	/** No position could be found. */
	public static final int TypeCriteriaException = 62;
	/** A position from the network (any provider but GPS). */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final Address address;

	BDLocation(int locType, double latitude, double longitude, Address address) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public Address getAddress() {
		return address;
	}

	/** The address lines joined, or null when there is none. */
	public String getAddrStr() {
		if (address == null || address.getMaxAddressLineIndex() < 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(address.getAddressLine(i));
		}
		return sb.toString();
	}
}
