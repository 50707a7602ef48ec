package com.alnoto.walle.app;

import java.io.File;

/**
 * Copies a newly saved file into the share folder, then lets the save complete. A file that was
 * saved before was copied already, and has nothing left to complete.
 */
final class WechatShareRunnable implements Runnable {

	final RingEditActivity activity ;
	final File outputFile ;
	final Runnable next ;

	WechatShareRunnable(final RingEditActivity activity, final File outputFile, final Runnable next) {
		this.activity = activity ;
		this.outputFile = outputFile ;
		this.next = next ;
	}

	@Override
	public final void run() {
		if (outputFile != null) {
			FileUtils.copy(outputFile.getPath(), activity.shareFilePath);
			activity.mHandler.post(next);
		}
	}
}
