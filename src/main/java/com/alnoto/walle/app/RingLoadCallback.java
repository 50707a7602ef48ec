package com.alnoto.walle.app;

import com.alnoto.walle.sound.LoadCallback;

/**
 * Notes when the load last made progress, and stops it once the editor is no longer loading.
 */
final class RingLoadCallback implements LoadCallback {

	final RingEditActivity activity ;

	RingLoadCallback(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final boolean reportProgress(double fraction) {
		activity.lastUpdateAt = System.currentTimeMillis();
		return activity.loading;
	}
}
