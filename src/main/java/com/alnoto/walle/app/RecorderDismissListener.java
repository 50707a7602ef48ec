package com.alnoto.walle.app;

import android.view.View;
import android.widget.PopupWindow;

import net.phone.ring.musicaudio.R;

/**
 * Listener to change background on dismiss popup window
 */
final class RecorderDismissListener implements PopupWindow.OnDismissListener {
	final SoundRecorder recorder;
	RecorderDismissListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}
	public void onDismiss() {
		// Hide the dim overlay
		recorder.findViewById(R.id.dim).setVisibility(View.GONE);
	}
}
