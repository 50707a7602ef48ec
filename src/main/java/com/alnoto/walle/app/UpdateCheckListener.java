package com.alnoto.walle.app;

/**
 * The main screen's quiet update check: a new version shows the news badge.
 */
final class UpdateCheckListener implements com.umeng.b.e {

	final SoundRecorder activity ;

	UpdateCheckListener(final SoundRecorder activity) {
		this.activity = activity ;
	}

	@Override
	public final void b(int updateStatus, com.umeng.b.f updateInfo) {
		if (updateStatus == 0) {
			activity.runOnUiThread(new UpdateNewsRunnable(this, updateInfo));
		}
	}
}
