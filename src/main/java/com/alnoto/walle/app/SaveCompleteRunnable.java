/*
 * Posted once the MP3 is written, it runs the closing steps of a save on the handler's thread: it
 * dismisses the progress dialog, registers the file, then redraws.
 */
package com.alnoto.walle.app;

import java.io.File;

/**
 * Registers the saved file and marks the edit saved.
 */
final class SaveCompleteRunnable implements Runnable {

	final RingEditActivity activity ;
	final CharSequence title ;
	final File outputFile ;
	final int duration ;

	SaveCompleteRunnable(final RingEditActivity activity, final CharSequence title, final File outputFile,
			final int duration) {
		this.activity = activity ;
		this.title = title ;
		this.outputFile = outputFile ;
		this.duration = duration ;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		RingEditActivity.registerSavedFile(activity, title, outputFile.getPath(), outputFile, duration);
		// Set before updateViews, so the redraw already shows the edit as saved.
		activity.saved = true;
		activity.updateViews();
	}
}
