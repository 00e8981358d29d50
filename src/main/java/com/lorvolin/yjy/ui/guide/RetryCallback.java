/*
 * Retry handler for the load-failed hint. Whatever hint type is clicked, it reruns
 * ChannelPageView.loadData through the load callback's owner.
 */
package com.lorvolin.yjy.ui.guide;

import com.lorvolin.yjy.view.widget.base.HintActionListener;
import com.lorvolin.yjy.view.widget.base.HintType;

class RetryCallback implements HintActionListener
{
    final ChannelLoadCallback owner;

    RetryCallback(ChannelLoadCallback loadCallback)
    {
        owner = loadCallback;
    }

    @Override
    public void onHintClicked(HintType hint)
    {
        owner.owner.loadData();
    }
}
