package com.alnoto.walle.app;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {

	final BaseActivity activity ;

	CloseDialogListener(final BaseActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss() ;
	}
}
