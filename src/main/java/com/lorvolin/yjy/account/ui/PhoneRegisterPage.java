/*
 * Builds the phone verification screen below the title bar: a phone field, a code field that
 * shares its row with a get-code button, a requesting label and a countdown label, then a
 * next-step button and an error label. buildViews must run before showError, hideError or
 * startCountdown, because those use the labels it creates. startCountdown starts one
 * java.util.Timer that runs CountdownTask each second, and onTouchCancel hides the keyboard and
 * stops that timer. Focus on either field hides the error label through HideErrorFocusListener,
 * while GetCodeAction and NextStepAction handle the two buttons.
 */
package com.lorvolin.yjy.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Timer;

import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;
import com.lorvolin.yjy.ui.ViewHelper;

/**
 * Shows the mobile phone verification step. Manages the countdown timer for resending the SMS code and performs the
 * request, verification and expiry handling functions.
 */
public class PhoneRegisterPage extends TitleBar implements TouchStateListener {

	TextView getCodeButton;
	int countdownSeconds = 180;
	TextView requestingCodeLabel;
	TextView countdownLabel;
	/**
	 * Null while no countdown runs. startCountdown creates it only when it is null, and
	 * onTouchCancel cancels and nulls it, so at most one timer ticks at a time.
	 */
	Timer countdownTimer;
	TextView errorLabel;
	EditText phoneInput;
	EditText codeInput;
	String expectedCode = "code.empty";
	String phoneNumber;
	Handler handler;

	public PhoneRegisterPage(Context context, int width, int height) {
		super(context, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, width, height);
		setTitle("手机注册");
		// Made in the constructor, before buildViews, and given this page.
		handler = new ResendHandler(this);
	}

	/**
	 * Shows the error message.
	 *
	 * @param message The message to show.
	 */
	final void showError(String message) {
		// Visibility is changed only when needed, but the text is replaced on every call.
		if(errorLabel.getVisibility() != View.VISIBLE) {
			errorLabel.setVisibility(View.VISIBLE);
		}
		errorLabel.setText(message);
	}

	/**
	 * Hides the error message.
	 */
	final void hideError() {
		if(errorLabel.getVisibility() != View.GONE) {
			errorLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the code entry countdown.
	 */
	final void startCountdown() {
		// The label is shown on every call, while a new timer is made only when none exists, so
		// repeated calls neither restart the count nor add ticks.
		this.countdownLabel.setVisibility(View.VISIBLE);
		if (countdownTimer == null) {
			countdownTimer = new Timer();
			// The first run is at once, then every 1000 ms; CountdownTask runs on the Timer's own
			// thread, not the main thread.
			countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 0L, 1000L);
		}
	}

	@Override
	public void buildViews() {
		// The title bar's own views are built first; every view below goes into barContainer,
		// starting under getBarHeight().
		super.buildViews();

		int textColor = Color.argb(255, 50, 50, 50);
		int navColor = Color.argb(255, 186, 186, 186);
		int hintColor = Color.argb(255, 180, 180, 180);

		int height = hostActivity.getRowHeight(44); // Editable field height
		int rightMargin = hostActivity.getColumnWidth(10);
		int bottomMargin = hostActivity.getRowHeight(10);

		// fieldTop moves down by one margin plus one row height for each row. With a bar of 88, a
		// margin of 10 and rows of 44, the phone row sits at 98, the code row at 152, the next
		// button at 206 and the error label at 260.
		int fieldTop = this.getBarHeight() + bottomMargin;
		// The same filter array is set on both the phone field and the code field.
		InputFilter[] filters = new InputFilter[] {new PhoneInputFilter(this) };
		//1.
		FrameLayout panel = new FrameLayout(this.getContext());
		FrameLayout.LayoutParams panelLp = new FrameLayout.LayoutParams(defaultWidth, height);
		panelLp.topMargin = fieldTop;
		panelLp.gravity = Gravity.TOP;
		panel.setLayoutParams(panelLp);
		this.barContainer.addView(panel);
		panel.setBackgroundColor(Color.WHITE);

		//2. Edit Text
		phoneInput = new EditText(this.getContext());
		// The inner width leaves rightMargin on both sides, and the left margin equals it, so the
		// field is centred in its white panel.
		FrameLayout.LayoutParams phoneLp = new FrameLayout.LayoutParams(defaultWidth - rightMargin * 2, height);
		phoneInput.setSingleLine();
		phoneLp.gravity = Gravity.TOP;
		phoneLp.topMargin = 0;
		phoneLp.leftMargin = rightMargin;
		phoneInput.setLayoutParams(phoneLp);
		phoneInput.setHintTextColor(hintColor);
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		phoneInput.setTextSize(16);
		phoneInput.setTextColor(textColor);
		panel.addView(phoneInput);
		phoneInput.setHint("输入手机号码");
		phoneInput.setFilters(filters);
		phoneInput.setOnFocusChangeListener(new HideErrorFocusListener(this));

		fieldTop += bottomMargin + height;

		panel = new FrameLayout(this.getContext());
		panelLp = new FrameLayout.LayoutParams(defaultWidth, height);
		panelLp.topMargin = fieldTop;
		panelLp.gravity = Gravity.TOP;
		panel.setLayoutParams(panelLp);
		this.barContainer.addView(panel);
		panel.setBackgroundColor(Color.WHITE);

		//2. Edit Text (Code height is 44 as well)
		codeInput = new EditText(this.getContext());
		// The field takes half the inner width, leaving the right half of the row to the get-code
		// button and the countdown label.
		FrameLayout.LayoutParams codeLp = new FrameLayout.LayoutParams((defaultWidth - rightMargin * 2) / 2, height);
		codeInput.setSingleLine();
		codeLp.gravity = Gravity.TOP;
		codeLp.topMargin = 0;
		codeLp.leftMargin = rightMargin;
		codeInput.setLayoutParams(codeLp);
		codeInput.setHintTextColor(hintColor);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setTextSize(16);
		codeInput.setTextColor(textColor);
		panel.addView(codeInput);
		codeInput.setHint("输入手机验证码");
		codeInput.setFilters(filters);
		codeInput.setOnFocusChangeListener(new HideErrorFocusListener(this));


		getCodeButton =  new TextView(this.getContext());
		FrameLayout.LayoutParams codeButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
		codeButtonParams.gravity = Gravity.RIGHT;
		codeButtonParams.topMargin = 0;
		codeButtonParams.rightMargin = rightMargin;
		getCodeButton.setLayoutParams(codeButtonParams);
		getCodeButton.setText("获取验证码");
		getCodeButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		getCodeButton.setTextColor(ThemeColors.BLUE);
		getCodeButton.setTextSize(16);
		panel.addView(getCodeButton);
		//请求验证码
		requestingCodeLabel =  new TextView(this.getContext());
		// This label shares the button's LayoutParams object, so it sits exactly over the button,
		// and changing those params moves both views; it starts hidden.
		requestingCodeLabel.setLayoutParams(codeButtonParams);
		requestingCodeLabel.setText("请求验证码");
		requestingCodeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		requestingCodeLabel.setTextColor(hintColor);
		requestingCodeLabel.setTextSize(16);
		requestingCodeLabel.setVisibility(View.GONE);
		panel.addView(requestingCodeLabel);

		//显示倒计时
		countdownLabel = new TextView(this.getContext());
		FrameLayout.LayoutParams countdownLayout = new FrameLayout.LayoutParams((defaultWidth - rightMargin * 2) / 2, height);
		countdownLayout.gravity = Gravity.TOP;
		countdownLayout.topMargin = 0;
		// The label starts at half the page width with right-aligned text and stays hidden until
		// startCountdown shows it.
		countdownLayout.leftMargin =  defaultWidth /2;
		countdownLabel.setLayoutParams(countdownLayout);
		countdownLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		countdownLabel.setTextColor(Color.RED);
		countdownLabel.setTextSize(16);
		countdownLabel.setVisibility(View.GONE);
		panel.addView(countdownLabel);

		// The get-code text gets touch feedback between the hint colour and blue, with
		// GetCodeAction as its action.
		ViewHelper.setTextTouchFeedback(this, getCodeButton, hintColor, ThemeColors.BLUE, UiAction.EMPTY, new GetCodeAction(this));

		fieldTop += bottomMargin + height;

		int buttonWidth = defaultWidth - rightMargin * 2;
		panel = new FrameLayout(this.getContext());
		panelLp = new FrameLayout.LayoutParams(buttonWidth, height);
		panelLp.gravity = Gravity.TOP;
		panelLp.topMargin = fieldTop;
		panelLp.leftMargin = rightMargin;
		panel.setLayoutParams(panelLp);
		panel.setBackgroundColor(ThemeColors.BLUE);
		// Touch feedback
		ViewHelper.setColorTouchFeedback(this, panel, ThemeColors.DARK_BLUE, ThemeColors.BLUE, UiAction.EMPTY, new NextStepAction(this));
		this.barContainer.addView(panel);
		TextView next = new TextView(this.getContext());
		FrameLayout.LayoutParams nextLayout = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
		nextLayout.gravity = Gravity.CENTER;
		next.setLayoutParams(nextLayout);
		next.setText("下一步");
		next.setGravity(Gravity.CENTER);
		next.setTextColor(Color.WHITE);
		next.setTextSize(16);
		next.setLines(1);
		panel.addView(next);
		buttonWidth = defaultWidth - rightMargin * 2;
		errorLabel = new TextView(getContext());
		FrameLayout.LayoutParams errorLayout = new FrameLayout.LayoutParams(buttonWidth, height);
		errorLayout.gravity = Gravity.TOP;
		// The label sits one row plus a margin below the next button. Its visibility is never set
		// here, so it starts visible but empty until focus or hideError makes it GONE.
		errorLayout.topMargin = fieldTop + bottomMargin + height;
		errorLayout.leftMargin = rightMargin;
		errorLabel.setLayoutParams(errorLayout);
		errorLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		errorLabel.setTextColor(Color.RED);
		errorLabel.setTextSize(16);
		this.barContainer.addView(errorLabel);
	}

	 @Override
	public void onTouchCancel() {
		// A cancelled java.util.Timer cannot be scheduled again, so it is purged and nulled,
		// letting a later startCountdown make a fresh one.
		hideKeyboard();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
	}

	 @Override
	public void onTouchEnd() {
	}

	 @Override
	public void onTouchStart() {
	}


}
