package com.alnoto.walle.app;

import com.alnoto.walle.sound.SoundFile;

/**
 * Records the loaded track's path and type, at editIndex when it replaces one, then hands the file
 * to the editor. editIndex is read first, because onTrackLoaded consumes it.
 */
final class FileLoadedRunnable implements Runnable {

	final RingLoadThread owner ;
	final SoundFile soundFile ;

	FileLoadedRunnable(final RingLoadThread owner, final SoundFile soundFile) {
		this.owner = owner ;
		this.soundFile = soundFile ;
	}

	@Override
	public final void run() {
		RingEditActivity activity = owner.activity;
		int index = activity.editIndex;
		if (index == -1) {
			activity.trackPaths.add(owner.path);
			activity.trackTypes.add(owner.trackType);
		} else {
			activity.trackPaths.set(index, owner.path);
			activity.trackTypes.set(index, owner.trackType);
		}
		// Recordings are the editor's own files, deleted when it closes.
		if (owner.trackType == 1) {
			activity.recordingFiles.add(owner.path);
		}
		activity.loading = false;
		RingEditActivity.onTrackLoaded(activity, soundFile, owner.trackType);
	}
}
