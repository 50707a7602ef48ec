/*
 * Sends a tap on the make-default button to the dialog's handleChoice, passing that button's id.
 */
package com.alnoto.walle.app;

import android.view.View;

import net.phone.ring.musicaudio.R;

final class MakeDefaultClickListener implements View.OnClickListener {
	final SaveActionDialog host;
	MakeDefaultClickListener(SaveActionDialog host) {
		this.host = host;
	}
	public final void onClick(View v) {
		host.handleChoice(R.id.button_make_default);
	}
}
