/*
 * Builds the comment overlay once, from the constructor, and leaves show() to make it visible and
 * load the title and text. The button listeners in this package read the package-private listener
 * and inputField directly. The close button hides the view and calls onClose. The confirm button
 * hides it and then either calls onSend with the text or shows the empty-content tip through
 * hostCallbacks. Every size comes from hostActivity, so hostActivity must be set before buildViews
 * runs.
 */
package com.lorvolin.yjy.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.view.widget.base.BaseFrameLayout;

/**
 * Full-size overlay: a translucent backdrop that takes every touch, and a panel at the bottom with
 * close and confirm buttons, a one-line title and a multi-line input. The context must implement
 * LayoutMetrics, and TipOverlay for the empty-content tip.
 */
public class CommentInputView extends BaseFrameLayout {

	/**
	 * While this is null, button releases still hide the overlay but notify nobody.
	 */
	InputListener listener;

	EditText inputField;
	
	private FrameLayout panel;
	private View dimView;

	private int width, height;

	private TextView titleView;

	public CommentInputView(Context context, int width, int height) {
		// The BaseFrameLayout constructor does not call buildViews, so it is called only after
		// width and height are stored, because the layout reads both fields.
		super(context, width, height);
		this.width = width;
		this.height = height;
		buildViews();
	}

	/**
	 * Raises the bottom panel by margin pixels above the overlay's bottom edge and leaves the dim
	 * backdrop where it is.
	 */
	public void setBottomMargin(int margin) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel
				.getLayoutParams();
		params.bottomMargin = margin;
		panel.setLayoutParams(params);
	}

	@Override
	public void buildViews() {
		int titleHeight = hostActivity.getColumnWidth(44);
		int inputHeight = hostActivity.getRowHeight(80);
		int sideMargin = hostActivity.getRowHeight(30);

		FrameLayout root = new FrameLayout(this.getContext());
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
				this.width, this.height);
		rootParams.gravity = Gravity.TOP;
		rootParams.topMargin = 0;
		root.setLayoutParams(rootParams);
		this.addView(root);

		// The full-size root swallows every touch, so taps on the dim area neither close the
		// overlay nor reach the views behind it.
		root.setOnTouchListener(new TouchConsumer(this));

		this.dimView = new View(this.getContext());
		FrameLayout.LayoutParams dimParams = new FrameLayout.LayoutParams(
				this.width, this.height);
		dimParams.gravity = Gravity.TOP;
		dimParams.topMargin = 0;
		this.dimView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		root.addView(dimView);

		this.panel = new FrameLayout(this.getContext());
		// Panel height is one and a half title rows plus the input. With titleHeight 60 and
		// inputHeight 120 the panel is 210, the input spans 60 to 180, and 30 pixels remain below
		// it.
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
				this.width, titleHeight * 3 / 2 + inputHeight);
		panelParams.gravity = Gravity.BOTTOM;
		panelParams.bottomMargin = 0;
		this.panel.setLayoutParams(panelParams);
		this.panel.setBackgroundColor(ThemeColors.PALE_GRAY);
		root.addView(panel);

		this.inputField = new EditText(this.getContext());
		FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(
				hostActivity.getScreenWidth() - sideMargin * 2, inputHeight);
		inputField.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		inputParams.gravity = Gravity.TOP;
		inputParams.topMargin = titleHeight;
		inputParams.leftMargin = sideMargin;
		inputField.setLayoutParams(inputParams);
		inputField.setGravity(Gravity.TOP);
		inputField.setBackgroundColor(Color.WHITE);
		inputField.setTextSize(14);
		inputField.setSingleLine(false);
		inputField.setHorizontallyScrolling(false);
		panel.addView(inputField);

		int buttonSize = hostActivity.getColumnWidth(44);
		ImageView closeButton = new ImageView(this.getContext());
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
				buttonSize, buttonSize);
		closeParams.gravity = Gravity.TOP;
		closeParams.topMargin = 0;
		closeButton.setLayoutParams(closeParams);
		panel.addView(closeButton);
		closeButton.setBackgroundResource(R.drawable.button_close_gray);

		closeButton.setOnTouchListener(new CloseButtonTouchListener(this, closeButton));

		ImageView confirmButton = new ImageView(this.getContext());
		FrameLayout.LayoutParams confirmParams = new FrameLayout.LayoutParams(
				buttonSize, buttonSize);
		// Only a horizontal gravity is given, so the vertical position stays at the top and
		// confirm sits in the top-right corner, opposite close.
		confirmParams.gravity = Gravity.RIGHT;
		confirmParams.topMargin = 0;
		confirmButton.setLayoutParams(confirmParams);
		panel.addView(confirmButton);
		confirmButton.setBackgroundResource(R.drawable.button_confirm_gray);

		confirmButton.setOnTouchListener(new ConfirmButtonTouchListener(this, confirmButton));

		this.titleView = new TextView(this.getContext());
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				this.width - buttonSize * 2, titleHeight);
		titleParams.gravity = Gravity.TOP;
		titleParams.topMargin = 0;
		titleParams.leftMargin = buttonSize;
		titleView.setLayoutParams(titleParams);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.argb(255, 50, 50, 50));
		// Text height is half the title row, converted from pixels to sp because setTextSize takes
		// sp.
		titleView.setTextSize(AppUtils.pxToSp(this.getContext(), titleHeight / 2));
		titleView.setLines(1);
		panel.addView(titleView);
	}

	public void setListener(InputListener listener) {
		this.listener = listener;
	}

	public void show(String title, String text) {
		// Visibility is restored here because both buttons set the overlay to GONE on release.
		this.setVisibility(View.VISIBLE);
		titleView.setText(title);
		inputField.setText(text);
		inputField.requestFocus();
	}

	public EditText getInputField() {
		return this.inputField;
	}
}
