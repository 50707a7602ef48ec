package com.alnoto.walle.app;

import com.alnoto.walle.playback.AudioPlayer;

/**
 * When the player has played everything, the editor stops on its UI thread, which turns the play
 * button back.
 */
final class PlayerListener implements AudioPlayer.Listener, Runnable {

	final RingEditActivity activity ;

	PlayerListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onComplete(AudioPlayer player) {
		activity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		activity.stopPlayback();
	}
}
