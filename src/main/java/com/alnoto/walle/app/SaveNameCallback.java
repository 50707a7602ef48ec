package com.alnoto.walle.app;

import android.os.Handler;
import android.os.Message;

/**
 * Hears the save dialog: a name saves under it, a cancel, with no name, saves nothing.
 */
final class SaveNameCallback extends Handler {

	final RingEditActivity activity ;

	SaveNameCallback(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj != null) {
			activity.save((CharSequence) msg.obj);
		}
	}
}
