package com.alnoto.walle.app;

import android.view.View;

import net.phone.ring.musicaudio.R;

/**
 * The save button does what the menu's save does.
 */
final class SaveClickListener implements View.OnClickListener {

	final RingEditActivity activity ;

	SaveClickListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(View v) {
		activity.handleMenuAction(R.id.edit_save);
	}
}
