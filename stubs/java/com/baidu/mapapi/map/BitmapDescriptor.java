// Stand-in for the Baidu map SDK's BitmapDescriptor: holds a marker's image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Read-back for tests: the image given to BitmapDescriptorFactory. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
