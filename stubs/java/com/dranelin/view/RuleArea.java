// Stand-in for the camera SDK's RuleArea (rule-area editor not rebuilt): a plain view that shows the point image.
package com.dranelin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RuleArea extends View {
	private Bitmap pointImage;

	public RuleArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPointImageResource(Bitmap bitmap) {
		pointImage = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pointImage != null) {
			canvas.drawBitmap(pointImage, 0, 0, null);
		}
	}
}
