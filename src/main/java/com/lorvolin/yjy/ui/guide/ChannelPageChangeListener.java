/*
 * Keeps the channel screen's dot indicator on the page that the SwipePager reports as current.
 */
package com.lorvolin.yjy.ui.guide;

import com.lorvolin.yjy.view.widget.base.PageChangeListener;

class ChannelPageChangeListener implements PageChangeListener
{
    final ChannelPageView owner;

    ChannelPageChangeListener(ChannelPageView view)
    {
        owner = view;
    }

    @Override
    public void onPageChanged(int currentPage)
    {
        owner.pageIndicator.setCurrentIndex(currentPage);
    }
}
