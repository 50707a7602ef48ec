/*
 * Shows the news marker when an update check reports a version that differs from the one stored
 * under known_update_version, or when no version is stored. A version the About screen has already
 * recorded therefore does not light the marker again.
 */
package com.alnoto.walle.app;

import android.view.View;

import net.phone.ring.musicaudio.R;

final class UpdateNewsRunnable implements Runnable {

	final UpdateCheckListener owner ;
	final com.umeng.b.f updateInfo ;
	
	UpdateNewsRunnable(final UpdateCheckListener owner, final com.umeng.b.f updateInfo) {
		this.owner = owner ;
		this.updateInfo = updateInfo ;
	}

	@Override
	public final void run() {
		String knownVersion = owner.activity.preferences.getString("known_update_version");
		if (knownVersion == null || !knownVersion.equals(updateInfo.oM)) {
			owner.activity.findViewById(R.id.news).setVisibility(View.VISIBLE);
		}
	}

}
