package com.alnoto.walle.app;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Finds the files that the editor saved, by the package's folder in their path, newest first,
 * off the UI thread. With none, the list keeps its empty view.
 */
final class RecordingsLoader extends Thread {

	final RecorderListActivity activity ;

	RecordingsLoader(final RecorderListActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void run() {
		Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.DATA + " LIKE ?", new String[] { "%/" + activity.getPackageName() + "/%" },
				MediaStore.Audio.Media.DATE_ADDED + " DESC");
		if (cursor != null && cursor.getCount() > 0) {
			activity.runOnUiThread(new CursorChangeRunnable(this, cursor));
		} else if (cursor != null) {
			cursor.close();
		}
	}
}
