/*
 * On each tap of the play button, hands the editor's current selection start, startPos, to its
 * playSelection.
 */
package com.alnoto.walle.app;

import android.view.View;

/**
 * Plays the selection, or stops what plays.
 */
final class PlayClickListener implements View.OnClickListener {

	final RingEditActivity activity ;

	PlayClickListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(View v) {
		activity.playSelection(activity.startPos);
	}
}
