/*
 * Draws an ImageView's content clipped to a circle of the set radius around the view centre;
 * setRadius redraws at once.
 */
package com.lorvolin.yjy.view.widget.custom.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle of the given radius around its centre.
 */
public class CircleAvatarView extends ImageView {

	private final Path clip = new Path();

	private int radius;

	public CircleAvatarView(Context context) {
		super(context);
	}

	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw, so a new size or radius needs no other update.
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
