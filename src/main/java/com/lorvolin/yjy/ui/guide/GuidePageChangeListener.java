/*
 * Moves the intro's dot indicator to the selected page. Scroll progress and scroll state changes
 * are ignored, so the dots move only once a page is selected.
 */
package com.lorvolin.yjy.ui.guide;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
    final GuideView guideView;

    GuidePageChangeListener(GuideView view)
    {
        guideView = view;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        guideView.pageIndicator.setCurrentIndex(position);
    }
}
