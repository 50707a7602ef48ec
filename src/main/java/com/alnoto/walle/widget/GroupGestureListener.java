package com.alnoto.walle.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The waveform's gestures: a fling scrolls on, a pinch zooms a level at a time, and a tap on a
 * track focuses it and opens its options.
 */
final class GroupGestureListener extends GestureDetector.SimpleOnGestureListener
		implements ScaleGestureDetector.OnScaleGestureListener {

	final WaveformGroup group;
	// the scale since the last zoom step
	private float scale;

	GroupGestureListener(WaveformGroup group) {
		this.group = group;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		group.listener.waveformFling(group, velocityX);
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		View track = group.trackAt(e.getX());
		if (track != null) {
			group.listener.trackFocused(track, group.indexOfChild(track));
			new TrackOptions(group, (WaveformView) track).show();
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scale = 1f;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		scale *= detector.getScaleFactor();
		if (scale > 1.5f) {
			group.listener.waveformZoomIn(group);
			scale = 1f;
		} else if (scale < 0.67f) {
			group.listener.waveformZoomOut(group);
			scale = 1f;
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
