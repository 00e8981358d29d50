/*
 * Serves GuideView's prebuilt page views to its ViewPager, using each view itself as the page key.
 */
package com.lorvolin.yjy.ui.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter
{
    final GuideView guideView;

    GuidePagerAdapter(GuideView view)
    {
        guideView = view;
    }

    @Override
    public int getCount()
    {
        return guideView.pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed after a data-set change and
        // rebuild it.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View page = (View) guideView.pages.get(position);
        ViewGroup parentView = (ViewGroup) page.getParent();
        // A view can have only one parent, so the page is detached from any earlier container
        // before addView, which would otherwise throw.
        if (parentView != null)
        {
            parentView.removeView(page);
        }
        ViewPager pager = (ViewPager) container;
        pager.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }
}
