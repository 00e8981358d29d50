/*
 * Builds the registration form for personal details inside a scroll view under the title bar: an
 * avatar row, six fixed rows for phone, name, gender, birthday, password and confirm password, a
 * submit button and a red error line. buildViews creates every widget, so setPhone, saveAvatar and
 * the two dialogs must only run after it. Press and focus listeners in this package clear
 * registerError and call the package-private dialog and keyboard methods here, and
 * RegisterSubmitAction is attached to the submit button with this page. The page also receives
 * keyboard height changes and resizes the scroll area to match.
 */
package com.lorvolin.yjy.account.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.api.UserStorage;
import com.lorvolin.yjy.core.event.TouchEventHandler;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.api.result.UserInfoResult;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.FileDownloader;
import com.lorvolin.yjy.topbar.HeightChangeListener;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;
import com.lorvolin.yjy.view.widget.base.DateSelectDialog;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.view.widget.custom.image.CircleAvatarView;
import com.lorvolin.yjy.gesture.InterceptScrollView;
import com.lorvolin.yjy.gesture.PressFrameLayout;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 注册页面
 */
public class RegisterPage extends TitleBar implements HeightChangeListener, TouchStateListener {

    private static final int HINT_COLOR = Color.argb(0xff, 200, 200, 200);
    /**
     * Vertical column inside scrollView that holds every row, spacer and the error line, in the
     * order they are added.
     */
    private LinearLayout hLayout;

    // 用户对象
    UserInfoResult user;
    // 用户选择的性别
    int sex = 1;

    // 手机号码
    String phone = "";

    // 操作码
    String opCode = "";

    /**
     * 注册页面
     *
     * @param mContext      应用上下文环境
     * @param defaultWidth  默认宽度
     * @param defaultHeight 默认高度
     */
    public RegisterPage(Context mContext, int defaultWidth, int defaultHeight) {
        super(mContext, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, defaultWidth, defaultHeight);
        setTitle("注册-个人信息");
        // Registers this page for keyboard height callbacks, which arrive in onHeightChanged.
        setKeyboardListener(this);
        // Deletes any avatar file left at the temp path, so the page starts with no saved picture;
        // saveAvatar later writes that same path.
        clearCachedAvatar();
    }
    /**
     * Null until buildViews runs; setStateCallback checks for that, while onHeightChanged expects
     * it to be set.
     */
    private InterceptScrollView scrollView;
    /**
     * Shows the default user image until saveAvatar sets a picked bitmap.
     */
    private CircleAvatarView imageView;
    /**
     * Read-only phone value, filled by setPhone.
     */
    private TextView phoneText;
    EditText nickNameText;
    TextView sexText;
    TextView birthdayText;
    // 密码和确认密码输入框
    EditText passwordText, rePasswordText;
    /**
     * Red message line under the submit button; the row press listeners clear it, and
     * FocusClearListener clears it when a field gains focus.
     */
    TextView registerError;

    // 创建文本标签
    private TextView createTextView(FrameLayout resParent, int width, int height, int gravity, int textGravity, int margin, int topMargin, int textColor, int textSize) {
        // 标签
        TextView textView = new TextView(this.getContext());
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(width, height);
        textViewParams.gravity = gravity;
        textViewParams.topMargin = topMargin;
        // The margin is applied only on the side named by gravity; for any other gravity, such as
        // TOP, it is ignored.
        if (gravity == Gravity.LEFT)
            textViewParams.leftMargin = margin;
        else if (gravity == Gravity.RIGHT)
            textViewParams.rightMargin = margin;
        textView.setLayoutParams(textViewParams);
        textView.setGravity(textGravity);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setLines(1);
        resParent.addView(textView);
        return textView;
    }

    // 添加箭头
    private void addArrow(FrameLayout resParent, int width, int height, int topMargin, int rightMargin) {
        // 箭头
        ImageView arrowView = new ImageView(this.getContext());
        FrameLayout.LayoutParams arrowViewParams = new FrameLayout.LayoutParams(width, height);
        arrowViewParams.gravity = Gravity.RIGHT;
        arrowViewParams.rightMargin = rightMargin;
        arrowViewParams.topMargin = topMargin;
        arrowView.setLayoutParams(arrowViewParams);
        resParent.addView(arrowView);
        arrowView.setBackgroundResource(R.drawable.right_pointer_gray);
    }

    // 创建编辑框
    private EditText createEditText(FrameLayout resParent, int width, int height, int gravity, int margin, int topMargin, int textColor, int hintColor, int textSize) {
        // 编辑框
        EditText editText = new EditText(this.getContext());
        FrameLayout.LayoutParams editTextParams = new FrameLayout.LayoutParams(width, height);
        // Single-line input; the callers in buildViews also add NoSpaceFilter, which drops
        // newlines and spaces.
        editText.setSingleLine();
        editTextParams.gravity = gravity;
        editTextParams.topMargin = topMargin;
        if (gravity == Gravity.LEFT)
            editTextParams.leftMargin = margin;
        else if (gravity == Gravity.RIGHT)
            editTextParams.rightMargin = margin;
        editText.setLayoutParams(editTextParams);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(textColor);
        // Replaces the default EditText background so the field shows the white of its row.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextSize(textSize);
        editText.setLines(1);
        resParent.addView(editText);
        return editText;
    }

    // 清除缓存头像
    private void clearCachedAvatar() {
        // Same path saveAvatar writes to; a missing file is skipped and the delete result is not
        // checked.
        File temp = new File(UserStorage.getTempImagePath(this.getContext()));
        if (temp.exists())
            temp.delete();
    }

    // 选择性别
    final void showGenderDialog() {
        final String items[] = {"男", "女"};
        AlertDialog.Builder genderDialog =
                new AlertDialog.Builder(this.getContext());
        genderDialog.setTitle("选择性别");
        // The current sex index preselects the matching item, and GenderDialogListener receives
        // this page.
        genderDialog.setSingleChoiceItems(items, sex, new GenderDialogListener(this));
        // show() returns the created dialog, which is then set to close on a tap outside it.
        genderDialog.show().setCanceledOnTouchOutside(true);
    }

    // 选择日期
    final void showBirthdayDialog() {
        // Parses the shown birthday with the same yyyy-MM-dd form that buildViews puts in
        // birthdayText.
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;
        try {
            // If parsing fails, date stays null and the calendar keeps the current date.
            date = d.parse(birthdayText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null)
            calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based: "1985-01-01" gives year 1985, month 0, day 1, which are
        // passed unchanged to DateSelectDialog.
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DateSelectDialog dateSelectDialog = new DateSelectDialog(this.getContext(), new BirthdayPickerListener(this), year, month, dayOfMonth);
        dateSelectDialog.setCancelable(true);
        dateSelectDialog.setCanceledOnTouchOutside(true);
        dateSelectDialog.show();
    }

    /**
     * 创建内容
     */
    @Override
    public void buildViews() {
        super.buildViews();
        // 通用间距
        final int margin = hostActivity.getColumnWidth(10);
        // 默认顶部边距
        final int defaultY = hostActivity.getRowHeight(10);
        // Height of each of the six form rows, the submit row and the error line.
        final int topItemHeight = hostActivity.getRowHeight(50);
        // 边框颜色
        final int borderColor = Color.argb(0xff,  236, 236, 236);
        // 标签颜色
        final int tagColor = Color.argb(0xff, 50, 50, 50);
        // 输入框提示颜色
        final int hintColor = Color.argb(0xff, 180, 180, 180);

        scrollView = new InterceptScrollView(getContext());
        // Fills the area below the title bar: height defaultHeight minus the bar height, offset by
        // the bar height; onHeightChanged later changes this height.
        FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams(defaultWidth, defaultHeight - getBarHeight());
        scrollViewParams.gravity = Gravity.TOP;
        scrollViewParams.topMargin = getBarHeight();
        scrollView.setLayoutParams(scrollViewParams);
        barContainer.addView(scrollView);
        scrollView.setBackgroundColor(ThemeColors.PALE_GRAY);
        // A fading edge length of 0 turns off the edge fade at the scroll ends.
        scrollView.setFadingEdgeLength(0);

        hLayout = new LinearLayout(this.getContext());
        hLayout.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT height lets the column grow with its rows, so the scroll view can scroll
        // once it is taller than the visible area.
        LinearLayout.LayoutParams hLayoutParams = new LinearLayout.LayoutParams(defaultWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        hLayout.setLayoutParams(hLayoutParams);
        scrollView.addView(hLayout);

        // 箭头宽度
        int arrowWidth = hostActivity.getRowHeight(20);
        // 箭头高度
        int arrowHeight = hostActivity.getRowHeight(20);
        // 标签宽度
        int textWidth = hostActivity.getRowHeight(80);

        // Spacer rows of defaultY separate the avatar row, the form rows and the submit button.
        ViewHelper.addSpacer(hLayout, defaultWidth, defaultY);

        int imageWidth = hostActivity.getRowHeight(60);
        int imageHeight = hostActivity.getRowHeight(60);

        // 我的头像
        PressFrameLayout photo = new PressFrameLayout(this.getContext());
        // Avatar row, 86 row units tall, with press colours; AvatarPickListener opens the image
        // picker from it.
        LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(defaultWidth, hostActivity.getRowHeight(86));
        photoParams.gravity = Gravity.TOP;
        photo.setLayoutParams(photoParams);
        hLayout.addView(photo);
        photo.setBackgroundColor(Color.WHITE);
        photo.setColors(Color.argb(0xff, 0xeb, 0xeb, 0xeb), Color.WHITE);
        photo.setListener(scrollView);
        photo.setCallback(new AvatarPickListener(this));

        imageView = new CircleAvatarView(getContext());
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.gravity = Gravity.RIGHT;
        // Centers the 60-unit avatar vertically in the 86-unit row; if those resolve to 172 px and
        // 120 px, topMargin is (172 - 120) / 2 = 26.
        imageParams.topMargin = (photoParams.height - imageHeight) / 2;
        // Leaves room for the arrow at the far right: margin 20 and arrow 40 px give 20 * 2 + 40 =
        // 80, so the avatar ends one margin left of the arrow.
        imageParams.rightMargin = margin * 2 + arrowWidth;
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A radius of half the width makes the avatar a full circle, for example 60 for a 120 px
        // view.
        imageView.setRadius(imageParams.width / 2);
        imageView.setImageResource(R.drawable.user_default);
        photo.addView(imageView);

        TextView photoText = new TextView(this.getContext());
        FrameLayout.LayoutParams photoTextParams = new FrameLayout.LayoutParams(textWidth, hostActivity.getRowHeight(50));
        photoTextParams.gravity = Gravity.TOP;
        photoTextParams.topMargin = (photoParams.height - photoTextParams.height) / 2;
        photoTextParams.leftMargin = margin;
        photoText.setLayoutParams(photoTextParams);
        photoText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        photoText.setTextColor(tagColor);
        photoText.setTextSize(16);
        photoText.setLines(2);
        photoText.setText("我的头像");
        photo.addView(photoText);

        ImageView photoArrow = new ImageView(getContext());
        FrameLayout.LayoutParams pArrowParams = new FrameLayout.LayoutParams(arrowWidth, arrowHeight);
        pArrowParams.gravity = Gravity.RIGHT;
        pArrowParams.rightMargin = margin;
        // The arrow is centered in the row the same way as the avatar, one margin from the right
        // edge.
        pArrowParams.topMargin = (photoParams.height - arrowHeight) / 2;
        photoArrow.setLayoutParams(pArrowParams);
        photo.addView(photoArrow);
        photoArrow.setBackgroundResource(R.drawable.right_pointer_gray);

        ViewHelper.addBottomDivider(photo, borderColor, defaultWidth, 1);

        // One filter instance is shared by the name field and both password fields.
        InputFilter nospaceFilter = new NoSpaceFilter(this);

        ViewHelper.addSpacer(hLayout, defaultWidth, defaultY);

        // Top offset of the three edit texts, 2 row units, while the text views use 0.
        int y = hostActivity.getRowHeight(2);

        // Extra gap between a label and the value text in the phone, gender and birthday rows.
        int space = hostActivity.getRowHeight(8);
        // 监听焦点
        FocusClearListener clearListener = new FocusClearListener(this);
        // The index picks the row and fixes the display order: 0 phone, 1 name, 2 gender, 3
        // birthday, 4 password, 5 confirm password; reordering the cases also moves the dividers
        // handled at the end of the loop.
        for (int i = 0; i < 6; i++) {
            PressFrameLayout wrap = new PressFrameLayout(this.getContext());
            LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(defaultWidth, topItemHeight);
            wrapParams.gravity = Gravity.TOP;
            wrap.setLayoutParams(wrapParams);
            wrap.setBackgroundColor(Color.WHITE);
            hLayout.addView(wrap);

            // 设置滑动组件
            wrap.setListener(scrollView);

            // 性别
            if (i == 2) {
                // Only the gender and birthday rows get press colours and a callback; the other
                // rows get neither.
                wrap.setColors(Color.argb(0xff, 0xeb, 0xeb, 0xeb), Color.WHITE);
                wrap.setCallback(new GenderListener(this));
            }
            // 生日
            else if (i == 3) {
                wrap.setColors(Color.argb(0xff, 0xeb, 0xeb, 0xeb), Color.WHITE);
                wrap.setCallback(new BirthdayListener(this));
            }

            TextView textView;
            // 手机号
            if (i == 0) {
                // 标签
                textView = createTextView(wrap, textWidth, topItemHeight, Gravity.LEFT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, margin, 0, tagColor, 16);
                textView.setText("手机号码");

                // Phone value: width defaultWidth - 3 * margin - textWidth and left offset 2 *
                // margin + textWidth + space; with 720, 20, 160 and 16 that is 500 wide starting
                // at 216.
                textView = createTextView(wrap, defaultWidth - margin * 3 - textWidth, topItemHeight, Gravity.LEFT, Gravity.CENTER_VERTICAL, margin * 2 + textWidth + space, 0, tagColor, 16);
                phoneText = textView;
            }
            // 名字
            else if (i == 1) {
                // 标签
                textView = createTextView(wrap, textWidth, topItemHeight, Gravity.LEFT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, margin, 0, tagColor, 16);
                textView.setText("名字");

                // RIGHT gravity with a right margin of margin puts the field's left edge at 720 -
                // 20 - 500 = 200 with the same numbers, just past the label that spans 20 to 180.
                nickNameText = createEditText(wrap, defaultWidth - margin * 3 - textWidth, topItemHeight, Gravity.RIGHT, margin, y, tagColor, hintColor, 16);
                nickNameText.setHint("请输入你的名字");
                nickNameText.setFilters(new InputFilter[]{nospaceFilter});
                nickNameText.setOnFocusChangeListener(clearListener);
            }
            // 性别
            else if (i == 2) {
                // 标签
                textView = createTextView(wrap, textWidth, topItemHeight, Gravity.LEFT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, margin, 0, tagColor, 16);
                textView.setText("性别");
                // 箭头
                addArrow(wrap, arrowWidth, arrowHeight, (topItemHeight - arrowHeight) / 2, margin);
                // 性别文本框
                textView = createTextView(wrap, defaultWidth - margin * 4 - textWidth - arrowWidth, topItemHeight, Gravity.LEFT, Gravity.CENTER_VERTICAL, margin * 2 + textWidth + space, 0, tagColor, 16);
                // This value is narrower by one arrow and one margin: 720 - 80 - 160 - 40 = 440
                // wide from 216, ending at 656 before the arrow at 660 to 700.
                sexText = textView;
                // Starts as "女", matching the field sex = 1, which is the index of "女" in the
                // gender dialog's items.
                sexText.setText("女");
            }
            // 生日
            else if (i == 3) {
                // 标签
                textView = createTextView(wrap, textWidth, topItemHeight, Gravity.LEFT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, margin, 0, tagColor, 16);
                textView.setText("生日");
                // 箭头
                addArrow(wrap, arrowWidth, arrowHeight, (topItemHeight - arrowHeight) / 2, margin);
                // 生日文本框
                textView = createTextView(wrap, defaultWidth - margin * 4 - textWidth - arrowWidth, topItemHeight, Gravity.LEFT, Gravity.CENTER_VERTICAL, margin * 2 + textWidth + space, 0, tagColor, 16);
                birthdayText = textView;
                // Default birthday, which is also the date showBirthdayDialog opens with until
                // another is set.
                birthdayText.setText("1985-01-01");
            }
            // 输入密码
            else if (i == 4) {
                // 标签
                textView = createTextView(wrap, textWidth, topItemHeight, Gravity.LEFT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, margin, 0, tagColor, 16);
                textView.setText("输入密码");

                passwordText = createEditText(wrap, defaultWidth - margin * 3 - textWidth, topItemHeight, Gravity.RIGHT, margin, y, tagColor, hintColor, 16);
                passwordText.setHint("6-20个字母和数字");
                // The password variation masks the typed characters.
                passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordText.setFilters(new InputFilter[]{nospaceFilter});
                passwordText.setOnFocusChangeListener(clearListener);
            }
            // 确认密码
            else if (i == 5) {
                // 标签
                textView = createTextView(wrap, textWidth, topItemHeight, Gravity.LEFT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, margin, 0, tagColor, 16);
                textView.setText("确认密码");

                rePasswordText = createEditText(wrap, defaultWidth - margin * 3 - textWidth, topItemHeight, Gravity.RIGHT, margin, y, tagColor, hintColor, 16);
                rePasswordText.setHint("请再次输入密码");
                rePasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                rePasswordText.setFilters(new InputFilter[]{nospaceFilter});
                rePasswordText.setOnFocusChangeListener(clearListener);
            }
            // 除第一个条目外，每个条目顶部添加一条分割线，最后一个条目底部再添加一条
            if (i != 0) {
                // Top dividers are inset, with width defaultWidth - margin offset by margin; only
                // the last row also gets a full-width bottom line.
                if (i == 5) {
                    ViewHelper.addTopDivider(wrap, borderColor, defaultWidth - margin, 1, margin);
                    ViewHelper.addBottomDivider(wrap, borderColor, defaultWidth, 1);
                } else {
                    ViewHelper.addTopDivider(wrap, borderColor, defaultWidth - margin, 1, margin);
                }
            }
        }

        ViewHelper.addSpacer(hLayout, defaultWidth, defaultY);

        // Submit button width, leaving one margin on each side.
        int conentWidth = defaultWidth - margin * 2;

        // 提交
        FrameLayout wrap = new FrameLayout(this.getContext());
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(defaultWidth, topItemHeight);
        wrapParams.gravity = Gravity.TOP;
        wrap.setLayoutParams(wrapParams);
        // Same background as the scroll view, so only the blue button stands out in this row.
        wrap.setBackgroundColor(ThemeColors.PALE_GRAY);
        hLayout.addView(wrap);

        // 提交按钮
        TextView textView = new TextView(this.getContext());
        FrameLayout.LayoutParams formVerifyParams = new FrameLayout.LayoutParams(conentWidth, topItemHeight);
        formVerifyParams.gravity = Gravity.TOP;
        formVerifyParams.leftMargin = margin;
        textView.setLayoutParams(formVerifyParams);
        textView.setText("提交");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(ThemeColors.BLUE);
        textView.setTextSize(16);
        textView.setLines(1);
        wrap.addView(textView);
        // Press feedback switches between DARK_BLUE and BLUE, and RegisterSubmitAction, given this
        // page, is the button's action.
        ViewHelper.setColorTouchFeedback(this, textView, ThemeColors.DARK_BLUE, ThemeColors.BLUE, UiAction.EMPTY, new RegisterSubmitAction(this));

        // 错误提示
        registerError = new TextView(this.getContext());
        // The error line is the last child of the column, directly below the submit row.
        LinearLayout.LayoutParams registerErrorParams = new LinearLayout.LayoutParams(defaultWidth, topItemHeight);
        registerErrorParams.gravity = Gravity.TOP;
        registerError.setLayoutParams(registerErrorParams);
        registerError.setGravity(Gravity.CENTER);
        registerError.setTextColor(Color.RED);
        registerError.setTextSize(16);
        hLayout.addView(registerError);
    }

    @Override
    public void onHeightChanged(int lessHeight) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        // 设置滚动区域的高度
        params.height = defaultHeight - getBarHeight() - lessHeight;
        scrollView.setLayoutParams(params);
    }

    public void saveAvatar(Bitmap bitmap, String resPath) {
        // Shows the bitmap at once, then writes a copy to the temp avatar path.
        imageView.setImageBitmap(bitmap);
        // 临时文件路径
        String tempPic = UserStorage.getTempImagePath(getContext());
        // 临时文件
        File file = new File(tempPic);
        // 如果不存在父目录，新建父目录
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        // Without resPath the bitmap itself is encoded to the temp path; with one, the source file
        // is copied there instead. A missing source file writes nothing, and any write error is
        // only printed.
        if (resPath == null) {
            try {
                FileDownloader.saveBitmap(bitmap, tempPic);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File temp = new File(resPath);
            if (temp.exists()) {
                try {
                    FileDownloader.copyFile(temp, new File(tempPic));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 设置回调
    @Override
    public void setStateCallback(TouchEventHandler cb) {
        super.setStateCallback(cb);
        // Before buildViews scrollView is null, so a handler set then reaches only the superclass.
        if (scrollView != null)
            scrollView.setTouchHandler(cb);
    }

    public void setPhone(String phone, String opCode) {
        this.phone = phone;
        this.opCode = opCode;

        // phoneText exists only after buildViews, so this must be called after it.
        phoneText.setText(phone);
    }

    @Override
    public void onTouchStart() {
        // A touch start calls removeKeyboardListener, a cancelled touch hides the keyboard, and a
        // touch end does nothing.
        removeKeyboardListener();
    }

    @Override
    public void onTouchEnd() {

    }

    @Override
    public void onTouchCancel() {
        hideKeyboard();
    }
}
