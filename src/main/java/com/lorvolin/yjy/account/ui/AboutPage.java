/*
 * Lays out a static about screen below a blue title bar: a centered icon, a fixed name line, a
 * version line read from AppSession and a footer image, each added straight to barContainer. Every
 * top margin adds getBarHeight() so the content starts under the bar, and horizontal centering is
 * done by hand from defaultWidth.
 */
package com.lorvolin.yjy.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;

/**
 * 关于我们页面
 */
public class AboutPage extends TitleBar {

    public AboutPage(Context mContext, int defaultWidth, int defaultHeight) {
        super(mContext, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, defaultWidth, defaultHeight);
        setTitle("关于我们");
    }

    @Override
    public void buildViews() {
        super.buildViews();
        // 图标
        ImageView iconA = new ImageView(getContext());
        // The icon is a square of 80 row units, so it scales with the host's row size rather than
        // a fixed pixel size.
        FrameLayout.LayoutParams iconAParams = new FrameLayout.LayoutParams(hostActivity.getRowHeight(80), hostActivity.getRowHeight(80));
        iconAParams.gravity = Gravity.TOP;
        iconAParams.topMargin = hostActivity.getRowHeight(75) + getBarHeight();
        // Centers the icon: with defaultWidth 720 and an icon that resolves to 120 px, leftMargin
        // is (720 - 120) / 2 = 300.
        iconAParams.leftMargin = (defaultWidth - iconAParams.width) / 2;
        iconA.setLayoutParams(iconAParams);
        iconA.setBackgroundResource(R.drawable.icon_a);
        barContainer.addView(iconA);

        TextView nameText = new TextView(getContext());
        FrameLayout.LayoutParams nameTextPra = new FrameLayout.LayoutParams(defaultWidth, hostActivity.getRowHeight(30));
        nameTextPra.gravity = Gravity.TOP;
        // In row units the icon covers 75 to 155, so the name line starting at 165 leaves a gap of
        // 10; the 30-unit line ends at 195, and the version line starts at 210.
        nameTextPra.topMargin = hostActivity.getRowHeight(165) + getBarHeight();
        nameText.setLayoutParams(nameTextPra);
        nameText.setText("示例门诊部");
        nameText.setGravity(Gravity.CENTER);
        nameText.setTextColor(Color.argb(0xff,  0x00, 0xaf, 0xcc));
        nameText.setTextSize(20);
        barContainer.addView(nameText);

        // 版本标签
        TextView versionText = new TextView(getContext());
        FrameLayout.LayoutParams versionTextPra = new FrameLayout.LayoutParams(defaultWidth, hostActivity.getRowHeight(30));
        versionTextPra.gravity = Gravity.TOP;
        versionTextPra.topMargin = hostActivity.getRowHeight(210) + getBarHeight();
        versionText.setLayoutParams(versionTextPra);
        String versionName = AppSession.getVersionName(getContext());
        versionText.setText("版本 " + versionName);
        versionText.setGravity(Gravity.CENTER);
        versionText.setTextColor(Color.argb(0xff,  0x95, 0x95, 0x95));
        versionText.setTextSize(18);
        barContainer.addView(versionText);

        // 底部图片
        ImageView footerImg = new ImageView(getContext());
        // Height keeps a 61:640 ratio to the width with integer division, so a 320 px width gives
        // 320 * 61 / 640 = 30 px.
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(hostActivity.getColumnWidth(230), hostActivity.getColumnWidth(230) * 61 / 640);
        footerParams.gravity = Gravity.BOTTOM;
        footerParams.leftMargin = (defaultWidth - footerParams.width) / 2;
        // BOTTOM gravity with this margin pins the footer 20 row units above the container's
        // bottom edge.
        footerParams.bottomMargin = hostActivity.getRowHeight(20);
        footerImg.setLayoutParams(footerParams);
        footerImg.setBackgroundResource(R.drawable.footerimg);
        barContainer.addView(footerImg);
    }

}
