package com.alnoto.walle.app;

import android.media.MediaPlayer;
import android.widget.ImageView;

import net.phone.ring.musicaudio.R;

/**
 * Called to do something after completion of playback
 */
final class RingSelectCompletionListener implements MediaPlayer.OnCompletionListener {
	final RingSelectActivity activity;
	RingSelectCompletionListener(RingSelectActivity activity) {
		this.activity = activity;
	}
	public final void onCompletion(MediaPlayer mp) {
		// change button icon
		if(activity.playingView != null) {
			if (Integer.parseInt(activity.playingView.getTag().toString()) == activity.playingPosition) {
				((ImageView) activity.playingView).setImageResource(R.drawable.list_play);
			}
			// reset for next selection
			activity.playingPosition = -1;
			activity.playingView = null;
		}
	}
}
