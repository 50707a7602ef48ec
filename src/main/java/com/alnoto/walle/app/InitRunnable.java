package com.alnoto.walle.app;

/**
 * Shows the guides once the empty editor has settled.
 */
final class InitRunnable implements Runnable {

	final RingEditActivity activity ;

	InitRunnable(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void run() {
		RingEditActivity.showGuides(activity);
	}
}
