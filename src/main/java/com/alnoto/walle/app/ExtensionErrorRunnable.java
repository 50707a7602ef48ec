package com.alnoto.walle.app;

/**
 * Tells the user that the file's type can't be opened.
 */
final class ExtensionErrorRunnable implements Runnable {

	final RingLoadThread owner ;
	final String message ;

	ExtensionErrorRunnable(final RingLoadThread owner, final String message) {
		this.owner = owner ;
		this.message = message ;
	}

	@Override
	public final void run() {
		owner.activity.handleFatalError(message, new Exception());
	}
}
