package com.alnoto.walle.app;

import android.os.Handler;
import android.os.Message;

import net.phone.ring.musicaudio.R;

/**
 * Does what was chosen in the dialog after a ringtone save, whose button id comes in arg1.
 */
final class AfterSaveHandler extends Handler {

	final RingEditActivity activity ;

	AfterSaveHandler(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.arg1 == R.id.button_make_default) {
			activity.saveActions = 1;
			activity.applyRingtoneDefaults();
		} else if (msg.arg1 == R.id.button_choose_contact) {
			RingEditActivity.chooseContact(activity, activity.savedUri);
		}
	}
}
