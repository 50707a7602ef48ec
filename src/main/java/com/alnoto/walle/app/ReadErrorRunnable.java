/*
 * Posted by RingLoadThread after a load exception, so the read error text and the exception are
 * reported through the editor's handleFatalError on the handler's thread.
 */
package com.alnoto.walle.app;

import net.phone.ring.musicaudio.R;

final class ReadErrorRunnable implements Runnable {

	final RingLoadThread owner ;
	final Exception error ;
	
	ReadErrorRunnable(final RingLoadThread owner, final Exception error) {
		this.owner = owner ;
		this.error = error ;
	}

	@Override
	public final void run() {
		// handleFatalError logs the trace and shows a failure dialog, so it has to run where UI
		// work is allowed.
		owner.activity.handleFatalError(owner.activity.getResources().getText(R.string.read_error), error);
	}
}
