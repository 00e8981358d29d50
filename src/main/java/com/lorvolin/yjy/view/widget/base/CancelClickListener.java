/*
 * Negative button of DateSelectDialog. It does nothing itself, since AlertDialog dismisses the
 * dialog after any button click.
 */
package com.lorvolin.yjy.view.widget.base;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final DateSelectDialog owner;

	CancelClickListener(final DateSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
