/*
 * Each move of the bar stores the new fade-out length in the editor, marks the edit unsaved and
 * redraws the editor.
 */
package com.alnoto.walle.app;

import android.widget.SeekBar;

/**
 * The fade-out bar sets how long the selection fades out.
 */
final class FadeOutSeekListener implements SeekBar.OnSeekBarChangeListener {

	final RingEditActivity activity ;

	FadeOutSeekListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.fadeOutProgress = progress;
		// fromUser is not checked, so a progress set from code also marks the edit unsaved.
		activity.saved = false;
		activity.updateViews();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
