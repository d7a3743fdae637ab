// Stand-in for the Baidu map SDK's BaiduMap (renderer not available here): keeps the overlays added and the map status.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatus status = new MapStatus(null, 12);

	public void clear() {
		overlays.clear();
	}

	public void addOverlay(OverlayOptions options) {
		// Accepts a marker without icon or position, which Baidu's map rejects.
		overlays.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** Read-back for tests: the overlays added since the last clear(), in order. */
	public List<OverlayOptions> getOverlays() {
		return overlays;
	}
}
