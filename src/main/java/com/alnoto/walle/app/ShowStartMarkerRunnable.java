package com.alnoto.walle.app;

/**
 * Shows the start marker again once it scrolls back into view.
 */
final class ShowStartMarkerRunnable implements Runnable {

	final RingEditActivity activity ;

	ShowStartMarkerRunnable(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void run() {
		RingEditActivity.markStartMarkerVisible(activity);
		activity.startMarker.setAlpha(255);
	}
}
