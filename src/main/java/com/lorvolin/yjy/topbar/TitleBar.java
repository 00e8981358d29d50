/*
 * Builds a fixed-size bar whose layout, colors and single button depend on the TitleBarStyle given
 * at construction, and turns button taps into UI events. The constructor stores the style and
 * calls buildViews, which adds an inner container and then, per style, a content strip or bottom
 * bar, an optional edge shadow and one touch-feedback button. Each button gets a small listener
 * that calls notifyBackClicked, which maps the style to RIGHT_BACK or BOTTOM_BACK and passes it to
 * the inherited itemCallback. setTitle adds a centered label to the content strip. The keyboard
 * helpers track soft-keyboard height through KeyboardHeightListener, which reads and writes this
 * class's keyboardHeight and heightCallback.
 */
package com.lorvolin.yjy.topbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvolin.yjy.core.EventData;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.view.widget.base.BaseFrameLayout;

public class TitleBar extends BaseFrameLayout {

	/**
	 * Inner container at the view's default size; most styles put their content strip or bottom
	 * bar inside it.
	 */
	protected FrameLayout barContainer;
	public TextView titleText;

	/**
	 * Holds the title label and the top-bar button; only the top-bar branches of buildViews create
	 * it, so it stays null for BOTTOMBAR_WHITE_RIGHT_BACK and setTitle must not be called for that
	 * style.
	 */
	protected FrameLayout barContent;
	/**
	 * Set only for BOTTOMBAR_WHITE_RIGHT_BACK, where it spans the screen width at the bottom of
	 * barContainer.
	 */
	protected FrameLayout bottomBar;

	public TitleBarStyle style;

	/**
	 * The layout listener now registered; kept so setKeyboardListener can unregister it before
	 * adding a new one.
	 */
	KeyboardHeightListener keyboardListener;
	/**
	 * Receiver of height changes; KeyboardHeightListener reads it directly and
	 * removeKeyboardListener clears it.
	 */
	HeightChangeListener heightCallback;
	/**
	 * Last measured keyboard height in pixels, shared with KeyboardHeightListener, which calls
	 * back only when a new measurement differs from this value.
	 */
	int keyboardHeight = 0;

	public TitleBar(Context context, TitleBarStyle style, int width, int height) {
		super(context, width, height);
		// The style must be assigned before buildViews runs, because every branch there depends on
		// it.
		this.style = style;
		buildViews();
	}

	@Override
	public void buildViews() {
		// Pins the whole bar to the top of its parent at the inherited default size.
		FrameLayout.LayoutParams selfLayoutParams = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
		selfLayoutParams.gravity = Gravity.TOP;
		this.setLayoutParams(selfLayoutParams);

		barContainer = new FrameLayout(getContext());
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
		frameLayoutParams.gravity = Gravity.TOP;
		frameLayoutParams.leftMargin = 0;
		barContainer.setLayoutParams(frameLayoutParams);
		this.addView(barContainer);
		barContainer.setBackgroundColor(ThemeColors.PALE_GRAY);

		// Each style below builds a different layout; a style that matches none of the branches
		// gets only the pale gray container.
		if (style == TitleBarStyle.TOPBAR_WHITE_RIGHT_BACK || style == TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK) {
			ImageView imageView = new ImageView(getContext());
			imageView.setBackgroundResource(R.drawable.left_shadow);
			// The shadow strip is getRowHeight(8) wide and spans the bar's full height.
			FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(hostActivity.getRowHeight(8), FrameLayout.LayoutParams.MATCH_PARENT);
			shadowParams.gravity = Gravity.LEFT;
			// The margin starts at 0 and becomes 1 minus the width, so the shadow lies just left
			// of the bar and overlaps it by one pixel; for a 16 px strip the margin is -15.
			shadowParams.leftMargin += -shadowParams.width + 1;
			imageView.setLayoutParams(shadowParams);
			this.addView(imageView);

			// 右导航
			this.barContent = new FrameLayout(getContext());
			FrameLayout.LayoutParams frameLayoutParams1 = new FrameLayout.LayoutParams(defaultWidth, hostActivity.getRowHeight(44));
			frameLayoutParams1.gravity = Gravity.TOP;
			barContent.setLayoutParams(frameLayoutParams1);
			this.barContainer.addView(barContent);

			int backWidth = hostActivity.getColumnWidth(40);
			ImageView backView = new ImageView(getContext());
			FrameLayout.LayoutParams frameLayoutParams2_1 = new FrameLayout.LayoutParams(backWidth, backWidth);
			frameLayoutParams2_1.gravity = Gravity.TOP;
			// Centers the square button vertically in the bar: an 88 px bar and an 80 px button
			// give a top margin of 4, and integer division drops a leftover odd pixel.
			frameLayoutParams2_1.topMargin = (getBarHeight() - backWidth) / 2;
			backView.setLayoutParams(frameLayoutParams2_1);
			this.barContent.addView(backView);

			// The back icon contrasts with the strip: black on the white style, white on the blue
			// one.
			if (style == TitleBarStyle.TOPBAR_WHITE_RIGHT_BACK)
				backView.setBackgroundResource(R.drawable.button_back_black);
			else if (style == TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK)
				backView.setBackgroundResource(R.drawable.button_back_white);

			// Registers touch feedback with the gray image, the style's normal icon and a listener
			// that sends the tap to notifyBackClicked.
			if (style == TitleBarStyle.TOPBAR_WHITE_RIGHT_BACK)
				ViewHelper.setTouchFeedback(this, backView, R.drawable.button_back_gray, R.drawable.button_back_black, new RightBackWhiteClickListener(this));
			else if (style == TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK)
				ViewHelper.setTouchFeedback(this, backView, R.drawable.button_back_gray, R.drawable.button_back_white, new RightBackBlueClickListener(this));

			if (style == TitleBarStyle.TOPBAR_WHITE_RIGHT_BACK) {
				this.barContent.setBackgroundColor(ThemeColors.LIGHT_GRAY);

				ImageView divider = new ImageView(getContext());
				// A one-pixel gray line along the bottom edge separates the light strip from the
				// content below; the blue style has no such line.
				FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
				dividerParams.gravity = Gravity.BOTTOM;
				dividerParams.leftMargin = 0;
				divider.setBackgroundColor(Color.argb(255, 200, 200, 200));
				divider.setLayoutParams(dividerParams);
				this.barContent.addView(divider);
			} else if (style == TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK)
				this.barContent.setBackgroundColor(ThemeColors.BLUE);
		} else if (style == TitleBarStyle.BOTTOMBAR_WHITE_RIGHT_BACK) {
			// 阴影图
			ImageView imageView = new ImageView(getContext());
			imageView.setBackgroundResource(R.drawable.left_shadow);
			// Same left-edge shadow as the right-back top-bar styles, including the one-pixel
			// overlap.
			FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(hostActivity.getRowHeight(8), FrameLayout.LayoutParams.MATCH_PARENT);
			shadowParams.gravity = Gravity.LEFT;
			shadowParams.leftMargin += -shadowParams.width + 1;
			imageView.setLayoutParams(shadowParams);
			this.addView(imageView);

			// 下导航
			this.bottomBar = new FrameLayout(getContext());
			// The bottom bar uses the screen width rather than the view's default width and is
			// anchored to the bottom of barContainer.
			FrameLayout.LayoutParams frameLayoutParams1 = new FrameLayout.LayoutParams(hostActivity.getScreenWidth(), hostActivity.getRowHeight(44));
			frameLayoutParams1.gravity = Gravity.BOTTOM;
			bottomBar.setLayoutParams(frameLayoutParams1);
			this.bottomBar.setBackgroundColor(ThemeColors.LIGHT_GRAY);
			this.barContainer.addView(bottomBar);

			int backWidth = hostActivity.getColumnWidth(40);
			ImageView backView = new ImageView(getContext());
			FrameLayout.LayoutParams frameLayoutParams2_1 = new FrameLayout.LayoutParams(backWidth, backWidth);
			frameLayoutParams2_1.gravity = Gravity.TOP;
			frameLayoutParams2_1.topMargin = (getBarHeight() - backWidth) / 2;
			// Unlike the right-back styles, this button is inset from the left by
			// getColumnWidth(5); the top margin still centers it against the bar height.
			frameLayoutParams2_1.leftMargin = hostActivity.getColumnWidth(5);
			backView.setLayoutParams(frameLayoutParams2_1);
			backView.setBackgroundResource(R.drawable.button_back_black);
			this.bottomBar.addView(backView);

			ViewHelper.setTouchFeedback(this, backView, R.drawable.button_back_gray, R.drawable.button_back_black, new BottomBarBackClickListener(this));
		} else if (style == TitleBarStyle.TOPBAR_WHITE_BOTTOM_BACK) {
			barContent = new FrameLayout(getContext());
			// Reuses the container's local params variable; barContainer has already been given
			// its params object, so reassigning the local does not change it.
			frameLayoutParams = new FrameLayout.LayoutParams(hostActivity.getScreenWidth(), hostActivity.getRowHeight(44));
			frameLayoutParams.gravity = Gravity.TOP;
			barContent.setLayoutParams(frameLayoutParams);
			this.barContent.setBackgroundColor(ThemeColors.LIGHT_GRAY);
			// In this style the strip is added to this view directly rather than to barContainer,
			// so it is drawn above the container.
			this.addView(barContent);

			// 返回按钮
			int backWidth = hostActivity.getColumnWidth(40);
			ImageView backView = new ImageView(getContext());
			FrameLayout.LayoutParams frameLayoutParams2_1 = new FrameLayout.LayoutParams(backWidth, backWidth);
			frameLayoutParams2_1.gravity = Gravity.TOP;
			frameLayoutParams2_1.topMargin = (getBarHeight() - backWidth) / 2;
			frameLayoutParams2_1.leftMargin = hostActivity.getColumnWidth(5);
			backView.setLayoutParams(frameLayoutParams2_1);
			// This style shows a close icon, but its tap goes through BottomBackClickListener and
			// produces BOTTOM_BACK.
			backView.setBackgroundResource(R.drawable.button_close_black);
			this.barContent.addView(backView);
			ViewHelper.setTouchFeedback(this, backView, R.drawable.button_close_gray, R.drawable.button_close_black, new BottomBackClickListener(this));
		} else if (style == TitleBarStyle.TOPBAR_WHITE_BOTTOM_CLOSE || style == TitleBarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM) {
			barContent = new FrameLayout(getContext());
			frameLayoutParams = new FrameLayout.LayoutParams(hostActivity.getScreenWidth(), hostActivity.getRowHeight(44));
			frameLayoutParams.gravity = Gravity.TOP;
			barContent.setLayoutParams(frameLayoutParams);
			this.barContent.setBackgroundColor(ThemeColors.LIGHT_GRAY);
			this.barContainer.addView(barContent);

			// 关闭或确认按钮
			int backWidth = hostActivity.getColumnWidth(40);
			ImageView closeView = new ImageView(getContext());
			FrameLayout.LayoutParams layoutParams2_1 = new FrameLayout.LayoutParams(backWidth, backWidth);
			// Gravity RIGHT with a right margin of getColumnWidth(5) places this button at the
			// right end of the strip.
			layoutParams2_1.gravity = Gravity.RIGHT;
			layoutParams2_1.topMargin = (getBarHeight() - backWidth) / 2;
			layoutParams2_1.rightMargin = hostActivity.getColumnWidth(5);
			closeView.setLayoutParams(layoutParams2_1);
			if (style == TitleBarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM)
				closeView.setBackgroundResource(R.drawable.button_confirm_black);
			else
				closeView.setBackgroundResource(R.drawable.button_close_black);
			this.barContent.addView(closeView);
			// Close and confirm differ only in icon and listener; both listeners reach
			// notifyBackClicked, which sends BOTTOM_BACK for either.
			if (style == TitleBarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM)
				ViewHelper.setTouchFeedback(this, closeView, R.drawable.button_confirm_gray, R.drawable.button_confirm_black, new ConfirmClickListener(this));
			else if (style == TitleBarStyle.TOPBAR_WHITE_BOTTOM_CLOSE)
				ViewHelper.setTouchFeedback(this, closeView, R.drawable.button_close_gray, R.drawable.button_close_black, new CloseClickListener(this));
		}
	}

	/**
	 * Replaces any earlier keyboard listener, stores the callback and measures the current height
	 * as a baseline, so a layout pass reports nothing unless the height has changed since this
	 * call. The context must be an Activity because of the cast.
	 */
	protected void setKeyboardListener(HeightChangeListener callback) {
		if (this.keyboardListener != null) {
			// Removing the old listener first keeps two listeners from both firing on one layout
			// pass.
			this.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
		}

		keyboardListener = new KeyboardHeightListener(this);
		this.heightCallback = callback;
		this.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

		Rect r = new Rect();
		Activity ownerActivity = (Activity) this.getContext();
		View rootView = ownerActivity.getWindow().getDecorView();
		rootView.getWindowVisibleDisplayFrame(r);
		// For example, a decor height of 1920 and a visible bottom of 1200 give a baseline of 720.
		keyboardHeight = rootView.getHeight() - r.bottom;
	}

	/**
	 * Tags the view with the title and adds a new single-line white label centered in barContent;
	 * each call adds another TextView rather than replacing the earlier one, and titleText refers
	 * to the newest.
	 */
	public void setTitle(String topbarTitle) {
		this.setTag(topbarTitle);

		// The font size is half the bar height, converted from px to sp; multiplying before
		// dividing keeps precision, so an 89 px bar gives 44 px rather than 40.
		int titleSize = AppUtils.pxToSp(getContext(), 5 * this.getBarHeight() / 10);

		this.titleText = new TextView(getContext());
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, this.getBarHeight());
		frameLayoutParams.gravity = Gravity.CENTER;
		this.titleText.setLayoutParams(frameLayoutParams);
		this.titleText.setGravity(Gravity.CENTER);
		this.titleText.setTextColor(Color.WHITE);
		this.titleText.setTextSize(titleSize);
		this.titleText.setText(topbarTitle);
		titleText.setLines(1);
		this.barContent.addView(titleText);
	}

	/**
	 * Same value as the content strips' height, getRowHeight(44), so buttons and the title are
	 * sized against the strip they sit in.
	 */
	protected int getBarHeight() {
		return hostActivity.getRowHeight(44);
	}

	/**
	 * Maps the style to one event type: the three right-back styles send RIGHT_BACK and the three
	 * bottom styles send BOTTOM_BACK. Any other style, or a null itemCallback, sends nothing. Each
	 * tap builds a new EventData with only its type set.
	 */
	public void notifyBackClicked() {
		if (style == TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK || style == TitleBarStyle.BOTTOMBAR_WHITE_RIGHT_BACK || style == TitleBarStyle.TOPBAR_WHITE_RIGHT_BACK) {
			if (itemCallback != null) {
				EventData ed = new EventData();
				ed.type = UiAction.RIGHT_BACK;
				itemCallback.onEvent(ed);
			}
		} else if (style == TitleBarStyle.TOPBAR_WHITE_BOTTOM_BACK || style == TitleBarStyle.TOPBAR_WHITE_BOTTOM_CLOSE || style == TitleBarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM) {
			if (itemCallback != null) {
				EventData ed = new EventData();
				ed.type = UiAction.BOTTOM_BACK;
				itemCallback.onEvent(ed);
			}
		}
	}

	/**
	 * Shows a two-item list dialog (local image, take photo) and hands the choice to
	 * ImagePickerClickListener for this bar; the item order sets the index that listener receives.
	 */
	public void showImagePicker() {
		final CharSequence[] items = { "本地图片", "拍照" };

		AlertDialog dlg = new AlertDialog.Builder(getContext()).setTitle("选择图片类型").setItems(items, new ImagePickerClickListener(this)).create();
		dlg.show();
	}

	public void hideKeyboard() {
		// Both keyboard helpers need the context to be an Activity; the input manager is looked up
		// through its base context.
		InputMethodManager imm = (InputMethodManager) ((Activity) getContext()).getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The decor view's token identifies the activity's window, and flags 0 ask for a hide
			// with no implicit-only restriction.
			imm.hideSoftInputFromWindow(((Activity) getContext()).getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) ((Activity) getContext()).getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Shows the keyboard if it is hidden and hides it if it is shown; HIDE_NOT_ALWAYS
			// leaves a keyboard that was forced open in place.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Unregisters the current listener and drops the callback; keyboardListener itself is kept, so
	 * a later setKeyboardListener removes that same instance again before adding a new one.
	 */
	protected void removeKeyboardListener() {
		this.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
		this.heightCallback = null;
	}
}
