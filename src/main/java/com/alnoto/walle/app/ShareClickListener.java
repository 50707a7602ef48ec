package com.alnoto.walle.app;

import android.view.View;

import net.phone.ring.musicaudio.R;

/**
 * The share button does what the menu's share does.
 */
final class ShareClickListener implements View.OnClickListener {

	final RingEditActivity activity ;

	ShareClickListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(View v) {
		activity.handleMenuAction(R.id.edit_share_wechat);
	}
}
