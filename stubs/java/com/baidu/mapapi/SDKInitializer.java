// Stand-in for the Baidu map SDK's initializer (no map engine here): nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * Empty here; the Baidu SDK call starts its map engine.
	 */
	public static void initialize(Context context) {
	}
}
