package com.alnoto.walle.app;

import android.view.View;

/**
 * Hides the dim once the popup has gone.
 */
final class DismissDelayRunnable implements Runnable {

	final EditorDismissListener owner ;

	DismissDelayRunnable(final EditorDismissListener owner) {
		this.owner = owner ;
	}

	@Override
	public final void run() {
		owner.activity.dimView.setVisibility(View.GONE);
	}
}
