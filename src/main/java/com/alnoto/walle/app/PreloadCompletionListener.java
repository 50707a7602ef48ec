/*
 * When playback in PreloadListActivity ends, resets the playing row's icon to play if that view
 * still belongs to the playing position, then clears the playing position and view.
 */
package com.alnoto.walle.app;

import android.media.MediaPlayer;
import android.widget.ImageView;

import net.phone.ring.musicaudio.R;

final class PreloadCompletionListener implements MediaPlayer.OnCompletionListener {

	final PreloadListActivity activity ;
	
	PreloadCompletionListener(final PreloadListActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (activity.playingView != null) {
			// The tag holds the row's position as text, and a recycled view may now show another
			// row; for example, tag "7" with playingPosition 2 leaves the icon alone.
			if (Integer.parseInt(activity.playingView
					.getTag().toString()) == activity.playingPosition) {
				((ImageView) activity.playingView)
						.setImageResource(R.drawable.list_play);
			}
			activity.playingPosition = -1;
			activity.playingView = null;
		}
	}
}
