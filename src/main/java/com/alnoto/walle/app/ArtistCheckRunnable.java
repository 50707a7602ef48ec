/*
 * Tests whether the media store accepts an audio row carrying the app's artist name. It creates an
 * empty file in the external cache, inserts a row for it, then deletes both the row and the file
 * again. If the insert throws, the artist is disabled on the activity. Nothing runs when external
 * storage is not mounted.
 */
package com.alnoto.walle.app;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import net.phone.ring.musicaudio.R;

/*
 * Checks whether a media entry with the app's artist name can be inserted
 */
final class ArtistCheckRunnable implements Runnable {
	final RingEditActivity activity;
	ArtistCheckRunnable(RingEditActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The probe file sits in the external cache directory under a fixed name.
			String mCheckPath = activity.getExternalCacheDir() + "/CHECKARTIST";
			File mCheckFile = new File(mCheckPath);
			try {
				mCheckFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// Skip the check if the file can't be created
				return;
			}
			
			// artist name to test
			String mCheckArtist = activity.getResources().getText(R.string.artist_name) + "";
			// Duration and size are zero because the probe file is empty.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, mCheckFile.getAbsolutePath());
			values.put(MediaStore.Audio.Media.DURATION, "0");
			values.put(MediaStore.MediaColumns.SIZE, "0");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			values.put(MediaStore.Audio.Media.ARTIST, mCheckArtist);
			values.put(MediaStore.MediaColumns.TITLE, "CHECKARTIST");
			
			Uri mTempUri = null;
			try {
				// The content URI is chosen from the file path, so it depends on where the cache
				// directory lives.
				Uri base = MediaStore.Audio.Media.getContentUriForPath(mCheckFile.getAbsolutePath());
				mTempUri = activity.getContentResolver().insert(base, values);
			} catch(Exception e) {
				e.printStackTrace();
				// disable artist check if the insert fails
				RingEditActivity.disableArtist(activity);
			}
			// A null URI means nothing was inserted and there is no row to remove.
			if (mTempUri != null)
				activity.getContentResolver().delete(mTempUri, null, null);
			// The probe file is removed on both the success and the failure path, but not when
			// createNewFile threw.
			mCheckFile.delete();
		}
	}
}
