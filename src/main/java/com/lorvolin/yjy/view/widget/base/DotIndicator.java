/*
 * Draws a row of page dots centred in this layout, with one dot marked as selected. setResources
 * must come before setCount, because setCount builds the dots with the normal image. setCount also
 * needs layout params with a fixed width and height already set. setCurrentIndex then swaps the
 * images of the previous dot and the new one.
 */
package com.lorvolin.yjy.view.widget.base;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvolin.yjy.ui.LayoutMetrics;

import java.util.ArrayList;

public class DotIndicator extends FrameLayout {

	/**
	 * -1 means no dot is selected, and setCount resets to it.
	 */
	private int currentIndex = -1;
	private int normalRes;
	private int selectedRes;
	private int count = 0;
	private float defaultDotRadius = 15.0f;
	private float defaultDotSpacing = 20.0f;
	private int dotSize = 10;
	private int dotSpacing = 20;

	/**
	 * Holds the dot ImageViews in left-to-right order, so an index maps straight to its dot.
	 */
	private ArrayList dots = new ArrayList();

	public DotIndicator(Context context) {
		super(context);
		LayoutMetrics root = (LayoutMetrics) context;
		this.dotSize = root.getColumnWidth(10);
		this.dotSpacing = root.getColumnWidth(20);
	}

	public void setCount(int count) {
		currentIndex = -1;
		this.count = count;
		this.removeAllViews();
		dots.clear();
		if (this.count > 0) {
			ViewGroup.LayoutParams params = this.getLayoutParams();
			// Centres the row. With width 300, three dots of 10 and spacing 20, startX is (300 -
			// 30 - 40) / 2 = 115, and the dots sit at 115, 145 and 175.
			final int startX = (params.width - this.count * dotSize - (this.count - 1) * dotSpacing) / 2;
			for (int index = 0; index < this.count; index++) {
				ImageView dot = new ImageView(this.getContext());
				dot.setImageResource(normalRes);

				int left = startX + (dotSize + dotSpacing) * index;
				int top = (params.height - dotSize) / 2;
				FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
						dotSize, dotSize);
				dotParams.gravity = Gravity.TOP;
				dotParams.leftMargin = left;
				dotParams.topMargin = top;
				dot.setLayoutParams(dotParams);

				this.addView(dot);
				dots.add(dot);
			}
		}
	}

	public void setResources(int normalRes, int selectedRes) {
		this.normalRes = normalRes;
		this.selectedRes = selectedRes;
	}

	/**
	 * index must be below count, or -1 to clear the selection. When there are no dots the call is
	 * ignored.
	 */
	public void setCurrentIndex(int index) {
		if (count >= 1) {
			if (currentIndex > -1) {
				ImageView previous = (ImageView) dots.get(currentIndex);
				previous.setImageResource(normalRes);
			}
			currentIndex = index;
			if (currentIndex > -1) {
				ImageView selected = (ImageView) dots.get(currentIndex);
				selected.setImageResource(selectedRes);
			}
		}
	}
}
