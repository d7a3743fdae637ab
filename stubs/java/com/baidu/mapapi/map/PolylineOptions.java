// Stand-in for the Baidu map SDK's PolylineOptions: a line's points, width and colour.
package com.baidu.mapapi.map;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int width;
	private int color;

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/**
	 * Unlike Baidu's, accepts null or under two points without throwing.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	/** Read-back getters for tests. */
	public List<LatLng> getPoints() {
		return points;
	}

	public int getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}
}
