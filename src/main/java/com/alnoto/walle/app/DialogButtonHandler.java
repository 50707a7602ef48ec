package com.alnoto.walle.app;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers a button's message to the listener it carries, with the button as which.
 */
final class DialogButtonHandler extends Handler {

	final CustomAlertDialog dialog ;

	DialogButtonHandler(final CustomAlertDialog dialog) {
		this.dialog = dialog ;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogInterface.BUTTON1:
		case DialogInterface.BUTTON2:
		case DialogInterface.BUTTON3:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
			break;
		default:
		}
	}
}
