package com.alnoto.walle.app;

import android.view.View;

import net.phone.ring.musicaudio.R;

/**
 * The set-as button does what the menu's set-as does.
 */
final class SettingsClickListener implements View.OnClickListener {

	final RingEditActivity activity ;

	SettingsClickListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(View v) {
		activity.handleMenuAction(R.id.edit_settings);
	}
}
