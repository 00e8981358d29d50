/*
 * Scaled secondary screen that defers its setup to a NavigationInsideTask posted on the inherited
 * handler, and closes itself when an event of type UiAction.RIGHT_BACK arrives through onEvent.
 */
package com.lorvolin.yjy.activity;

import android.os.Bundle;
import android.view.Window;

import com.lorvolin.yjy.core.ActionListener;
import com.lorvolin.yjy.core.EventData;
import com.lorvolin.yjy.core.UiAction;

public class AppNavigationInsideActivity extends AppActivity implements ActionListener
{

    @Override
    public void onEvent(EventData event)
    {
		if(event.type == UiAction.RIGHT_BACK) {
			this.finish();
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Posting runs the task after onCreate returns, on the main looper; handler is non-null
        // here because super.onCreate created it.
        this.handler.post(new NavigationInsideTask(this));
    }
    
}
