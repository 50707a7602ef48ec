package com.alnoto.walle.app;

/**
 * Shows the end marker again once it scrolls back into view.
 */
final class ShowEndMarkerRunnable implements Runnable {

	final RingEditActivity activity ;

	ShowEndMarkerRunnable(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void run() {
		RingEditActivity.markEndMarkerVisible(activity);
		activity.endMarker.setAlpha(255);
	}
}
