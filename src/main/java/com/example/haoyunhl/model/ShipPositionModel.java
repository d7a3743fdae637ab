/*
 * Extends the track point (latitude, longitude, course) with MMSI, position time, speed and
 * navigation status. A latest-position result can therefore be passed wherever a ShipTrackModel is
 * expected.
 */
package com.example.haoyunhl.model;

/**
 * 船舶最新位置（Ship/get_ship_position 的 result）；postime 为秒
 */
public class ShipPositionModel extends ShipTrackModel {
	private String mmsi;
	/**
	 * Per the class comment this is in seconds, so multiply by 1000L before making a Date; for
	 * example, 1500000000 becomes 1500000000000 ms.
	 */
	private long postime;
	private double speed;
	private String navStatus;

	public String getMmsi() {
		return mmsi;
	}

	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}

	public long getPostime() {
		return postime;
	}

	public void setPostime(long postime) {
		this.postime = postime;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public String getNavStatus() {
		return navStatus;
	}

	public void setNavStatus(String navStatus) {
		this.navStatus = navStatus;
	}
}
