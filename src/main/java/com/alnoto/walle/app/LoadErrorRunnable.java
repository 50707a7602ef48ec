package com.alnoto.walle.app;

/**
 * Resets the load state after a failed load, so the next one starts clean.
 */
final class LoadErrorRunnable implements Runnable {

	final RingLoadThread owner ;
	final Exception error ;

	LoadErrorRunnable(final RingLoadThread owner, final Exception error) {
		this.owner = owner ;
		this.error = error ;
	}

	@Override
	public final void run() {
		owner.activity.loading = false;
		owner.activity.pendingIcon = null;
		owner.activity.editIndex = -1;
	}
}
