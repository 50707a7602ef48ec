/*
 * Click handler in RingEditActivity that starts RecorderListActivity through the activity's
 * startActivity, then requests a right-to-left slide transition.
 */
package com.alnoto.walle.app;

import android.content.Intent;
import android.view.View;

import net.phone.ring.musicaudio.R;

final class OpenRecorderClickListener implements View.OnClickListener {

	final RingEditActivity activity ;
	
	OpenRecorderClickListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(View v) {
		// The intent names the class explicitly, so only that activity receives it.
		Intent intent = new Intent(activity.getApplicationContext(), RecorderListActivity.class) ;
		activity.startActivity(intent) ;
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 					
	}
}
