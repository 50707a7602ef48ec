package com.alnoto.walle.app;

import android.view.ViewTreeObserver;

/**
 * Hands over a loaded file that waited for the waveform to be measured.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RingEditActivity activity ;

	LayoutListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onGlobalLayout() {
		if (activity.waveform.getMeasuredHeight() > 0 && activity.pendingRunnable != null) {
			activity.mHandler.post(activity.pendingRunnable);
			activity.pendingRunnable = null;
		}
	}
}
