package com.alnoto.walle.app;

/**
 * Redraws the editor, posted every 100 ms while something plays.
 */
final class RedrawRunnable implements Runnable {

	final RingEditActivity activity ;

	RedrawRunnable(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void run() {
		activity.updateViews();
	}
}
