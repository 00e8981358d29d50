/*
 * Background task started by ChannelPageView.loadData. doInBackground refreshes the channel list
 * held in AppSession. onResult then removes the spinner and either shows a load-failed hint that
 * offers a retry, or reveals the content and rebuilds the tiles.
 */
package com.lorvolin.yjy.ui.guide;

import android.view.View;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.tool.BackgroundTask;
import com.lorvolin.yjy.view.widget.base.HintType;
import com.lorvolin.yjy.view.widget.base.LoadingView;
import com.lorvolin.yjy.view.widget.base.StatusHintView;

import java.util.List;

class ChannelLoadCallback implements BackgroundTask
{
    final ChannelPageView owner;

    ChannelLoadCallback(ChannelPageView view)
    {
        owner = view;
    }

    @Override
    public int doInBackground()
    {
        // Run through TaskExecutor. The returned code is never inspected in onResult.
        AppSession.getInstance().refreshChannels();
        return 0;
    }

    @Override
    public void onResult(int code)
    {
        LoadingView.removeLoading(owner);

        List channels = AppSession.getInstance().getChannels();
        // Only null counts as failure. An empty list still reveals the content, and
        // refreshChannels then draws no tiles.
        if (channels == null)
        {
            // 提示加载错误点击重试
            StatusHintView.showHint(owner, HintType.Content_Loadfailed, new RetryCallback(this));
        }
        else
        {
            owner.contentContainer.setVisibility(View.VISIBLE);
            owner.refreshChannels();
        }
    }
}
