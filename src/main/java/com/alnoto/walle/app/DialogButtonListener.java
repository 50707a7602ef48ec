package com.alnoto.walle.app;

import android.os.Message;
import android.view.View;

/**
 * Sends a copy of the tapped button's message, so the dialog can be shown again, then closes the
 * dialog.
 */
final class DialogButtonListener implements View.OnClickListener {

	final CustomAlertDialog dialog ;

	DialogButtonListener(final CustomAlertDialog dialog) {
		this.dialog = dialog ;
	}

	@Override
	public final void onClick(View v) {
		Message message = null;
		if (v == dialog.positiveButton) {
			message = dialog.positiveMessage;
		} else if (v == dialog.negativeButton) {
			message = dialog.negativeMessage;
		} else if (v == dialog.neutralButton) {
			message = dialog.neutralMessage;
		}
		if (message != null) {
			Message.obtain(message).sendToTarget();
		}
		dialog.dismiss();
	}
}
