/*
 * Runs on the UI thread after a manual update check finds an update. It shows the About screen's
 * update indicator with its text, then opens the activity's update dialog.
 */
package com.alnoto.walle.app;

import android.view.View;
import android.widget.TextView;

import net.phone.ring.musicaudio.R;

final class IndiUpdateRunnable implements Runnable {

	final AboutUpdateListener listener ;
	
	IndiUpdateRunnable(final AboutUpdateListener listener) {
		this.listener = listener ;
	}

	@Override
	public final void run() {
		TextView indi = (TextView) listener.activity.updateView.findViewById(R.id.indi);
		indi.setText(R.string.about_indiupdate);
		indi.setVisibility(View.VISIBLE);
		listener.activity.showUpdateDialog() ;
	}
}
