/*
 * Background thread that decodes the sound file for RingEditActivity and dismisses the activity's
 * progress dialog on every exit path. A null result is reported as a missing or unsupported
 * extension. An exception is reported through both a LoadErrorRunnable on the UI thread and a
 * ReadErrorRunnable on the handler. On success, and only if the activity is still loading, a
 * FileLoadedRunnable is posted, or kept in pendingRunnable while the waveform has no height yet.
 */
package com.alnoto.walle.app;

import java.io.File;

import com.alnoto.walle.sound.LoadCallback;
import com.alnoto.walle.sound.SoundFile;

import net.phone.ring.musicaudio.R;

final class RingLoadThread extends Thread {

	final RingEditActivity activity ;
	final String path ;
	final LoadCallback loadCallback ;
	final File file ;
	final int trackType ;
	
	RingLoadThread(final RingEditActivity activity, final String path, final LoadCallback loadCallback, final File file, final int trackType) {
		this.activity = activity ;
		this.path = path ;
		this.loadCallback = loadCallback ;
		this.file = file ;
		this.trackType = trackType ;
	}
	
	@Override
	public void run() {
		SoundFile soundFile;
		try {
			soundFile = SoundFile.create(path, loadCallback, activity.getApplicationContext());
			if (soundFile == null) {
			    activity.progressDialog.dismiss();
			    // The extension is the part after the last dot, so "Song.Final.MP3" splits into
			    // three parts and the message reports "mp3".
			    final String[] components = file.getName().toLowerCase().split("\\.");
			    final String errorMessage;
			    // A name without a dot gives a single part, so the no-extension message is used.
			    if (components.length < 2) {
			        errorMessage = activity.getResources().getString(R.string.no_extension_error);
			    } else {
			        errorMessage = activity.getResources().getString(R.string.bad_extension_error)
			                + " " + components[components.length - 1];
			    }
			    Runnable runnable = new ExtensionErrorRunnable(this, errorMessage) ;
			    activity.mHandler.post(runnable);
			    return ;
			}
		} catch (final Exception e) {
		    activity.progressDialog.dismiss();
		    e.printStackTrace();
		    Runnable runnable = new LoadErrorRunnable(this, e) ;
		    activity.runOnUiThread(runnable); 
		    Runnable errorRunnable = new ReadErrorRunnable(this, e) ;
		    activity.mHandler.post(errorRunnable);
			return;
		}  
		activity.progressDialog.dismiss();

		// Nothing is delivered when the activity's loading flag is false.
		if (activity.loading) {
			Runnable runnable = new FileLoadedRunnable(this, soundFile) ;
			// Wait for the waveform to be laid out before handing over the file
			if (activity.waveform.getMeasuredHeight() == 0) {
				activity.pendingRunnable = runnable ;
			} else {
				activity.mHandler.post(runnable) ;
			}
		}
	}
}
