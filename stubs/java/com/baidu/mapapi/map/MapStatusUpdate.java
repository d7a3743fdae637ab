// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map status (unset parts keep the current value).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	private final MapStatus status;
	private final float zoomBy;

	MapStatusUpdate(MapStatus status, float zoomBy) {
		this.status = status;
		this.zoomBy = zoomBy;
	}

	MapStatus apply(MapStatus current) {
		if (status == null) {
			return new MapStatus(current.target, current.zoom + zoomBy);
		}
		return new MapStatus(status.target != null ? status.target : current.target,
				Float.isNaN(status.zoom) ? current.zoom : status.zoom);
	}
}
