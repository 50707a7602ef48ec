/*
 * When playback in RecorderListActivity ends, restores the play icon on the playing row if its tag
 * still matches. It then clears the playing position, view and item, and on versions before
 * Honeycomb also refreshes the whole list.
 */
package com.alnoto.walle.app;

import android.media.MediaPlayer;
import android.os.Build;
import android.widget.ImageView;

import net.phone.ring.musicaudio.R;

final class RecorderCompletionListener implements MediaPlayer.OnCompletionListener {

	final RecorderListActivity activity ;
	
	RecorderCompletionListener(RecorderListActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (activity.playingView != null) {
			// The tag check guards against a recycled row view that now shows a different
			// position.
			if (Integer.parseInt(activity.playingView.getTag().toString()) == activity.playingPosition) {
				((ImageView) activity.playingView).setImageResource(R.drawable.list_play);
			}
			activity.playingPosition = -1;
			activity.playingView = null;
			activity.playingItem = null ;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Makes every row rebind, so each icon is redrawn from the cleared playing state.
			activity.listAdapter.notifyDataSetChanged() ;
		}
	}

}
