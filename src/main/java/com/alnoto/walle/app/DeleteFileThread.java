package com.alnoto.walle.app;

import java.io.File;

/**
 * Deletes a removed recording, and its original, off the UI thread.
 */
final class DeleteFileThread extends Thread {

	final RingEditActivity activity ;
	final String path ;

	DeleteFileThread(final RingEditActivity activity, final String path) {
		this.activity = activity ;
		this.path = path ;
	}

	@Override
	public void run() {
		new File(path).delete();
		String originName = activity.originNames.get(path);
		if (FileUtils.exists(originName)) {
			new File(originName).delete();
		}
	}
}
