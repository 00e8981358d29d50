/*
 * Click handler for the intro's skip button that raises INTRO_OUT, the same action the enter
 * button sends.
 */
package com.lorvolin.yjy.ui.guide;

import android.view.View;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;

class SkipClickListener implements View.OnClickListener
{
    final GuideView guideView;

    SkipClickListener(GuideView view)
    {
        guideView = view;
    }

    @Override
    public void onClick(View v)
    {
        ViewHelper.dispatchEvent(guideView.itemCallback, UiAction.INTRO_OUT);
    }
}
