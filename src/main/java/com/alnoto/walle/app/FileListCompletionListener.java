/*
 * When a preview finishes, resets the file list's play state. The row icon goes back to play only
 * if the playing view's tag still names the playing position. Position and view are then cleared
 * so the next tap starts fresh.
 */
package com.alnoto.walle.app;

import android.media.MediaPlayer;
import android.widget.ImageView;

import net.phone.ring.musicaudio.R;

final class FileListCompletionListener implements MediaPlayer.OnCompletionListener {
	final FileListActivity activity;
	FileListCompletionListener(FileListActivity activity) {
		this.activity = activity;
	}
	public void onCompletion(MediaPlayer mp) {
		// change button icon
		if(activity.playingView != null) {
			// The tag holds the row position as a string; a tag that is not numeric would make
			// parseInt throw.
			if (Integer.parseInt(activity.playingView.getTag().toString()) == activity.playingPosition) {
				((ImageView) activity.playingView).setImageResource(R.drawable.list_play);
			}
			// reset for next selection
			activity.playingPosition = -1;
			// -1 and null together mean nothing is playing.
			activity.playingView = null;
		}
	}
}
