/*
 * Builds and runs the profile editing screen: an avatar row, rows for nickname, gender, birthday
 * and signature, a password row only when the session user's platform is "1", a submit button, an
 * error line and a hidden full-page text editor. Row presses go to small listener classes that
 * read and write this page's package-private fields, so editField, genderIndex, lastResult,
 * errorView and the value views are state shared between the page and those listeners.
 * loadUserInfo fills the rows from the session user, the dialogs and the editor change them, and
 * SubmitListener sends them through UpdateProfileTask.
 */
package com.lorvolin.yjy.account.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.api.result.UserInfoResult;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.api.UserStorage;
import com.lorvolin.yjy.core.event.TouchEventHandler;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.tool.FileDownloader;
import com.lorvolin.yjy.tool.TaskExecutor;
import com.lorvolin.yjy.topbar.HeightChangeListener;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;
import com.lorvolin.yjy.view.widget.CommentInputView;
import com.lorvolin.yjy.view.widget.base.DateSelectDialog;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.gesture.InterceptScrollView;
import com.lorvolin.yjy.gesture.PressFrameLayout;
import com.lorvolin.yjy.view.widget.custom.image.CircleAvatarView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Page for viewing and editing user profile info (个人信息).
 * Supports avatar change, nickname, gender, birthday, and signature editing.
 */
public class PersonalInfoPage extends TitleBar implements HeightChangeListener, TouchStateListener {

    /**
     * Scrolls all content below the title bar; every row registers it through setListener, and
     * setStateCallback forwards the touch handler to it.
     */
    private InterceptScrollView scrollContainer;
    /**
     * Vertical column inside the scroll view; rows, spacers, the button and errorView are stacked
     * in the order buildViews adds them.
     */
    private LinearLayout contentLayout;

    /**
     * Shows the default image until a saved file, a finished download or setAvatar replaces it.
     */
    CircleAvatarView avatarView;
    TextView nickView;
    TextView genderView;
    TextView birthdayView;
    TextView signatureView;
    CommentInputView nickInputDialog; // 昵称 / 签名 输入框

    int editField; // 0 昵称, 3 签名
    /**
     * Also the preselected item in showGenderDialog; UpdateProfileTask sends 0 as "0" and anything
     * else as "1".
     */
    int genderIndex; // 0 / 1
    /**
     * Cleared by submit and by every row press except the password row; shows validation and
     * server errors.
     */
    TextView errorView;
    /**
     * Reply of the last update request: set to null by SubmitListener, filled by
     * UpdateProfileTask, then read by its onPostExecute and by UpdateSuccessRunnable.
     */
    UserInfoResult lastResult;

    public PersonalInfoPage(Context context, int width, int height) {
        super(context, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, width, height);
        setTitle("个人信息");
        // Writes into the row views, so they must already exist when the constructor reaches this
        // call.
        loadUserInfo();

        // Registers this page for keyboard height changes, which onHeightChanged handles.
        setKeyboardListener(this);

        // Clears the temp avatar path, so it holds only an avatar set through setAvatar after this
        // page opened, and SubmitListener sends that path.
        deleteCachedAvatar();
    }

    final void showGenderDialog() {
        final String genders[] = {"男", "女"};

        // genderIndex preselects the current choice; PersonalInfoGenderDialogListener receives the
        // pick.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("选择性别")
                .setSingleChoiceItems(genders, genderIndex, new PersonalInfoGenderDialogListener(this))
                .show();
        // Lets a tap outside the dialog dismiss it.
        dialog.setCanceledOnTouchOutside(true);
    }

    final void showBirthdayPicker() {
        // Numeric fields parse without padding, so the unpadded "1990-3-7" written by
        // PersonalInfoBirthdayPickerListener reads back too.
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curDate = null;

        // An empty or malformed birthday throws ParseException here, leaving curDate null.
        try {
            curDate = d.parse(birthdayView.getText().toString());
        } catch (ParseException e1) {
            curDate = null;
            e1.printStackTrace();
        }

        // Defaults to today when parsing failed; otherwise "1990-03-07" gives year 1990, month
        // index 2 and day 7.
        Calendar cldr = Calendar.getInstance();
        if (curDate != null) cldr.setTime(curDate);
        int year = cldr.get(Calendar.YEAR);
        // MONTH is zero-based and passed on unchanged; DateSelectDialog reports it one-based.
        int month = cldr.get(Calendar.MONTH);
        int day = cldr.get(Calendar.DAY_OF_MONTH);

        DateSelectDialog picker = new DateSelectDialog(getContext(), new PersonalInfoBirthdayPickerListener(this), year, month, day);
        picker.setCancelable(true);
        picker.setCanceledOnTouchOutside(true);
        picker.show();
    }

    /**
     * Removes the temp avatar file if present; a failed delete is ignored.
     */
    private void deleteCachedAvatar() {
        File head = new File(UserStorage.getTempImagePath(getContext()));
        if (head.exists()) {
            head.delete();
        }
    }

    @Override
    public void buildViews() {
        super.buildViews();

        final int pad = hostActivity.dpToPx(10);
        final int h_pad = hostActivity.getRowHeight(10);
        final int item_height = hostActivity.getRowHeight(50);
        final int line_color = Color.argb(0xFF, 0xEC, 0xEC, 0xEC);
        final int font_color = Color.argb(0xFF, 0x32, 0x32, 0x32);
        final int hint_color = Color.argb(0xFF, 0xBA, 0xBA, 0xBA);

        scrollContainer = new InterceptScrollView(getContext());
        // Sized to the page minus the title bar and pushed down by the bar height, so it fills
        // exactly the area under the bar.
        FrameLayout.LayoutParams container_params = new FrameLayout.LayoutParams(defaultWidth, defaultHeight - this.getBarHeight());
        container_params.gravity = Gravity.TOP;
        container_params.topMargin = this.getBarHeight();
        scrollContainer.setLayoutParams(container_params);
        barContainer.addView(scrollContainer);
        scrollContainer.setBackgroundColor(ThemeColors.PALE_GRAY);
        // A zero fading edge length turns off the fade at the scroll edges.
        scrollContainer.setFadingEdgeLength(0);

        // content
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(defaultWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layout_params);
        scrollContainer.addView(contentLayout);

        final int head_icon_w = hostActivity.getRowHeight(20);
        final int head_icon_h = hostActivity.getRowHeight(20);
        final int lable_w = hostActivity.getRowHeight(100);
        // Width of a value cell is the page width minus four pads, the label and the arrow icon;
        // for example, 720 - 4 x 20 - 200 - 40 = 400.
        final int value_w = defaultWidth - pad * 4 - lable_w - head_icon_w;

        /* space */
        ViewHelper.addSpacer(contentLayout, defaultWidth, h_pad);

        // 头像
        final int head_img_w = hostActivity.getRowHeight(60);
        final int head_img_h = hostActivity.getRowHeight(60);

        PressFrameLayout headTemp = new PressFrameLayout(getContext());
        // At 86 row units the avatar row is taller than the 50-unit info rows; its children are
        // centered in it by halving the leftover height.
        LinearLayout.LayoutParams headTemp_params = new LinearLayout.LayoutParams(defaultWidth, hostActivity.getRowHeight(86));
        headTemp_params.gravity = Gravity.TOP;
        headTemp.setLayoutParams(headTemp_params);
        contentLayout.addView(headTemp);
        headTemp.setBackgroundColor(Color.WHITE);
        headTemp.setListener(scrollContainer);

        headTemp.setCallback(new HeadRowClickListener(this));

        avatarView = new CircleAvatarView(getContext());
        FrameLayout.LayoutParams icon_params = new FrameLayout.LayoutParams(head_img_w, head_img_h);
        icon_params.gravity = Gravity.RIGHT;
        // Vertical centering: with row height 86 and image height 60, the top margin is (86 - 60)
        // / 2 = 13.
        icon_params.topMargin = (headTemp_params.height - head_img_h) / 2;
        // Leaves room for the arrow icon, its pad and one more pad, so the avatar sits just left
        // of the arrow; the info cells use the same margin.
        icon_params.rightMargin = pad * 2 + head_icon_w;
        avatarView.setLayoutParams(icon_params);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Radius is half the side of the square view.
        avatarView.setRadius(icon_params.width / 2);
        avatarView.setImageResource(R.drawable.user_default);
        headTemp.addView(avatarView);

        TextView lable1 = new TextView(getContext());
        FrameLayout.LayoutParams lable_params = new FrameLayout.LayoutParams(lable_w,
                hostActivity.getRowHeight(50));
        lable_params.gravity = Gravity.TOP;
        lable_params.topMargin = (headTemp_params.height - lable_params.height) / 2;
        lable_params.leftMargin = pad;
        lable1.setLayoutParams(lable_params);
        lable1.setGravity(Gravity.CENTER_VERTICAL);
        lable1.setTextColor(font_color);
        lable1.setTextSize(16);
        lable1.setLines(2);
        lable1.setText("我的头像");
        headTemp.addView(lable1);

        ImageView headImg = new ImageView(getContext());
        FrameLayout.LayoutParams img_params = new FrameLayout.LayoutParams(head_icon_w, head_icon_h);
        img_params.gravity = Gravity.RIGHT;
        img_params.rightMargin = pad;
        img_params.topMargin = (headTemp_params.height - head_icon_h) / 2;
        headImg.setLayoutParams(img_params);
        headTemp.addView(headImg);
        headImg.setBackgroundResource(R.drawable.right_pointer_gray);

        ViewHelper.addBottomDivider(headTemp, line_color, defaultWidth, 1);

        /* space */
        ViewHelper.addSpacer(contentLayout, defaultWidth, h_pad);

        /* info rows */

        int ll = 4;
        // Four rows by default, and five with the password row when the session user's platform is
        // "1"; this expects a session user with a non-null platform.
        final String channel = AppSession.getInstance().getUser().platform;
        if (channel.equals("1")) {
            ll = 5;
        }

        // Row index fixes each row's meaning: 0 nickname, 1 gender, 2 birthday, 3 signature, 4
        // password. Indexes 0 and 3 are handed to the nickname and signature listeners and become
        // editField, which PersonalInfoInputCallback matches.
        for (int i = 0; i < ll; i++) {
            PressFrameLayout temp = new PressFrameLayout(getContext());
            LinearLayout.LayoutParams temp_params = new LinearLayout.LayoutParams(defaultWidth, item_height);
            temp_params.gravity = Gravity.TOP;
            temp.setLayoutParams(temp_params);
            contentLayout.addView(temp);

            temp.setListener(scrollContainer);
            temp.setColors(Color.argb(0xFF, 0xEB, 0xEB, 0xEB), Color.WHITE);

            // right pointer
            ImageView rightImg = new ImageView(getContext());
            FrameLayout.LayoutParams rightImg_params = new FrameLayout.LayoutParams(head_icon_w, head_icon_h);
            rightImg_params.gravity = Gravity.RIGHT;
            rightImg_params.rightMargin = pad;
            // Centers the arrow vertically in the row, as the avatar row does.
            rightImg_params.topMargin = (item_height - head_icon_h) / 2;
            rightImg.setLayoutParams(rightImg_params);
            temp.addView(rightImg);
            rightImg.setBackgroundResource(R.drawable.right_pointer_gray);

            // title
            TextView lable = new TextView(getContext());
            FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(lable_w, item_height);
            llp.gravity = Gravity.TOP;
            llp.topMargin = 0;
            llp.leftMargin = pad;
            lable.setLayoutParams(llp);
            lable.setGravity(Gravity.CENTER_VERTICAL);
            lable.setTextColor(font_color);
            lable.setTextSize(16);
            lable.setLines(1);
            temp.addView(lable);

            // info cell
            TextView info = new TextView(getContext());
            FrameLayout.LayoutParams info_params = new FrameLayout.LayoutParams(value_w, item_height);
            info_params.gravity = Gravity.RIGHT;
            info_params.topMargin = 0;
            info_params.rightMargin = pad * 2 + head_icon_w;
            info.setLayoutParams(info_params);
            // Values are right-aligned so they end just before the arrow.
            info.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            info.setTextColor(hint_color);
            info.setTextSize(14);
            info.setLines(1);
            temp.addView(info);

            if (i == 0) {
                // 昵称
                lable.setText("昵称");
                nickView = info;
                temp.setCallback(new NickRowClickListener(this, i));
            } else if (i == 1) {
                // 性别
                lable.setText("性别");
                genderView = info;
                temp.setCallback(new GenderRowClickListener(this));
            } else if (i == 2) {
                // 出生日期
                lable.setText("生日");
                birthdayView = info;
                temp.setCallback(new BirthdayRowClickListener(this));
            } else if (i == 3) {
                // 签名
                lable.setText("签名");
                info.setLines(1);
                signatureView = info;
                temp.setCallback(new SignatureRowClickListener(this, i));
            } else if (i == 4) {
            	// 修改密码
            	lable.setText("密码");
            	info.setText("修改");
            	info.setTextColor(ThemeColors.BLUE);
            	temp.setCallback(new PasswordRowClickListener(this));
            }

            // Row 0 has no top divider. Later rows get a top divider inset by one pad, and the
            // last row, index ll - 1, also gets a full-width bottom divider, so the block closes
            // after signature or password depending on the row count.
            if (i != 0) {
                if (i == ll - 1) {
                    ViewHelper.addTopDivider(temp, line_color, defaultWidth - pad, 1, pad);
                    ViewHelper.addBottomDivider(temp, line_color, defaultWidth, 1);
                } else {
                    ViewHelper.addTopDivider(temp, line_color, defaultWidth - pad, 1, pad);
                }
            }
        }

        /* space */
        ViewHelper.addSpacer(contentLayout, defaultWidth, h_pad * 2);

        // confirm button
        FrameLayout buttons_layout = new FrameLayout(getContext());
        LinearLayout.LayoutParams layout2_params = new LinearLayout.LayoutParams(defaultWidth, hostActivity.getRowHeight(44));
        layout2_params.gravity = Gravity.TOP;
        buttons_layout.setLayoutParams(layout2_params);
        contentLayout.addView(buttons_layout);

        TextView confirmBtn = new TextView(getContext());
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(defaultWidth - pad * 2, item_height);
        leftParams.gravity = Gravity.TOP;
        leftParams.leftMargin = pad;
        confirmBtn.setLayoutParams(leftParams);
        confirmBtn.setText("提交");
        confirmBtn.setGravity(Gravity.CENTER);
        confirmBtn.setTextColor(Color.WHITE);
        confirmBtn.setTextSize(16);
        confirmBtn.setLines(1);
        buttons_layout.addView(confirmBtn);
        confirmBtn.setBackgroundColor(ThemeColors.BLUE);
        // show feedback by changing the color
        ViewHelper.setColorTouchFeedback(this, confirmBtn, ThemeColors.DARK_BLUE, ThemeColors.BLUE,
                UiAction.EMPTY, new SubmitListener(this));

        // The error line sits below the submit button inside the scroll content, so it scrolls
        // with the rows.
        errorView = new TextView(getContext());
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(defaultWidth, item_height);
        rightParams.gravity = Gravity.TOP;
        errorView.setLayoutParams(rightParams);
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(Color.RED);
        errorView.setTextSize(16);
        contentLayout.addView(errorView);

        ViewHelper.addSpacer(contentLayout, defaultWidth, h_pad);

        // text editor for nickname and signature
        nickInputDialog = new CommentInputView(getContext(),
                defaultWidth, defaultHeight);
        img_params = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
        img_params.gravity = Gravity.TOP;
        nickInputDialog.setLayoutParams(img_params);
        // Added to the page itself, not the scroll content, so the full-page editor overlays the
        // rows; it starts hidden until a row listener shows it.
        addView(nickInputDialog);

        nickInputDialog.setListener(new PersonalInfoInputCallback(this));
        nickInputDialog.setVisibility(View.GONE);
        // Strips newlines from anything typed or pasted, keeping nickname and signature on one
        // line to match their one-line cells.
        nickInputDialog.getInputField().setFilters(new InputFilter[]{new NewlineFilter(this)});
    }

    @Override
    public void onHeightChanged(int outScreenHeight) {
        // Only a visible editor follows the reported height; while it is hidden, its margin is
        // left unchanged.
        if (nickInputDialog.getVisibility() == View.VISIBLE) {
            nickInputDialog.setBottomMargin(outScreenHeight);
        }
    }

    /**
     * Shows the given avatar at once and keeps a copy at the temp image path that SubmitListener
     * sends. A null path saves the bitmap itself; otherwise the source file is copied, and a
     * missing source leaves the temp path as it was. Save or copy failures are only printed, so
     * the view can show an image that was not stored.
     */
    public void setAvatar(Bitmap avatar, String path) {
        avatarView.setImageBitmap(avatar);

        String imgSavePath = UserStorage.getTempImagePath(getContext());
        File imgFile = new File(imgSavePath);
        // Creates the temp file's parent directories first, because saving or copying into a
        // missing directory would fail.
        if (!imgFile.getParentFile().exists()) {
            imgFile.getParentFile().mkdirs();
        }

        if (path == null) {
            try {
                FileDownloader.saveBitmap(avatar, imgSavePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File file = new File(path);
            if (file.exists()) {
                try {
                    FileDownloader.copyFile(file, new File(imgSavePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setStateCallback(TouchEventHandler listener) {
        super.setStateCallback(listener);
        // scrollContainer exists only after buildViews; before that, only the superclass receives
        // the handler.
        if (scrollContainer != null) {
            scrollContainer.setTouchHandler(listener);
        }
    }

    @Override
    public void onTouchStart() {
        // A touch anywhere on the page removes the keyboard listener registered in the
        // constructor.
        this.removeKeyboardListener();
    }

    @Override
    public void onTouchEnd() {

    }

    @Override
    public void onTouchCancel() {

    }

    public void loadUserInfo() {
        UserInfo userInfo = AppSession.getInstance().getUser();
        // With no session user nothing is changed: rows keep their text and the avatar stays the
        // default.
        if (userInfo != null) {
            nickView.setText(userInfo.nick);
            // Sex "0" selects the first gender and any other value selects the second; sex must
            // not be null.
            if (userInfo.sex.equals("0")) {
                genderIndex = 0;
                genderView.setText("男");
            } else {
                genderIndex = 1;
                genderView.setText("女");
            }
            birthdayView.setText(userInfo.birthDay);
            signatureView.setText(userInfo.signature);

            // The local avatar path depends on the user ID and on a parameter extracted from the
            // head value.
            final String imgSavePath = UserStorage.getUserFilePath(getContext(),
                    userInfo.userID, UserStorage.extractTokenParam(userInfo.head));

            File avatarFile = new File(imgSavePath);
            // A missing file starts AvatarDownloadTask, which saves the avatar and then shows it;
            // a path that exists but is a directory is skipped, leaving the default image.
            if (!avatarFile.exists()) {
                TaskExecutor.getInstance().execute(new AvatarDownloadTask(this, userInfo, imgSavePath));
            } else if (avatarFile.isFile()) {
                AppUtils.showImage(avatarView, imgSavePath);
            }
        }
    }

}
