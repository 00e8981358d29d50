/*
 * Posted one second after a successful update, it dispatches the update-success action with the
 * page's lastResult to the page's item callback.
 */
package com.lorvolin.yjy.account.ui;

import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.ui.ViewHelper;

class UpdateSuccessRunnable implements Runnable
{
    UpdateSuccessRunnable(final UpdateProfileTask task) 
    { 
        this.task = task; 
    }
    final UpdateProfileTask task;

    @Override
    public void run() {
        ViewHelper.dispatchEventWithData(task.owner.page.itemCallback,
                UiAction.USER_CENTER_INFO_UPDATE_SUCCESS,
                task.owner.page.lastResult);
    }
}
