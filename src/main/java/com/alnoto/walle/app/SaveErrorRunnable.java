/*
 * Posted when encoding throws. It clears the share flag, then reports the exception with the
 * write-error text.
 */
package com.alnoto.walle.app;

import net.phone.ring.musicaudio.R;

/**
 * Tells the user that the save failed.
 */
final class SaveErrorRunnable implements Runnable {

	final RingEditActivity activity ;
	final Exception error ;

	SaveErrorRunnable(final RingEditActivity activity, final Exception error) {
		this.activity = activity ;
		this.error = error ;
	}

	@Override
	public final void run() {
		activity.sharingToWechat = false;
		activity.reportErrorResource(error, R.string.write_error);
	}
}
