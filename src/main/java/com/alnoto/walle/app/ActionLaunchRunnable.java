/*
 * Starts the screen for the chosen popup action from the owning activity, reached through
 * holder.owner.activity. The recorder opens with a downward slide. The preload list and the song
 * picker receive the editor's current track paths, which lets them mark tracks that are already
 * added. All three launches use request code 3.
 */
package com.alnoto.walle.app;

import android.content.Intent;

import net.phone.ring.musicaudio.R;

/**
 * Launches the activity for the chosen popup action
 */
final class ActionLaunchRunnable implements Runnable{
	final int actionId;
	final PopupItemClickListener holder;
	
	ActionLaunchRunnable(PopupItemClickListener holder, int actionId) {
		this.holder = holder;
		this.actionId = actionId;
	}
	
	public final void run() {
		// Any action id other than these three does nothing.
		if (actionId == R.id.new_record) {
			Intent intent = new Intent(holder.owner.activity.getApplicationContext(), SoundRecorder.class);
			intent.setType("audio/aac");
			holder.owner.activity.startActivityForResult(intent, 3);
			holder.owner.activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
		} else if (actionId == R.id.preload_songs) {
			Intent intent = new Intent(holder.owner.activity.getApplicationContext(), PreloadListActivity.class);
			// The "track_added" extra is attached only when the editor holds at least one track,
			// so an empty editor sends no extra at all.
			if (holder.owner.activity.trackPaths.size() > 0) {
				// The paths are copied into a String array because the extra is stored as an
				// array, not as the list.
				String[] addedFiles = new String[holder.owner.activity.trackPaths.size()];
				for (int i = 0; i < holder.owner.activity.trackPaths.size(); i++) {
					addedFiles[i] = holder.owner.activity.trackPaths.get(i);
					intent.putExtra("track_added", addedFiles);
				}
			}
			holder.owner.activity.startActivityForResult(intent, 3);
		} else if (actionId == R.id.all_songs) {
			Intent intent = new Intent(holder.owner.activity.getApplicationContext(), RingSelectActivity.class);
			// ACTION_GET_CONTENT marks this as a pick-and-return request.
			intent.setAction(Intent.ACTION_GET_CONTENT);
			if (holder.owner.activity.trackPaths.size() > 0) {
				String[] addedFiles = new String[holder.owner.activity.trackPaths.size()];
				for (int i = 0; i < holder.owner.activity.trackPaths.size(); i++) {
					addedFiles[i] = holder.owner.activity.trackPaths.get(i);
					intent.putExtra("track_added", addedFiles);
				}
			}
			holder.owner.activity.startActivityForResult(intent, 3);
		}
	}
}
