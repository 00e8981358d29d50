/*
 * Shows a title-bar page with two tappable white rows stacked just below the bar, one for
 * in-hospital and one for out-of-hospital navigation. buildViews creates both rows, and tapping a
 * row sends a channel event through itemCallback. The inside row also sends insideUrl, which is
 * read at click time, so setInsideUrl must run before the user taps that row.
 */
package com.lorvolin.yjy.webpage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvolin.yjy.api.ThemeColors;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ClickCallback;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;

public class HospitalNavPage extends TitleBar {
   /**
    * Read only when the first row is clicked, and null until setInsideUrl is called.
    */
   String           insideUrl;

   public HospitalNavPage(Context context, int width, int height) {
      super(context, TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK, width, height);
      setTitle("医院导航");
   }

   @Override
   public void buildViews() {
      super.buildViews();
      int sideMargin = hostActivity.dpToPx(10);
      int topHiddenHeight = hostActivity.getRowHeight(10);
      int rowHeight = hostActivity.getRowHeight(44);
      int textFontColor = Color.argb(255, 50, 50, 50);
      int bottomDivColor = Color.argb(255, 236, 236, 236);
      // Rows start below the title bar plus a spacer gap, and row i sits at startTop + rowHeight *
      // i: with a 48 px bar, a 10 px gap and 44 px rows, the second row starts at 102.
      int startTop = topHiddenHeight + getBarHeight();
      for (int i = 0; i <2; ++i) {
         final FrameLayout container = new FrameLayout(getContext());
         android.widget.FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(defaultWidth, rowHeight);
         lay.topMargin = startTop + rowHeight * i;
         lay.gravity = Gravity.TOP;
         container.setLayoutParams(lay);
         barContainer.addView(container);
         container.setBackgroundColor(Color.WHITE);
         TextView title = new TextView(getContext());
         android.widget.FrameLayout.LayoutParams lay1 = new FrameLayout.LayoutParams(defaultWidth - sideMargin * 2,
               rowHeight);
         lay1.gravity = Gravity.TOP;
         lay1.topMargin = 0;
         lay1.leftMargin = sideMargin;
         title.setLayoutParams(lay1);
         title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
         title.setTextColor(textFontColor);
         title.setTextSize(16f);
         title.setLines(1);
         container.addView(title);
         if (i == 0) {
             title.setText("院内导航");
            // A 1 px divider along the bottom edge separates the row from what follows.
            ViewHelper.addBottomDivider(container, bottomDivColor, defaultWidth, 1);
            // While pressed the row turns pale gray, then returns to white; the click sends the
            // inside-navigation channel with the current insideUrl.
            ViewHelper.setColorTouchFeedback(this, container, ThemeColors.PALE_GRAY, Color.WHITE, UiAction.EMPTY, new ClickCallback() {
               @Override
               public void onClick() {
                  ViewHelper.dispatchEventWithData(itemCallback, UiAction.CHANNEL_NAVIGATION_INSIDE,insideUrl);
               }
            });
         }  else if(1 == i){
             title.setText("院外导航");
        	 ViewHelper.addBottomDivider(container, bottomDivColor, defaultWidth, 1);
             // Unlike the first row, the outside channel is dispatched with no data.
             ViewHelper.setColorTouchFeedback(this, container, ThemeColors.PALE_GRAY, Color.WHITE, UiAction.EMPTY, new ClickCallback() {
				@Override
				public void onClick() {
					ViewHelper.dispatchEvent(itemCallback, UiAction.CHANNEL_NAVIGATION_OUTSIDE);
				}
			 });
         }
      }
   }

   public void setInsideUrl(String url) {
      insideUrl = url;
   }
}
