/*
 * Runs on the UI thread after an automatic update check finds an update. It sets the About
 * screen's update indicator text and shows it together with the news marker, without opening a
 * dialog.
 */
package com.alnoto.walle.app;

import android.view.View;
import android.widget.TextView;

import net.phone.ring.musicaudio.R;

final class IndiNewsRunnable implements Runnable {

	final AboutUpdateListener listener ;
	
	IndiNewsRunnable(final AboutUpdateListener listener) {
		this.listener = listener ;
	}

	@Override
	public final void run() {
		TextView indi = (TextView) listener.activity.updateView.findViewById(R.id.indi);
		indi.setText(R.string.about_indiupdate);
		indi.setVisibility(View.VISIBLE);
		listener.activity.updateView.findViewById(R.id.news).setVisibility(View.VISIBLE);
	}

}
