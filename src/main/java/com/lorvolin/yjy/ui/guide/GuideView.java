/*
 * Builds a two-page intro: a full-width ViewPager with a dot indicator laid over its bottom, and
 * page views built once in buildViews and stored in pages for GuidePagerAdapter to hand out. Page
 * 0 has a blue background, and page 1 has a red one plus an enter button; both pages carry a skip
 * button. GuidePageChangeListener moves the indicator when a page is selected, and the skip and
 * enter controls both raise INTRO_OUT through itemCallback.
 */
package com.lorvolin.yjy.ui.guide;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.view.widget.base.BaseFrameLayout;
import com.lorvolin.yjy.view.widget.base.DotIndicator;

import java.util.ArrayList;

public class GuideView extends BaseFrameLayout
{
    DotIndicator pageIndicator;
    ArrayList pages;

    private ViewPager pager;

	public GuideView(Context context)
	{
        super(context);
        // The list must exist before buildViews runs, because buildViews adds the pages to it.
        pages = new ArrayList();
        buildViews();
	}

    @Override
    public void buildViews()
    {
        pageIndicator = new DotIndicator(getContext());
        pageIndicator.setResources(R.drawable.page_black, R.drawable.page_gray);
        FrameLayout.LayoutParams pageIndicatorparams = new FrameLayout.LayoutParams(hostActivity.getScreenWidth(),
                hostActivity.getColumnWidth(30));
        pageIndicatorparams.gravity = Gravity.BOTTOM;
        pageIndicatorparams.bottomMargin = hostActivity.getRowHeight(85);
        pageIndicator.setLayoutParams(pageIndicatorparams);

        pager = new ViewPager(getContext());
		FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(hostActivity.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
		pager.setLayoutParams(pagerParams);

        addView(pager);
        pager.setBackgroundColor(Color.BLACK);

        // 更新图标指示位置
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));

        // The count is fixed at 2 to match the loop below, so changing the number of pages means
        // changing both.
        pageIndicator.setCount(2);
        pageIndicator.setCurrentIndex(0);
        // The indicator is added after the pager, so the FrameLayout draws it on top of the pages.
        addView(pageIndicator);

        // 初始化页面内容
        for (int i = 0; i < 2; i++)
        {
            FrameLayout pageFrame = new FrameLayout(getContext());
            pages.add(pageFrame);

            // 跳过按钮
            {
                FrameLayout skip = new FrameLayout(getContext());
                FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                        hostActivity.getColumnWidth(50), hostActivity.getColumnWidth(28));
                skipParams.gravity = Gravity.TOP;
                skipParams.topMargin = hostActivity.getRowHeight(40);
                // The button's left edge sits 60 column units in from the right edge, so its
                // 50-unit width leaves a 10-unit gap on the right.
                skipParams.leftMargin = hostActivity.getScreenWidth() - hostActivity.getColumnWidth(60);
                skip.setLayoutParams(skipParams);
                pageFrame.addView(skip);
                skip.setBackgroundResource(R.drawable.rounded_frame);

                TextView skipText = new TextView(getContext());
                FrameLayout.LayoutParams skipTextParams = new FrameLayout.LayoutParams(skipParams.width,
                        hostActivity.getColumnWidth(28));
                skipTextParams.gravity = Gravity.TOP;
                skipTextParams.topMargin = 0;
                skipText.setLayoutParams(skipTextParams);
                skipText.setGravity(Gravity.CENTER);
                skipText.setTextColor(Color.WHITE);
                skipText.setTextSize(16);
                skipText.setLines(1);
                skipText.setText("跳过");
                skip.addView(skipText);
                // Only the text gets the click listener, but it fills the whole skip frame, so the
                // frame's full area responds.
                skipText.setOnClickListener(new SkipClickListener(this));
            }
            int extraOffset = 25;
            // 计算合适的大小
            int rawWidth = hostActivity.getScreenWidth();
            // The guide image is a square, as large as fits both the screen width and the height
            // left after its 90-row top margin, the indicator's margin and height, and 25 px of
            // spare space. On a 1080 x 1920 screen where those terms total 700, rawHeight is 1220
            // and the image is 1080 px square.
            int rawHeight = hostActivity.getScreenHeight() - hostActivity.getRowHeight(90)
                    - pageIndicatorparams.bottomMargin - pageIndicatorparams.height - extraOffset;
            int guideImageSize = Math.min(rawWidth, rawHeight);

            ImageView guideImage = new ImageView(getContext());
            FrameLayout.LayoutParams guideImageParams = new FrameLayout.LayoutParams(
                    guideImageSize, guideImageSize);
            guideImageParams.gravity = Gravity.TOP;
            guideImageParams.leftMargin = (hostActivity.getScreenWidth() - guideImageSize) / 2;
            guideImageParams.topMargin = hostActivity.getRowHeight(90);
            guideImage.setLayoutParams(guideImageParams);
            pageFrame.addView(guideImage);

            // The page index picks the artwork and background colour, and only the second page
            // gets the enter button.
            if (0 == i)
            {
                guideImage.setBackgroundResource(R.drawable.guide_page_a);
                pageFrame.setBackgroundColor(Color.argb(255, 25, 169, 234));
            }
            else if (1 == i)
            {
                guideImage.setBackgroundResource(R.drawable.guide_page_b);
                pageFrame.setBackgroundColor(Color.argb(255, 255, 78, 73));

                // 立即进入按钮
                {
                    TextView enterText = new TextView(getContext());
                    FrameLayout.LayoutParams enterTextParams = new FrameLayout.LayoutParams(
                            hostActivity.getColumnWidth(120), hostActivity.getColumnWidth(38));
                    enterTextParams.gravity = Gravity.BOTTOM;
                    enterTextParams.bottomMargin = hostActivity.getRowHeight(50);
                    enterTextParams.leftMargin = (hostActivity.getScreenWidth() - enterTextParams.width) / 2;
                    enterText.setLayoutParams(enterTextParams);
                    enterText.setGravity(Gravity.CENTER);
                    enterText.setTextColor(Color.WHITE);
                    enterText.setTextSize(16);
                    enterText.setLines(1);
                    enterText.setText("立即进入");
                    pageFrame.addView(enterText);
                    enterText.setBackgroundResource(R.drawable.rounded_frame_white);
                    // Enter uses a touch listener that fires on ACTION_UP, where skip uses a click
                    // listener.
                    enterText.setOnTouchListener(new EnterTouchListener(this));
                }
            }
        }

        // 显示内容
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this);
        // The adapter is set only after every page is added, since it reads its count from pages.
        pager.setAdapter(pagerAdapter);
    }
}
