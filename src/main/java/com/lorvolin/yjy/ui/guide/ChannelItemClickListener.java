/*
 * Press callback for one channel tile. On a press it checks owner.debounce(1000L), and only if
 * that returns true it sends MAIN_CHANNEL with this tile's ChannelItem to the ChannelPageView's
 * itemCallback.
 */
package com.lorvolin.yjy.ui.guide;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.api2.ChannelItem;
import com.lorvolin.yjy.gesture.PressCallback;

class ChannelItemClickListener implements PressCallback
{
    final ChannelPageView owner;

    /**
     * The item is captured per tile when ChannelPageView builds the grid.
     */
    private final ChannelItem channelItem;

    ChannelItemClickListener(ChannelPageView view, ChannelItem item)
    {
        owner = view;
        channelItem = item;
    }


    @Override
    public void onPressed(PressCallback view)
    {
        if(owner.debounce(1000L)){
            ViewHelper.dispatchEventWithData(owner.itemCallback, UiAction.MAIN_CHANNEL, channelItem);
        }
    }
}
