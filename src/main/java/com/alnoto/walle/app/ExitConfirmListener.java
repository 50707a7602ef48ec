package com.alnoto.walle.app;

import android.content.DialogInterface;

/**
 * Leaves the editor without saving once the user confirms.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

	final RingEditActivity activity ;

	ExitConfirmListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
