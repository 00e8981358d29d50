/*
 * Keeps a stack of full-size pages as children of one FrameLayout, and animates pages in and out
 * of it. The last child is the visible page and the one before it is the page beneath. showPage
 * and insertPage add pages and performTransition takes the top one away. One shared
 * SwipeTouchListener lets the user drag the top page right, then on release calls
 * settleCurrentPage or slideBackFromRight. The page beneath may hold a black mask child tagged
 * maskTag whose alpha follows the top page's offset. Animated removals wait for 300 ms animations
 * and are done by end listeners, while EMPTY_OUT removes at once.
 */
package com.lorvolin.yjy.ui.guide;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.lorvolin.yjy.core.event.TouchEventHandler;
import com.lorvolin.yjy.view.animation.AnimationUtil;
import com.lorvolin.yjy.view.widget.base.BaseFrameLayout;
import com.lorvolin.yjy.view.widget.base.TouchStateListener;

public class PageSwitcher implements TouchEventHandler
{
    /**
     * SwipeTouchListener finds the mask by it while dragging.
     */
    final String maskTag = "viewswitcher.mask.view";
    /**
     * Resting scale of the page beneath.
     */
    final float minScale = 0.9f;
    /**
     * One instance serves every page bound with touch and also onTouchEvent, so all of them drive
     * the same gesture fields below.
     */
    private SwipeTouchListener touchListener;
    /**
     * Children in add order: the last is the top page and the one before it the page beneath. The
     * end listeners and SwipeTouchListener read and change it directly.
     */
    FrameLayout container;
    /**
     * 正在进行侧滑
     */
    boolean swiping = false;
    /**
     * 消除第一次误判
     */
    boolean pendingSwipe = false;
    /**
     * 记录按下的起点
     */
    float downRawX,downRawY;
    /**
     * 记录页面的百分比
     */
    float currentScale;
    /**
     * 记录蒙板的alpha
     */
    float currentAlpha;

    public PageSwitcher(FrameLayout container)
    {
        this.container = container;
        // No GestureDetector is given, so SwipeTouchListener works from raw actions alone.
        this.touchListener =  new SwipeTouchListener(this,null);
    }
    /*
     * Page Controller
     */
    private void addPage(BaseFrameLayout view,boolean bindTouch)
    {
        // 获取最上层的页面
        View topView = container.getChildAt( container.getChildCount() - 1);
        // The new page takes the container's LayoutParams width and height as its size, with a
        // left margin of one full width, so it is laid out just right of the container.
        // settleCurrentPage then builds its offsets from these margins.
        LayoutParams topFramelayoutParams = new LayoutParams(container.getLayoutParams().width,container.getLayoutParams().height);
        topFramelayoutParams.gravity = Gravity.TOP;
        topFramelayoutParams.leftMargin = container.getLayoutParams().width;
        view.setLayoutParams(topFramelayoutParams);
        container.addView(view);
        // Runs after addView so the new page is the top child settleCurrentPage works on. addPage
        // adds no mask, so the mask fade there runs only if the page beneath already holds one.
        settleCurrentPage();
        if( bindTouch )
        {
            view.setOnTouchListener(touchListener);
            view.setStateCallback(this);
        }
    }

    private boolean isDifferentPage(BaseFrameLayout view)
    {
        View topView = container.getChildAt( container.getChildCount() - 1 );
        // A missing tag on either side counts as different, so an untagged page is always added.
        // Equal tags make showPage do nothing.
        if( view.getTag() == null || topView.getTag() == null)
        {
            return true;
        }
        else if( view.getTag().equals(topView.getTag()) )
        {
            return false;
        }
        return true;
    }

    private void addPageWithMask(BaseFrameLayout view)
    {
        View topView = container.getChildAt( container.getChildCount() - 1 );
        // The mask is a black view of container size added inside the current top page, so once
        // the new page is on top it darkens the page beneath. It is skipped when the container is
        // empty.
        View mask = new View(container.getContext());
        LayoutParams maskFrameLayoutParams = new LayoutParams(container.getLayoutParams().width,container.getLayoutParams().height);
        maskFrameLayoutParams.gravity = Gravity.LEFT;
        mask.setLayoutParams(maskFrameLayoutParams);
        mask.setBackgroundColor(Color.BLACK);
        mask.setTag(maskTag);
        if( topView != null )
            ((ViewGroup) topView).addView(mask);
        LayoutParams pageFrameLayoutParams = new LayoutParams(container.getLayoutParams().width,container.getLayoutParams().height);
        pageFrameLayoutParams.gravity = Gravity.TOP;
        // Margin 0 puts the page straight in place with no animation, and this path binds no touch
        // listener.
        pageFrameLayoutParams.leftMargin = 0;
        view.setLayoutParams(pageFrameLayoutParams);
        container.addView(view);
    }

    /**
     * The new page starts one container height below and slides up through slideUpIntoView. No swipe
     * listener is bound here.
     */
    private void addPageFromBottom(BaseFrameLayout view,boolean addTouchEvent)
    {
        View topView = container.getChildAt( container.getChildCount() - 1 );
        View mask = new View(container.getContext());
        LayoutParams maskFrameLayoutParams = new LayoutParams(container.getLayoutParams().width,container.getLayoutParams().height);
        maskFrameLayoutParams.gravity = Gravity.LEFT;
        mask.setLayoutParams(maskFrameLayoutParams);
        mask.setBackgroundColor(Color.BLACK);
        mask.setTag(maskTag);
        ((ViewGroup) topView).addView(mask);
        LayoutParams pageFrameLayoutParams = new LayoutParams(container.getLayoutParams().width,container.getLayoutParams().height);
        pageFrameLayoutParams.gravity = Gravity.TOP;
        // Uses the measured height, so the page starts just below the visible area;
        // slideUpIntoView reads this margin back to size its animations.
        pageFrameLayoutParams.topMargin = container.getHeight();
        view.setLayoutParams(pageFrameLayoutParams);
        container.addView(view);
        slideUpIntoView();
    }

    private void dismissToBottom()
    {
        // With fewer than two pages nothing happens, here and in the other animated transitions,
        // since each needs a top page and a page beneath.
        if( container.getChildCount() >= 2 )
        {
            View topView = container.getChildAt(container.getChildCount() - 1);
            View previousPage = container.getChildAt(container.getChildCount() - 2);
            View maskView = previousPage.findViewWithTag(maskTag);
            if( topView instanceof TouchStateListener )
                ((TouchStateListener) topView).onTouchCancel();

            int containerHeight = container.getLayoutParams().height;
            LayoutParams topFrameLayoutParam = (LayoutParams) topView.getLayoutParams();
            // topMargin is divided by the container height. Example: height 1080 and topMargin 540
            // give finalScale 0.95 and finalAlpha 0.5; topMargin 0 gives 0.9 and 1.
            float finalScale = minScale + ((float) topFrameLayoutParam.topMargin / containerHeight)*(1.0f-minScale);
            float finalAlpha = 1.0f - ((float)topFrameLayoutParam.topMargin/containerHeight);
            // Moves the top page down by what is left of the container height, e.g. 1080 - 540 =
            // 540. DismissListener then removes the page and the mask.
            TranslateAnimation slideTopPage = AnimationUtil.createTranslateAnimation(0,containerHeight-topFrameLayoutParam.topMargin,topView,new DismissListener(this,previousPage,maskView,topView));
            slideTopPage.setDuration(300);
            topView.startAnimation(slideTopPage);

            ScaleAnimation growPreviousPage = AnimationUtil.createScaleAnimation(finalScale,1.0f,finalScale,1.0f,previousPage,null);
            growPreviousPage.setDuration(300);
            // Stops any animation still running on the page beneath, such as the shrink from
            // slideUpIntoView, so only the grow applies to it.
            previousPage.clearAnimation();
            previousPage.startAnimation(growPreviousPage);
            // Masks come only from addPageWithMask and addPageFromBottom, so after other adds
            // there may be none and only the pages animate.
            if( maskView != null )
            {
                AlphaAnimation hideMask = AnimationUtil.createAlphaAnimation(finalAlpha, 0, maskView, null);
                hideMask.setDuration(300);
                maskView.startAnimation(hideMask);
            }
        }
    }

    private void slideUpIntoView()
    {
        if( container.getChildCount() >= 2 )
        {
            View topView = container.getChildAt( container.getChildCount() - 1 );
            View previousPage = container.getChildAt(container.getChildCount()-2);
            View maskView = previousPage.findViewWithTag(maskTag);
            if( topView instanceof TouchStateListener )
                ((TouchStateListener) topView).onTouchEnd();
            if( previousPage instanceof  TouchStateListener )
                ((TouchStateListener) previousPage).onTouchCancel();

            int containerHeight = container.getLayoutParams().height;
            LayoutParams topFrameLayoutParam = (LayoutParams) topView.getLayoutParams();
            // With top margin equal to a height of 1920 in both sources: finalScale = 0.9 + 1.0 *
            // 0.1 = 1.0 and finalAlpha = 0. The page beneath therefore shrinks from full size to
            // 0.9 while the mask fades in from 0 to 1.
            float finalScale = minScale + ((float) topFrameLayoutParam.topMargin / containerHeight)*(1.0f-minScale);
            float finalAlpha = 1.0f - ((float)topFrameLayoutParam.topMargin/containerHeight);
            TranslateAnimation slideTopPage = AnimationUtil.createTranslateAnimation(0,-topFrameLayoutParam.topMargin,topView,new NoOpListener(this));
            slideTopPage.setDuration(300);
            topView.startAnimation(slideTopPage);

            ScaleAnimation shrinkPreviousPage = AnimationUtil.createScaleAnimation(finalScale,minScale,finalScale,minScale,previousPage,null);
            shrinkPreviousPage.setDuration(300);
            previousPage.clearAnimation();
            previousPage.startAnimation(shrinkPreviousPage);
            if( maskView != null )
            {
                AlphaAnimation showMask = AnimationUtil.createAlphaAnimation( finalAlpha , 1.0f , maskView, null);
                showMask.setDuration(300);
                maskView.startAnimation(showMask);
            }
        }
    }
    /*
     * The page at topView may response onTouchStart after the call to slideBackFromRight
     */
    final void slideBackFromRight()
    {
        if( container.getChildCount() >= 2 )
        {
            final View topView = container.getChildAt( container.getChildCount() - 1 );
            View previousPage = container.getChildAt(container.getChildCount()-2);
            View maskView = previousPage.findViewWithTag(maskTag);
            if( topView instanceof TouchStateListener )
                ((TouchStateListener) topView).onTouchCancel();
            // Works on the left margins SwipeTouchListener left behind. Called on release once the
            // top page is past a third of the width, and for RIGHT_OUT.
            int containerWidth = container.getLayoutParams().width;
            LayoutParams topFrameLayoutParam = (LayoutParams) topView.getLayoutParams();
            LayoutParams previousPageLayoutParams = (LayoutParams) previousPage.getLayoutParams();
            float finalScale = minScale + ((float) topFrameLayoutParam.leftMargin / containerWidth)*(1.0f-minScale);
            // Example: width 1080 and left margin 540 give finalAlpha 0.5, so the mask fades from
            // 0.5 to 0 as the page beneath is uncovered.
            float finalAlpha = 1.0f - ((float)topFrameLayoutParam.leftMargin/containerWidth);
            TranslateAnimation slideTopPage = AnimationUtil.createTranslateAnimation(containerWidth-topFrameLayoutParam.leftMargin,0,topView,new RemovePageListener(this,topView));
            slideTopPage.setDuration(300);
            topView.startAnimation(slideTopPage);
            // RemoveMaskListener drops the mask when this slide ends; unlike slideOutLeft, the
            // page beneath is not scaled here.
            TranslateAnimation slidePreviousPage = AnimationUtil.createTranslateAnimation(-previousPageLayoutParams.leftMargin,0,previousPage,new RemoveMaskListener(this,maskView,previousPage));
            slidePreviousPage.setDuration(300);
            previousPage.startAnimation(slidePreviousPage);
            if( maskView != null )
            {
                AlphaAnimation hideMask = AnimationUtil.createAlphaAnimation( finalAlpha, 0.0f, maskView, null);
                hideMask.setDuration(300);
                maskView.startAnimation(hideMask);
            }
            if( previousPage instanceof  TouchStateListener)
                ((TouchStateListener) previousPage).onTouchEnd();
        }
    }

    /**
     * Slides the top page toward the left. DismissListener removes it and the mask when done, and
     * the page beneath grows back to full scale.
     */
    private void slideOutLeft()
    {
        if( container.getChildCount() >= 2 )
        {
            View topView = container.getChildAt( container.getChildCount() - 1 );
            View previousPage = container.getChildAt(container.getChildCount()-2);
            View maskView = previousPage.findViewWithTag(maskTag);
            if( topView instanceof TouchStateListener )
                ((TouchStateListener) topView).onTouchCancel();
            int containerWidth = container.getLayoutParams().width;
            LayoutParams topFrameLayoutParam = (LayoutParams) topView.getLayoutParams();
            // Example: margin 0 gives finalScale 0.9 and finalAlpha 1, so the page beneath grows
            // from 0.9 to 1 and the mask fades fully out. Margin 540 of 1080 starts them at 0.95
            // and 0.5.
            float finalScale = minScale + ((float) topFrameLayoutParam.leftMargin / containerWidth)*(1.0f-minScale);
            float finalAlpha = 1.0f - ((float)topFrameLayoutParam.leftMargin/containerWidth);
            // The offset runs from minus the width minus the left margin to 0, e.g. -1080 to 0 for
            // margin 0.
            TranslateAnimation slideTopPage = AnimationUtil.createTranslateAnimation(-containerWidth-topFrameLayoutParam.leftMargin,0,topView,new DismissListener(this,previousPage,maskView,topView));
            slideTopPage.setDuration(300);
            topView.startAnimation(slideTopPage);
            ScaleAnimation growPreviousPage = AnimationUtil.createScaleAnimation(finalScale,1.0f,finalScale,1.0f,previousPage,null);
            growPreviousPage.setDuration(300);
            previousPage.clearAnimation();
            previousPage.startAnimation(growPreviousPage);
            if( maskView != null )
            {
                AlphaAnimation hideMask = AnimationUtil.createAlphaAnimation( finalAlpha, 0.0f, maskView, null);
                hideMask.setDuration(300);
                maskView.startAnimation(hideMask);
            }
            if( previousPage instanceof  TouchStateListener)
                ((TouchStateListener) previousPage).onTouchEnd();
        }
    }

    /**
     * Used after addPage and on a release short of a third of the width. The page beneath gets
     * onTouchCancel and the top page onTouchEnd, so the top page stays the active one. No scale
     * animation runs here.
     */
    final void settleCurrentPage()
    {
        if( container.getChildCount() >= 2 )
        {
            // 将topView和previousPage还原至(0,0)
            View topView = container.getChildAt(container.getChildCount() - 1);
            View previousPage = container.getChildAt(container.getChildCount() - 2);
            View maskView = previousPage.findViewWithTag(maskTag);

            if( previousPage instanceof  TouchStateListener )
                ((TouchStateListener) previousPage).onTouchCancel();
            if( topView instanceof TouchStateListener )
                ((TouchStateListener) topView).onTouchEnd();

            int containerWidth = container.getLayoutParams().width;
            LayoutParams topFrameLayoutParam = (LayoutParams) topView.getLayoutParams();
            LayoutParams previousFrameLayoutParam = (LayoutParams) previousPage.getLayoutParams();
            TranslateAnimation slideTopPage = AnimationUtil.createTranslateAnimation(-topFrameLayoutParam.leftMargin,0,topView,new NoOpListener(this));
            slideTopPage.setDuration(300);
            topView.startAnimation(slideTopPage);
            // The page beneath starts half its width further left than its current margin, e.g.
            // width 1080 and margin 0 give -540.
            TranslateAnimation slidePreviousPage = AnimationUtil.createTranslateAnimation(-previousFrameLayoutParam.width/2-previousFrameLayoutParam.leftMargin,0,previousPage,new NoOpListener(this));
            slidePreviousPage.setDuration(300);
            previousPage.startAnimation(slidePreviousPage);
            // Example: top margin 270 of 1080 gives 0.75 and the mask fades up to 1. A page fresh
            // from addPage has margin equal to the width, giving 0.
            float finalAlpha = 1.0f - ((float)topFrameLayoutParam.leftMargin/containerWidth);
            if( maskView != null )
            {
                AlphaAnimation showMask = AnimationUtil.createAlphaAnimation(finalAlpha, 1.0f, maskView, null);
                showMask.setDuration(300);
                maskView.startAnimation(showMask);
            }
        }
    }

    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public void onTouchEvent(MotionEvent ev)
    {
        // Feeds events from outside the pages to the same swipe listener. The view argument is
        // null because SwipeTouchListener never reads it, and the consumed flag is dropped.
        touchListener.onTouch(null ,ev);
    }

    /**
     * Only the OUT types act, and any other value is ignored. Does nothing with fewer than two
     * pages, except EMPTY_OUT, which drops the top child and the mask beneath it at once with no
     * animation and needs a non-empty container.
     */
    public void performTransition(TransitionType transitionType)
    {
        switch (transitionType)
        {
            case RIGHT_OUT:
                slideBackFromRight();
                break;
            case LEFT_OUT:
                slideOutLeft();
                break;
            case BOTTOM_OUT:
                dismissToBottom();
                break;
            case EMPTY_OUT:
                container.removeViewAt(container.getChildCount()-1);
                View beneath = container.getChildAt(container.getChildCount()-1);
                // beneath is null when the removed page was the only one, as getChildAt returns
                // null for index -1.
                if( beneath != null )
                    ((ViewGroup) beneath).removeView(beneath.findViewWithTag(maskTag));
                break;
            default:
                break;
        }
    }

    /**
     * Puts a page at a stack index, counted from the bottom child, with no animation or mask. Its
     * left margin is minus half the width, e.g. -540 for 1080. While dragging, the page beneath
     * moves half as far as the top page, so from -540 it would reach 0 as the top page goes from 0
     * to 1080.
     */
    public void insertPage(BaseFrameLayout view,int index,boolean addTouchEvent)
    {
        View topView = container.getChildAt( container.getChildCount() - 1 );
        LayoutParams topFramelayoutParams = new LayoutParams(container.getLayoutParams().width,container.getLayoutParams().height);
        topFramelayoutParams.gravity = Gravity.TOP;
        topFramelayoutParams.leftMargin = -container.getLayoutParams().width/2;
        view.setLayoutParams(topFramelayoutParams);
        container.addView(view,index);
        if( addTouchEvent )
        {
            view.setOnTouchListener(touchListener);
            view.setStateCallback(this);
        }
    }

    /**
     * Only RIGHT_IN honours addTouchEvent: BOTTOM_IN passes it on but binds nothing, and EMPTY_IN
     * and the no-transition path ignore it. Other types such as LEFT_IN or POP_IN add nothing.
     */
    public void showPage(BaseFrameLayout page,TransitionType transitionType,boolean useTransition,boolean addTouchEvent)
    {
        boolean isValidOperation = isDifferentPage(page);
        // topView与需要显示的View不同时showPage才生效
        if( isValidOperation )
        {
            if( useTransition )
            {
                switch (transitionType)
                {
                    case RIGHT_IN:
                        addPage(page, addTouchEvent);
                        break;
                    case BOTTOM_IN:
                        addPageFromBottom(page, addTouchEvent);
                        break;
                    case EMPTY_IN:
                        addPageWithMask(page);
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // Without a transition every type goes through addPageWithMask, so the page
                // appears at once over a full-black mask.
                addPageWithMask(page);
            }
        }
    }
}
