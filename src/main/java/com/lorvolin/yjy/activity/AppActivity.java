/*
 * Maps a fixed 320 by 460 design grid onto the real screen. computeScale derives per-axis factors
 * from the inherited screen size, minus the status bar height read from the window's visible
 * frame, and getColumnWidth and getRowHeight multiply design units by them. dpToPx converts with
 * the display density, and getStatusBarHeight falls back to a density-based estimate when no
 * positive height has been measured.
 */
package com.lorvolin.yjy.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Window;

import com.lorvolin.yjy.ui.LayoutMetrics;

/*
 * 灵活布局实现
 * 
 * 目前应应用程序的适配层
 * */

public class AppActivity extends AndroidActivity implements LayoutMetrics
{
 
    private int statusBarHeight;
    
    private float scaleX;
    private float scaleY;
  
	/**
	 * Design units that the scale factors map onto; a column value equal to designWidth spans the
	 * full screen width.
	 */
	private final float designWidth = 320;
	private final float designHeight = 460;
    
    @Override
    public int getColumnWidth(int col)
    {
        // Truncates, then clamps to at least 2 px: with scaleX 2.0 a column of 10 gives 20, while
        // 0 gives 2. Until computeScale runs scaleX is 0, so every result is 2.
        int w = (int) (col * scaleX);
        return w > 2 ? w : 2;
    }

    @Override
    public int getRowHeight(int row)
    {
    	int h = (int) (row * scaleY);
        return h > 2 ? h : 2;
    }

    @Override
    public int dpToPx(int dp)
    {
    	// Truncates toward zero: 5 dp at density 1.5 is 7.5, returned as 7.
    	int offset = (int)(dp * density);
        return offset;
    }
    
    @Override
    public void onCreate(Bundle savedBundle)
    {
    	super.onCreate(savedBundle);
    	
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    protected void computeScale() {
    	Rect rect= new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame's top edge is taken as the status bar height; the vertical scale uses
        // only the height below it.
        this.statusBarHeight = rect.top;
        
    	// Example: a 640 by 960 screen with a 50 px bar gives scaleX 640 / 320 = 2.0 and scaleY
    	// 910 / 460 ≈ 1.98.
    	this.scaleX = getScreenWidth() / designWidth;
        this.scaleY = (getScreenHeight() - statusBarHeight) / designHeight;
    }
    
    @Override
	public int getStatusBarHeight() {
    	// Zero or negative means no measurement yet, so 25 dp is used instead, e.g. 37 px at
    	// density 1.5; the estimate is stored and returned on later calls too.
    	if(this.statusBarHeight <= 0)
    		this.statusBarHeight = (int)(25 * density);
		
		return this.statusBarHeight;
	}
}
