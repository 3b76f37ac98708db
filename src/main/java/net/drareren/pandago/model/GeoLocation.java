/*
 * Holds a latitude/longitude pair stamped with its creation time in epoch milliseconds; isAccurate
 * starts false, and all fields are public and mutable.
 */
package net.drareren.pandago.model;

import java.util.Calendar;

public class GeoLocation {

	public boolean isAccurate;
	public double latitude;
	public double longitude;
	public long timestamp;

	public GeoLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.timestamp = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public String toString() {
		return "{latitude: " + latitude + ", longitude: " + longitude + ", isAccurate: " + isAccurate + "}";
	}
}
