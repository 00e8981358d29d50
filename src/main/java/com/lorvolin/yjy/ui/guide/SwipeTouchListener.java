/*
 * Turns touch events into a rightward drag of the owner's top page. After a press, the first move
 * decides once whether the gesture is a swipe. Each later move shifts the top page by the finger's
 * step and the page beneath by half of it, while setting the mask alpha. The release then settles
 * the pages or slides the top page away. Gesture state lives in PageSwitcher fields, so every
 * bound page and PageSwitcher.onTouchEvent share it.
 */
package com.lorvolin.yjy.ui.guide;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.lorvolin.yjy.view.animation.AnimationUtil;

class SwipeTouchListener implements View.OnTouchListener
{
    final PageSwitcher owner;
    private GestureDetector gestureDetector;

    SwipeTouchListener( PageSwitcher owner , GestureDetector gestureDetector)
    {
        this.owner = owner;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if(gestureDetector != null)
            gestureDetector.onTouchEvent(motionEvent);

        switch (motionEvent.getAction())
        {
            // The press returns true below, which keeps the later moves and release of the gesture
            // coming here.
            case MotionEvent.ACTION_DOWN:
                owner.pendingSwipe = true;
                owner.swiping = false;
                owner.downRawX = motionEvent.getRawX();
                owner.downRawY = motionEvent.getRawY();
                owner.currentScale = owner.minScale;
                owner.currentAlpha = 1.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that leave the stored point unchanged are skipped, so dx and dy are never
                // both zero at the division.
                if( motionEvent.getRawY() != owner.downRawY || motionEvent.getRawX() != owner.downRawX )
                {
                    if(owner.pendingSwipe)
                    {
                        owner.pendingSwipe = false;
                        // 判断滑动方向
                        float dy = Math.abs(motionEvent.getRawY() - owner.downRawY);
                        float dx = motionEvent.getRawX() - owner.downRawX;
                        // Example: dx 100 with dy 50 gives k 0.5, a swipe; dy 60 gives 0.6, no
                        // swipe. A straight vertical move gives infinity, also no swipe.
                        float k = dy / dx;
                        // The rawX test rejects leftward moves, including a flat one where 0 over
                        // a negative dx is -0.0, which passes k >= 0.
                        if (k < 0.577305 && k >= 0 && motionEvent.getRawX() > owner.downRawX)
                            owner.swiping = true;
                    }
                    if( owner.swiping )
                    {
                        // downRawX is moved to the current point after each move, so dis is the
                        // step since the last event.
                        int dis = (int) (motionEvent.getRawX() - owner.downRawX);
                        if( owner.container.getChildCount() >= 2 )
                        {
                            View topView = owner.container.getChildAt(owner.container.getChildCount() - 1);
                            View previousPage = owner.container.getChildAt(owner.container.getChildCount() - 2);
                            int containerWidth = owner.container.getLayoutParams().width;
                            FrameLayout.LayoutParams topFrameLayoutParam = (FrameLayout.LayoutParams) topView.getLayoutParams();
                            FrameLayout.LayoutParams previousFrameLayoutParam = (FrameLayout.LayoutParams) previousPage.getLayoutParams();
                            // A step applies only if the top page stays strictly between 0 and the
                            // width. On 1080, margin 1000 plus 100 is refused, and the refused
                            // distance is lost because downRawX still updates.
                            if (topFrameLayoutParam.leftMargin + dis > 0 && topFrameLayoutParam.leftMargin + dis < containerWidth)
                            {
                                topFrameLayoutParam.leftMargin = topFrameLayoutParam.leftMargin + dis;
                                topView.setLayoutParams(topFrameLayoutParam);
                                // Integer halving, e.g. a step of 7 moves the page beneath by 3.
                                previousFrameLayoutParam.leftMargin = previousFrameLayoutParam.leftMargin + dis / 2;
                                previousPage.setLayoutParams(previousFrameLayoutParam);
                                float scale = owner.minScale + ((float) topFrameLayoutParam.leftMargin / containerWidth)*(1.0f-owner.minScale);
                                owner.currentScale = scale;
                                View maskView = previousPage.findViewWithTag(owner.maskTag);
                                if( maskView != null )
                                {
                                    float alpha = 1.0f - ((float) topFrameLayoutParam.leftMargin / containerWidth);
                                    // A zero-length animation sets the mask alpha at once, e.g. to
                                    // 0.75 at margin 270 of 1080. currentAlpha keeps the value as
                                    // the next start.
                                    AlphaAnimation resetAlpha = AnimationUtil.createAlphaAnimation(owner.currentAlpha, alpha, maskView, null);
                                    resetAlpha.setDuration(0);
                                    owner.currentAlpha = alpha;
                                    maskView.startAnimation(resetAlpha);
                                }
                            }
                            owner.downRawX = motionEvent.getRawX();
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a swipe, false leaves the release unconsumed. After a swipe, the case
                // falls into default and true is returned.
                if( owner.swiping )
                {
                    if( owner.container.getChildCount() >= 2 )
                    {
                        View currentPage = owner.container.getChildAt(owner.container.getChildCount() - 1);
                        int containerWidth = owner.container.getLayoutParams().width;
                        FrameLayout.LayoutParams topFrameLayoutParam = (FrameLayout.LayoutParams) currentPage.getLayoutParams();
                        // Example: width 1080 gives a threshold of 360, so margin 359 settles back
                        // and 360 or more slides the top page away.
                        if( topFrameLayoutParam.leftMargin < containerWidth/3 )
                            owner.settleCurrentPage();
                        else
                            owner.slideBackFromRight();
                    }
                }
                else
                    return false;
            default:
                break;
        }
        return true;
    }
}
