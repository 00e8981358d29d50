/*
 * Builds the scrollable personal-center screen under a blue title bar: a profile row with avatar
 * and nickname, six feature rows and a logout row. Each pressable row gets a listener that holds
 * this page, and those listeners read back the page's itemCallback, user and avatarView.
 * refreshUser takes the current user from the session, writes the nickname and starts loading the
 * avatar. If the avatar has no local file yet, AvatarDownloadCallback downloads it in the
 * background, then shows it and fades it in. A touch handler given to setStateCallback is passed
 * on to the scroll view once buildViews has created it.
 */
package com.lorvolin.yjy.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.api.UserStorage;
import com.lorvolin.yjy.core.event.TouchEventHandler;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.tool.TaskExecutor;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;
import com.lorvolin.yjy.gesture.InterceptScrollView;
import com.lorvolin.yjy.gesture.PressCallback;
import com.lorvolin.yjy.gesture.PressFrameLayout;
import com.lorvolin.yjy.view.widget.custom.image.CircleAvatarView;

import java.io.File;

public class UserCenterPage extends TitleBar implements TouchStateListener {

    private InterceptScrollView scrollView;
    private LinearLayout listLayout;
    /**
     * Package-visible so AvatarDownloadCallback and AvatarAnimationEndListener can show the
     * downloaded image and clear its animation.
     */
    CircleAvatarView avatarView;
    private TextView nickView;

    /**
     * Current session user, or null when the session has none. AvatarDownloadCallback reads head
     * from it to build the download URL.
     */
    UserInfo user;

    public UserCenterPage(Context context, int tw, int th) {
        super(context, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, tw, th);

        // 设置标题
        setTitle("个人中心");

        // 刷新用户信息
        refreshUser();
    }

    /**
     * Attaches an ActionClickListener, so a press on target dispatches op after the listener's
     * debounce check.
     */
    private void bindAction(PressFrameLayout target, UiAction op) {
        PressCallback listener = new ActionClickListener(this, op);
        target.setCallback(listener);
    }

    /**
     * Builds the local avatar path from the user ID and the token parameter taken from user.head;
     * user must be non-null, which refreshUser checks before calling.
     */
    private void loadAvatar() {
        String filepath = UserStorage.getUserFilePath(this.getContext(), user.userID, UserStorage.extractTokenParam(user.head));
        File file = new File(filepath);
        // With no file yet, the download runs on the task executor and its callback shows the
        // image. If the path exists but is not a regular file, the default image stays.
        if (!file.exists()) {
            TaskExecutor.getInstance().execute(new AvatarDownloadCallback(this, filepath));
        } else if (file.isFile()) {
            AppUtils.showImage(avatarView, filepath);
        }
    }

    /**
     * Runs the title bar's own build first, then stacks every row in one vertical LinearLayout
     * inside an InterceptScrollView placed under the bar.
     */
    @Override
    public void buildViews() {
        super.buildViews();
        int padding = hostActivity.dpToPx(10);
        int sh = hostActivity.getRowHeight(10);
        int cellh = hostActivity.getRowHeight(44);
        int linecor = Color.argb(0xff, 0xec, 0xec, 0xec);
        int colorchrBlack = Color.argb(0xff, 0x32, 0x32, 0x32);
        int colorchrGrey = Color.argb(0xff, 0xba, 0xba, 0xba);
        scrollView = new InterceptScrollView(getContext());
        // The scroll view fills the area below the title bar: its height is the page height minus
        // the bar height, and its top margin equals the bar height.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(defaultWidth, defaultHeight - getBarHeight());
        fp.gravity = Gravity.TOP;
        fp.topMargin = getBarHeight();
        scrollView.setLayoutParams(fp);
        barContainer.addView(scrollView);
        scrollView.setBackgroundColor(ThemeColors.PALE_GRAY);
        scrollView.setFadingEdgeLength(0);
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(defaultWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        listLayout.setLayoutParams(lp);
        scrollView.addView(listLayout);
        // 用户个人信息
        ViewHelper.addSpacer(listLayout, defaultWidth, sh);
        int unitpx = hostActivity.getRowHeight(60);
        int pointerpx = hostActivity.getRowHeight(20);
        // Nickname and info-label widths split the row width left after 2.5 paddings, the arrow
        // and the avatar in a 2:1 ratio; e.g. width 720, padding 20, pointer 40 and unit 120 leave
        // 510, giving 340 and 170.
        int nickw = (int)((defaultWidth - padding * 5.0f/2.0f - pointerpx - unitpx) * 2.0f/3.0f);
        int nickinfw = (int)((defaultWidth - padding * 5.0f/2.0f - pointerpx - unitpx) * 1.0f/3.0f);

        PressFrameLayout layCell = new PressFrameLayout(getContext());
        lp = new LinearLayout.LayoutParams(defaultWidth, hostActivity.getRowHeight(86));
        lp.gravity = Gravity.TOP;
        layCell.setLayoutParams(lp);
        layCell.setListener(scrollView);
        layCell.setColors(Color.argb(255, 235, 235, 235), Color.WHITE);
        bindAction(layCell, UiAction.USER_CENTER_MY_INFO);
        listLayout.addView(layCell);
        layCell.setBackgroundColor(Color.WHITE);

        int iconpx = hostActivity.getRowHeight(60);
        avatarView = new CircleAvatarView(getContext());
        FrameLayout.LayoutParams fcp = new FrameLayout.LayoutParams(iconpx, iconpx);
        fcp.gravity = Gravity.TOP;
        // Centres the avatar vertically by using half the leftover height as its margin; e.g. a
        // cell of 172 with an icon of 120 gives 26.
        fcp.topMargin = (lp.height-iconpx)/2;
        fcp.leftMargin = padding;
        avatarView.setLayoutParams(fcp);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setRadius(fcp.width/2);
        avatarView.setImageResource(R.drawable.user_default);
        layCell.addView(avatarView);

        // 用户昵称
        nickView = new TextView(getContext());
        FrameLayout.LayoutParams nickcp = new FrameLayout.LayoutParams(nickw, hostActivity.getRowHeight(50));
        nickcp.gravity = Gravity.TOP;
        nickcp.topMargin = (lp.height - nickcp.height)/2;
        // The nickname starts after the avatar plus 1.5 paddings, in integer math, so padding 15
        // gives 22, not 22.5.
        nickcp.leftMargin = iconpx + padding * 3/2;
        nickView.setLayoutParams(nickcp);
        nickView.setGravity(Gravity.CENTER_VERTICAL);
        nickView.setTextColor(colorchrBlack);
        nickView.setTextSize(18);
        nickView.setLines(2);
        layCell.addView(nickView);

        // 个人信息提示
        TextView infoView = new TextView(getContext());
        FrameLayout.LayoutParams infcp = new FrameLayout.LayoutParams(nickinfw, hostActivity.getRowHeight(25));
        infcp.gravity = Gravity.TOP;
        infcp.topMargin = (lp.height - infcp.height)/2;
        // The info label ends 1.5 paddings plus the arrow width from the row's right edge, so it
        // sits just left of the arrow, which is one padding in from that edge.
        infcp.leftMargin = defaultWidth - padding * 3/2 - pointerpx - infcp.width;
        infoView.setLayoutParams(infcp);
        infoView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        infoView.setTextColor(colorchrGrey);
        infoView.setTextSize(14);
        infoView.setLines(1);
        infoView.setText("个人信息");
        layCell.addView(infoView);

        ImageView pointView = new ImageView(getContext());
        FrameLayout.LayoutParams ppft = new FrameLayout.LayoutParams(pointerpx, pointerpx);
        ppft.gravity = Gravity.RIGHT;
        ppft.rightMargin = padding;
        ppft.topMargin = (lp.height - ppft.height)/2;
        pointView.setLayoutParams(ppft);
        layCell.addView(pointView);
        pointView.setBackgroundResource(R.drawable.right_pointer_gray);
        // add line
        ViewHelper.addBottomDivider(layCell, linecor, defaultWidth, 1);
        // 空格
        ViewHelper.addSpacer(listLayout, defaultWidth, sh);

        int unitpx1 = hostActivity.getRowHeight(25);
        int pointerpx1 = hostActivity.getRowHeight(20);
        // Each small row is split at the middle: the title takes the left half after the icon and
        // the info text the right half before the arrow, each side giving up two paddings.
        int titlew = defaultWidth/2 - padding*2 - unitpx1;
        int infow = defaultWidth/2 - padding*2 - pointerpx1;

        // Six rows in two groups: indices 0–3 are the account features and 4–5 are version and
        // about. The spacer added before index 4 separates the groups.
        for (int i = 0; i < 6; i++) {
            if (i == 4) {
                ViewHelper.addSpacer(listLayout, defaultWidth, sh);
            }
            // Cell Layout
            PressFrameLayout layCell1 = new PressFrameLayout(getContext());
            LinearLayout.LayoutParams lpcell = new LinearLayout.LayoutParams(defaultWidth, cellh);
            lpcell.gravity = Gravity.TOP;
            layCell1.setLayoutParams(lpcell);
            listLayout.addView(layCell1);
            layCell1.setListener(scrollView);
            layCell1.setColors(Color.argb(255, 235, 235, 235), Color.WHITE);
            // left image
            ImageView leftIconView = new ImageView(getContext());
            FrameLayout.LayoutParams fcp1 = new FrameLayout.LayoutParams(unitpx1, unitpx1);
            fcp1.gravity = Gravity.LEFT;
            fcp1.leftMargin = padding;
            fcp1.topMargin = (cellh - unitpx1)/2;
            leftIconView.setLayoutParams(fcp1);
            layCell1.addView(leftIconView);
            // right arrow point
            ImageView rightPointView = new ImageView(getContext());
            FrameLayout.LayoutParams ppdf = new FrameLayout.LayoutParams(pointerpx1, pointerpx1);
            ppdf.gravity = Gravity.RIGHT;
            ppdf.rightMargin = padding;
            ppdf.topMargin = (cellh - pointerpx1)/2;
            rightPointView.setLayoutParams(ppdf);
            layCell1.addView(rightPointView);
            rightPointView.setBackgroundResource(R.drawable.right_pointer_gray);
            // cell title
            TextView titleView = new TextView(getContext());
            FrameLayout.LayoutParams fdft = new FrameLayout.LayoutParams(titlew, cellh);
            fdft.gravity = Gravity.TOP;
            fdft.topMargin = 0;
            // The title starts after the icon plus 1.5 paddings; rows 4 and 5 later move it to one
            // padding because their icon is removed.
            fdft.leftMargin = padding*3/2 + unitpx1;
            titleView.setLayoutParams(fdft);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextColor(colorchrBlack);
            titleView.setTextSize(16);
            titleView.setLines(1);
            layCell1.addView(titleView);
            // right info
            TextView infoView1 = new TextView(getContext());
            FrameLayout.LayoutParams ftdrf = new FrameLayout.LayoutParams(infow, cellh);
            ftdrf.gravity = Gravity.TOP;
            ftdrf.topMargin = 0;
            ftdrf.leftMargin = defaultWidth/2 + padding/2;
            infoView1.setLayoutParams(ftdrf);
            infoView1.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            infoView1.setTextColor(colorchrGrey);
            infoView1.setTextSize(14);
            infoView1.setLines(1);
            layCell1.addView(infoView1);
            // set data
            if (i == 0) {
                bindAction(layCell1, UiAction.USER_CENTER_MY_REGISTRATION);
                titleView.setText("我的挂号");
                infoView1.setText("提取码");
                leftIconView.setBackgroundResource(R.drawable.user_icon_a);
            } else if (i == 1) {
                bindAction(layCell1, UiAction.USER_CENTER_MY_PATMENT);
                titleView.setText("我的支付");
                infoView1.setText("提取码");
                leftIconView.setBackgroundResource(R.drawable.user_icon_b);
            } else if (i == 2) {
                bindAction(layCell1, UiAction.USER_CENTER_MY_LIST);
                titleView.setText("我的清单");
                infoView1.setText("门诊/住院清单查询");
                leftIconView.setBackgroundResource(R.drawable.user_icon_c);
            } else if (i == 3) {
                bindAction(layCell1, UiAction.USER_CENTER_MY_MEDICAL_CARD);
                titleView.setText("就诊卡管理");
                infoView1.setText("添加就诊人");
                leftIconView.setBackgroundResource(R.drawable.user_icon_d);
            } else if (i == 4) {
                bindAction(layCell1, UiAction.USER_CENTER_VERSION_CHECK);
                titleView.setText("版本更新");
                // Editing the params object already attached to the title shifts it left without
                // another setLayoutParams call.
                FrameLayout.LayoutParams tlp = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                tlp.leftMargin = padding;
                infoView1.setText(AppSession.getVersionName(getContext()));
                layCell1.removeView(leftIconView);
            } else if (i == 5) {
                bindAction(layCell1, UiAction.USER_CENTER_ABOUT_US);
                titleView.setText("关于我们");
                FrameLayout.LayoutParams tlp = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                tlp.leftMargin = padding;
                layCell1.removeView(leftIconView);
            }
            // add line
            if (i == 0 || i == 4) {
                // do nothing
            } else if (i == 5 || i == 3) {
                // Rows 1, 2, 3 and 5 get a top divider inset by one padding. Rows 3 and 5 close
                // their group with a full-width bottom divider. Rows 0 and 4 follow a spacer and
                // get no top line.
                ViewHelper.addTopDivider(layCell1, linecor, defaultWidth-padding, 1, padding);
                ViewHelper.addBottomDivider(layCell1, linecor, defaultWidth, 1);
            } else {
                ViewHelper.addTopDivider(layCell1, linecor, defaultWidth-padding, 1, padding);
            }
        }

        ViewHelper.addSpacer(listLayout, defaultWidth, sh);

        // 退出当前账户
        PressFrameLayout layCell0 = new PressFrameLayout(getContext());
        lp = new LinearLayout.LayoutParams(defaultWidth, cellh);
        lp.gravity = Gravity.TOP;
        layCell0.setLayoutParams(lp);
        listLayout.addView(layCell0);
        layCell0.setBackgroundColor(Color.argb(255, 255, 2, 2));
        layCell0.setListener(scrollView);
        layCell0.setColors(Color.argb(255, 235, 235, 235), Color.WHITE);
        // Logout uses its own listener, which debounces with 1000 instead of the 800 used by
        // bindAction rows.
        layCell0.setCallback(new LogoutClickListener(this));
        // cell title
        TextView titleView = new TextView(getContext());
        FrameLayout.LayoutParams fdft = new FrameLayout.LayoutParams(defaultWidth, cellh);
        fdft.gravity = Gravity.TOP;
        titleView.setLayoutParams(fdft);
        titleView.setText("退出当前帐号");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.argb(255, 255, 81, 76));
        titleView.setTextSize(16);
        titleView.setLines(1);
        layCell0.addView(titleView);

        ViewHelper.addSpacer(listLayout, defaultWidth, sh);
    }


    @Override
    public void setStateCallback(TouchEventHandler e) {
        super.setStateCallback(e);
        if (scrollView != null) {
            scrollView.setTouchHandler(e);
        }
    }

    @Override
    public void onTouchStart() {

    }

    @Override
    public void onTouchEnd() {

    }

    @Override
    public void onTouchCancel() {

    }

    /**
     * Can be called again to pick up a changed session user; with no user it changes nothing, so
     * the previous nickname and avatar stay.
     */
    public void refreshUser() {
        AppSession session = AppSession.getInstance();
        user = session.getUser();
        if (user != null) {
            nickView.setText(user.nick);
            loadAvatar();
        }
    }
}
