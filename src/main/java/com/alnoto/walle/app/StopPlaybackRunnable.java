package com.alnoto.walle.app;

/**
 * Stops the player on its own thread.
 */
final class StopPlaybackRunnable implements Runnable {

	final RingEditActivity activity ;

	StopPlaybackRunnable(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void run() {
		// The player is gone once the editor is destroyed.
		if (activity.player != null) {
			activity.player.stop();
		}
	}
}
