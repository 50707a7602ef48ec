/*
 * Runs on behalf of RecordingsLoader and swaps a new recordings cursor into the activity's list
 * adapter. It binds the title, the date and two copies of the row id to the row views, then
 * removes the list's empty view once data has arrived.
 */
package com.alnoto.walle.app;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import net.phone.ring.musicaudio.R;

final class CursorChangeRunnable implements Runnable {

	final Cursor cursor ;
	final RecordingsLoader owner ;
	
	CursorChangeRunnable(final RecordingsLoader owner, final Cursor cursor) {
		this.owner = owner ;
		this.cursor = cursor ;
	}

	@Override
	public final void run() {
		// The id column is bound twice, so both the state view and the option view receive the row
		// id.
		owner.activity.listAdapter
				.changeCursorAndColumns(
						cursor,
						new String[] { MediaStore.Audio.Media.TITLE,
								MediaStore.Audio.Media.DATE_ADDED,
								MediaStore.Audio.Media._ID,
								MediaStore.Audio.Media._ID },
						new int[] { R.id.title, R.id.date, R.id.state,
								R.id.option_indi });
		// Runs only once, because the empty view is then detached and the list stops toggling it.
		if (owner.activity.listView.getEmptyView() != null) {
			owner.activity.listView.getEmptyView().setVisibility(
					View.GONE);
			owner.activity.listView.setEmptyView(null);
		}
	}

}
