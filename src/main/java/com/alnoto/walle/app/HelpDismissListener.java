package com.alnoto.walle.app;

import android.widget.PopupWindow;

/**
 * A guide that closes takes the others and the dim with it.
 */
final class HelpDismissListener implements PopupWindow.OnDismissListener {

	final RingEditActivity activity ;

	HelpDismissListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onDismiss() {
		RingEditActivity.closeGuides(activity);
	}
}
