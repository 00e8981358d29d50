/*
 * Launch screen header: a blue frame holding a top image scaled to the screen width at a 640:600
 * shape, and a bottom-aligned label styled as semi-transparent white 14 sp text. The context
 * passed in must be an AppLaunchActivity, because it is cast to one to get the screen width.
 */
package com.lorvolin.yjy.ui.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvolin.yjy.activity.AppLaunchActivity;
import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.AppUtils;

public class LaunchHeaderView extends FrameLayout
{
    private AppLaunchActivity activity;
    private ImageView topImage;

    public LaunchHeaderView(Context context)
    {
        super(context);
        // This cast throws ClassCastException for any other kind of context.
        activity = (AppLaunchActivity)context;
        initViews();
        setBackgroundColor(ThemeColors.BLUE);
    }

    protected void initViews()
    {
        // The screen width serves as the image width in pixels.
        int screenWidth = activity.getScreenWidth();
        int ratioHeight = 600;
        int ratioWidth = 640;
        // Multiplying before dividing keeps integer precision, so a 1080 px width gives 1080 * 600
        // / 640 = 1012 px.
        int imageHeight = screenWidth * ratioHeight / ratioWidth;
        topImage = new ImageView(getContext());
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                screenWidth, imageHeight);
        imageParams.gravity = Gravity.TOP;
        imageParams.topMargin = 0;
        topImage.setLayoutParams(imageParams);
        topImage.setBackgroundResource(R.drawable.launch_top);
        addView(topImage);

        TextView copyright = new TextView(getContext());
        FrameLayout.LayoutParams copyrightParams = new FrameLayout.LayoutParams(
                activity.getScreenWidth(), AppUtils.dpToPx(getContext(), 30.0F));
        copyrightParams.gravity = Gravity.BOTTOM;
        // The label height is 30 dp converted to pixels, while this bottom margin of 10 is in raw
        // pixels.
        copyrightParams.bottomMargin = 10;
        copyright.setLayoutParams(copyrightParams);
        copyright.setGravity(Gravity.CENTER);
        copyright.setTextColor(Color.argb(150, 255, 255, 255));
        copyright.setTextSize(14);
        addView(copyright);
    }
}
