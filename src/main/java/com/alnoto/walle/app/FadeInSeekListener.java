/*
 * Each move of the bar stores the new fade-in length in the editor, marks the edit unsaved and
 * redraws the editor.
 */
package com.alnoto.walle.app;

import android.widget.SeekBar;

/**
 * The fade-in bar sets how long the selection fades in.
 */
final class FadeInSeekListener implements SeekBar.OnSeekBarChangeListener {

	final RingEditActivity activity ;

	FadeInSeekListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.fadeInProgress = progress;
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
