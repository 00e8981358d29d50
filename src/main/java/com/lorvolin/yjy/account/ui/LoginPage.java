/*
 * Builds the login screen on top of TitleBar. It has two input rows, a login button, an error
 * line, forgot-password and register links, and three platform icons, all placed with absolute
 * margins derived from hostActivity row and column units. The page registers for auth events when
 * constructed and unregisters in onTouchStart. A login-success event is forwarded to itemCallback,
 * while a Weixin-success event triggers a background FetchUserInfoTask. The helper classes in this
 * package read and write the package-private view and result fields directly.
 */
package com.lorvolin.yjy.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.api.result.UserInfoResult;
import com.lorvolin.yjy.core.AuthEvent;
import com.lorvolin.yjy.core.AuthEventType;
import com.lorvolin.yjy.core.AuthListener;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.TaskExecutor;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;
import com.lorvolin.yjy.ui.ViewHelper;

public class LoginPage extends TitleBar implements AuthListener, TouchStateListener {

    /**
     * The input fields are set only in buildViews, so setCredentials and the click handler need
     * buildViews to have run first.
     */
    EditText phoneInput, passwordInput;
    TextView errorText;
    /**
     * The click handler sets this to null before each login attempt.
     */
    UserInfoResult loginResult;

    public LoginPage(Context context, int width, int height) {
        super(context, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, width, height);
        setTitle("登录");
        // The page stays registered until onTouchStart removes it.
        AppSession.getInstance().getAuthDispatcher().addListener(this);
    }

    /**
     * Adds a full-width strip of the given colour and height pinned to the bottom of vg; here it
     * forms the 1-pixel border under each input row.
     */
    private void addBar(ViewGroup vg, int color, int height) {
        FrameLayout.LayoutParams lp;
        ImageView bar = new ImageView(getContext());
        lp = new FrameLayout.LayoutParams(defaultWidth, height);
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = 0;
        bar.setBackgroundColor(color);
        bar.setLayoutParams(lp);
        vg.addView(bar);
    }

    @Override
    public void buildViews() {
        super.buildViews();
        FrameLayout.LayoutParams lp;
        // offsetUpper is the horizontal gap unit and offsetLower the vertical one.
        int offsetUpper = hostActivity.getColumnWidth(10), offsetLower = hostActivity.getRowHeight(10), inputAreaHeight = hostActivity.getRowHeight(44);

        int colorBorder = Color.argb(255, 236, 236, 236), colorLight = Color.argb(255, 180, 180, 180), colorDark = Color.argb(255, 50, 50, 50);

        int margin_top_input = offsetLower + getBarHeight();
        int image_width = hostActivity.getRowHeight(25),image_height = hostActivity.getRowHeight(25),image_margin_left = offsetUpper;
        // With defaultWidth 720, offsetUpper 20 and image_width 50, the edit field starts at
        // 40+50=90 and is 720-60-50=610 wide, so it ends at 700 and leaves an offsetUpper gap at
        // the right edge.
        int edit_width = defaultWidth - image_margin_left*3 - image_width,edit_height = inputAreaHeight,edit_margin_left = offsetUpper*2 + image_width;

        int colorHint = Color.argb(255,180,180,180);

        // One filter array is shared by both fields; it strips spaces and line breaks from typed
        // and pasted text.
        InputFilter[] filters = new InputFilter[] {
                new LoginInputFilter(this)
        };
        //两个输入行
        for (int i = 0; i < 2; i++) {
            FrameLayout barv = new FrameLayout(getContext());
            lp = new FrameLayout.LayoutParams(defaultWidth, inputAreaHeight);
            // Row i sits i row-heights below the first, so the two rows touch with no gap.
            lp.topMargin = inputAreaHeight * i + margin_top_input;
            lp.gravity = Gravity.TOP;
            barv.setLayoutParams(lp);
            barContainer.addView(barv);
            barv.setBackgroundColor(Color.WHITE);
            barv.setFocusableInTouchMode(true);

            ImageView image = new ImageView(getContext());
            EditText editText = new EditText(getContext());

            lp = new FrameLayout.LayoutParams(image_width, image_height);
            lp.gravity = Gravity.LEFT;
            lp.leftMargin = image_margin_left;
            // This centres the icon vertically in the row: (44-25)/2 row units from the top.
            lp.topMargin = (inputAreaHeight - image_height)/2;
            image.setLayoutParams(lp);
            barv.addView(image);

            barv.addView(editText);
            lp = new FrameLayout.LayoutParams(edit_width, edit_height);
            editText.setSingleLine();
            lp.gravity = Gravity.TOP;
            lp.topMargin = 0;
            lp.leftMargin = edit_margin_left ;
            editText.setLayoutParams(lp);
            editText.setHintTextColor(colorHint);
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setTextSize(16);
            editText.setTextColor(colorDark);
            editText.setFilters(filters);
            // Each field gets its own listener, which clears the error text when the field gains
            // focus.
            editText.setOnFocusChangeListener(new LoginFocusClearListener(this));

            addBar(barv, colorBorder, 1);

            // The first row becomes the phone field and the second the password field.
            if (i == 0) {
                phoneInput = editText;
                editText.setHint("手机号");
                image.setBackgroundResource(R.drawable.user_login_username);
            } else if (i == 1) {
                passwordInput = editText;
                editText.setHint("密码");
                // The password variation masks the typed characters.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                image.setBackgroundResource(R.drawable.user_login_password);
            }
        }
        //登录按钮
        {
            // The button top is one offsetLower gap below the bottom of the second input row.
            int margin_top_login = offsetLower + margin_top_input + inputAreaHeight * 2;
            int login_height = inputAreaHeight;
            int login_width = defaultWidth - offsetUpper*2;
            int colorNormal = ThemeColors.BLUE,colorPress = ThemeColors.DARK_BLUE;

            FrameLayout loginBtn = new FrameLayout(getContext());
            lp = new FrameLayout.LayoutParams(login_width, login_height);
            lp.gravity = Gravity.TOP;
            lp.topMargin = margin_top_login;
            lp.leftMargin = offsetUpper;
            loginBtn.setLayoutParams(lp);
            loginBtn.setBackgroundColor(colorNormal);
            // Pressing swaps the blue shades, and a click runs LoginClickHandler.
            ViewHelper.setColorTouchFeedback(this, loginBtn, colorPress, colorNormal, UiAction.EMPTY, new LoginClickHandler(this));

            TextView loginText = new TextView(getContext());
            addView(loginBtn);
            lp = new FrameLayout.LayoutParams(login_width, login_width);
            lp.gravity = Gravity.CENTER;
            loginText.setLayoutParams(lp);
            loginText.setText("登录");
            loginText.setGravity(Gravity.CENTER);
            loginText.setTextColor(Color.WHITE);
            loginText.setTextSize(14);
            loginText.setLines(1);
            loginBtn.addView(loginText);
        }
        {
            // This equals the button top plus one row height plus another offsetLower, which puts
            // the error line just under the button.
            int margin_top_error = offsetLower * 2 + margin_top_input + inputAreaHeight * 3;
            int error_height = hostActivity.getRowHeight(40);
            // The error text takes the left half of the width; the forgot-password link shares its
            // top margin on the right.
            int error_width = defaultWidth/2;
            int colorNormal = ThemeColors.BLUE;

            this.errorText = new TextView(getContext());
            lp = new FrameLayout.LayoutParams(error_width, error_height);
            lp.gravity = Gravity.TOP;
            lp.topMargin = margin_top_error;
            lp.leftMargin = offsetUpper;
            errorText.setLayoutParams(lp);
            errorText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            errorText.setTextColor(Color.RED);
            errorText.setTextSize(14);
            errorText.setLines(2);
            barContainer.addView(errorText);

            TextView forgetButton = new TextView(getContext());
            addView(forgetButton);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, hostActivity.getRowHeight(30));
            lp.gravity = Gravity.RIGHT;
            lp.topMargin = margin_top_error;
            lp.rightMargin = offsetUpper ;
            forgetButton.setLayoutParams(lp);
            forgetButton.setText("忘记密码？");
            forgetButton.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            forgetButton.setTextColor(colorLight);
            forgetButton.setTextSize(16);
            // A tap sends USER_LOGIN_FORGET_PASSWORD and runs HideKeyboardCallback.
            ViewHelper.setTextTouchFeedback(this, forgetButton, colorNormal, colorLight, UiAction.USER_LOGIN_FORGET_PASSWORD, new HideKeyboardCallback(this));
        }
        {
            int reg_height = hostActivity.getRowHeight(30);
            int reg_width = hostActivity.getRowHeight(100);
            // The normal and pressed colours are the same, so a press gives no colour change.
            int colorNormal = ThemeColors.BLUE,colorPress = ThemeColors.BLUE;

            TextView registerButton = new TextView(getContext());
            addView(registerButton);
            lp = new FrameLayout.LayoutParams(reg_width, reg_height);
            // The register link is anchored to the bottom of the page rather than measured from
            // the top like the other rows.
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = offsetLower*3;
            // This centres the link horizontally: (defaultWidth - reg_width)/2.
            lp.leftMargin = (defaultWidth-lp.width)/2;
            registerButton.setLayoutParams(lp);
            registerButton.setText("快速注册");
            registerButton.setGravity(Gravity.CENTER);
            registerButton.setTextColor(colorNormal);
            registerButton.setTextSize(18);
            ViewHelper.setTextTouchFeedback(this, registerButton, colorPress, colorNormal, UiAction.USER_LOGIN_REGISTER, new HideKeyboardCallback(this));
        }
        {
            // This section starts 60 row units below the top of the error line.
            int margin_top = hostActivity.getRowHeight(60) + offsetLower * 2 + margin_top_input + inputAreaHeight * 3;
            // The width left after the side gaps is split into four equal gaps around three icons;
            // with 720, 20 and 108 that is (720-40-324)/4 = 89, and integer division drops any
            // remainder.
            int icon_width = hostActivity.getColumnWidth(54), icon_margin = (defaultWidth - offsetUpper*2 - icon_width*3)/4;
            FrameLayout.LayoutParams lp3;

            ImageView divider = new ImageView(getContext());
            lp = new FrameLayout.LayoutParams(defaultWidth-offsetUpper*2, 1);
            lp.gravity = Gravity.TOP;
            lp.leftMargin = offsetUpper;
            // The divider sits 15 units into the 30-unit-tall caption, at its vertical middle; the
            // caption is added after it, so it is drawn on top.
            lp.topMargin = margin_top+hostActivity.getRowHeight(15);
            divider.setBackgroundColor(colorBorder);
            divider.setLayoutParams(lp);
            addView(divider);

            TextView textView = new TextView(getContext());
            lp = new FrameLayout.LayoutParams(hostActivity.getRowHeight(200), hostActivity.getRowHeight(30));
            lp.gravity = Gravity.TOP;
            lp.topMargin = margin_top;
            lp.leftMargin = (defaultWidth-lp.width)/2;
            textView.setLayoutParams(lp);
            textView.setText("或使用以下账号快速登陆");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(colorLight);
            textView.setTextSize(14);
            addView(textView);

            // The icons sit 40 row units below the caption's top.
            margin_top += hostActivity.getRowHeight(40);
            for (int i = 0; i < 3; i++) {
                ImageView icon = new ImageView(getContext());
                lp3 = new FrameLayout.LayoutParams(icon_width, icon_width);
                lp3.gravity = Gravity.TOP;
                // Each icon's left edge is the side gap plus i+1 gaps plus i icon widths: with the
                // numbers above that gives 109, 306 and 503, and the last icon ends at 611, 89+20
                // from the right edge.
                lp3.leftMargin = offsetUpper + (1+i)*icon_margin + i*icon_width;
                lp3.topMargin = margin_top;
                icon.setLayoutParams(lp3);
                addView(icon);

                if (i == 0) {
                    icon.setBackgroundResource(R.drawable.user_platform_sina);
                    // The same drawable is used for both states, and no click callback is given;
                    // the action is the only effect.
                    ViewHelper.setTouchFeedbackBackground(this, icon, R.drawable.user_platform_sina, R.drawable.user_platform_sina, UiAction.USER_LOGIN_PLATFORM_SINA, null);
                } else if (i == 1) {
                    icon.setBackgroundResource(R.drawable.user_platform_weixin);
                    ViewHelper.setTouchFeedbackBackground(this, icon, R.drawable.user_platform_weixin, R.drawable.user_platform_weixin, UiAction.USER_LOGIN_PLATFORM_WEIXIN, null);
                } else if (i == 2) {
                    icon.setBackgroundResource(R.drawable.user_platform_qq);
                    ViewHelper.setTouchFeedbackBackground(this, icon, R.drawable.user_platform_qq, R.drawable.user_platform_qq, UiAction.USER_LOGIN_PLATFORM_QQ, null);
                }
            }
        }

    }

    @Override
    public void onAuthEvent(AuthEvent evt) {
        // Login success is passed to itemCallback as USER_LOGIN_AUTH_SUCCESS; only this type and
        // the Weixin-success type are handled, and all others are ignored.
        if (evt.type == AuthEventType.USER_AUTH_LOGIN_SUCCESS) {
            ViewHelper.dispatchEvent(itemCallback, UiAction.USER_LOGIN_AUTH_SUCCESS);
            return ;
        } else if (evt.type == AuthEventType.USER_AUTH_WEIXIN_SUCCESS) {
            // For the Weixin-success event, a tip is shown and the user info is fetched on a
            // TaskExecutor, with the event handed to the task.
            hostCallbacks.showTip("正在获取用户信息", true);
            new TaskExecutor().execute(new FetchUserInfoTask(this, evt));
        }
    }

    /**
     * Android applies input filters to setText as well, so spaces and line breaks are stripped
     * from these values too.
     */
    public void setCredentials(String phone, String password) {
        phoneInput.setText(phone);
        passwordInput.setText(password);
    }

    @Override
    public void onTouchStart() {
        // Once this runs, the page receives no more auth events.
        AppSession.getInstance().getAuthDispatcher().removeListener(this);
    }

    @Override
    public void onTouchEnd() {
    }

    @Override
    public void onTouchCancel() {
        // A cancelled touch only hides the keyboard; onTouchEnd does nothing.
        hideKeyboard();
    }
}
