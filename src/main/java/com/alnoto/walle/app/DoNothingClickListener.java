/*
 * Sends a tap on the do-nothing button to the dialog's handleChoice, passing that button's id.
 */
package com.alnoto.walle.app;

import android.view.View;

import net.phone.ring.musicaudio.R;

final class DoNothingClickListener implements View.OnClickListener {
	final SaveActionDialog host;
	DoNothingClickListener(SaveActionDialog host) {
		this.host = host;
	}
	public final void onClick(View v) {
		host.handleChoice(R.id.button_do_nothing);
	}
}
