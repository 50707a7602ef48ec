/*
 * Handles the set-as popup buttons. It closes the popup with an animation and adds the matching
 * ringtone-type bit to the activity's saveActions. It then applies the defaults right away if the
 * file is already saved, or starts a save without a dialog.
 */
package com.alnoto.walle.app;

import android.view.View;
import android.view.animation.AnimationUtils;

import net.phone.ring.musicaudio.R;

final class SetAsClickListener implements View.OnClickListener {
	final RingEditActivity activity;
	SetAsClickListener(RingEditActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		// dismiss animation
		activity.findViewById(R.id.editor_top).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));
		activity.dismissPopup();
		// flags: 1 incoming, 2 notification, 4 alarm
		int clicked = v.getId();
		// The bits accumulate across taps: choosing incoming and then alarm leaves saveActions at
		// 1|4 = 5. A view with any other id adds no bit but still applies or saves.
		if(clicked == R.id.setas_alarm)
			activity.saveActions |= 4;
		else if(clicked == R.id.setas_incoming)
			activity.saveActions |= 1;
		else if(clicked == R.id.setas_notification)
			activity.saveActions |= 2;
		// An already saved file only needs the ringtone defaults applied.
		if (activity.saved)
			activity.applyRingtoneDefaults();
		else
			RingEditActivity.saveWithoutDialog(activity);
	}
}
