package com.alnoto.walle.widget;

import android.view.View;

/**
 * Hears what is done to the waveform and its tracks. Positions are in pixels of the view.
 */
public interface TrackViewListener {

	void waveformTouchStart(View view, float x);

	void waveformTouchMove(View view, float x);

	void waveformTouchEnd(View view);

	void waveformFling(View view, float velocityX);

	/** The waveform has drawn a frame. */
	void waveformDraw(View view);

	/** A layout changed the length of the tracks. */
	void waveformUpdate(View view);

	/** A track's volume changed. */
	void waveformVolumeChanged(View view);

	void waveformZoomIn(View view);

	void waveformZoomOut(View view);

	void trackFocused(View view, int position);

	/** The track view has left the waveform. */
	void removeTrack(View view, int position);

	void showDim(boolean show);

	boolean isPreviewing(View view);

	void editTrackEffect(View view, int position);

	/** Plays the track on its own, or stops it. */
	void previewTrack(View view, int position);
}
