package com.alnoto.walle.app;

/**
 * In record mode the whole recording is selected.
 */
final class SingleTrackRunnable implements Runnable {

	final RingEditActivity activity ;

	SingleTrackRunnable(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void run() {
		activity.startPos = 0;
		activity.endPos = activity.maxPos;
		activity.updateViews();
	}
}
