/*
 * Lays out its WaveformView children end to end, each as wide as its seconds at the current zoom,
 * and scrolls the content by offset. The selection bounds, playhead and offset are pixel values at
 * the current zoom, so zoomTo rescales them. Touches go first to the scale and gesture detectors,
 * then as view x to the listener unless a pinch is in progress. Layout tells the listener when the
 * total length in pixels has changed.
 */
package com.alnoto.walle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.alnoto.walle.sound.SoundFile;

import net.phone.ring.musicaudio.R;

/**
 * The tracks one after another in time, at the pixels per second of the zoom level, scrolled by
 * the offset. Positions are pixels from the start of the first track. It draws the selection, the
 * fades and the playhead over the tracks, and places the add button after the last one.
 */
public class WaveformGroup extends ViewGroup {

	/**
	 * dp per second for each zoom level; level 2, the starting one, is 20.
	 */
	private static final int[] ZOOM_DP_PER_SECOND = { 5, 10, 20, 40, 80 };

	private int zoomLevel = 2;
	private int startPos;
	private int endPos;
	private int offset;
	private int playback = -1;
	/**
	 * The fade widths are in seconds and are turned into pixels when drawn.
	 */
	private int fadeInWidth;
	private int fadeOutWidth;
	/**
	 * The total length last sent through waveformUpdate, so that layout reports only changes.
	 */
	private int reportedMaxPos;
	private View addButton;
	/**
	 * Package-visible so the gesture listener and TrackOptions can reach it.
	 */
	TrackViewListener listener;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final Paint paint = new Paint();

	public WaveformGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup skips onDraw by default; this is needed for the selection band.
		setWillNotDraw(false);
		GroupGestureListener gestures = new GroupGestureListener(this);
		gestureDetector = new GestureDetector(context, gestures);
		scaleDetector = new ScaleGestureDetector(context, gestures);
	}

	/**
	 * Level 2 on a screen of density 2 gives 40 pixels a second.
	 */
	float pixelsPerSecond() {
		return ZOOM_DP_PER_SECOND[zoomLevel] * getResources().getDisplayMetrics().density;
	}

	public boolean isInitialized() {
		return getChildCount() > 0;
	}

	public int secondsToPixels(double seconds) {
		// Rounds to the nearest pixel: 1.26 s at 40 px/s is 50.4, which gives 50.
		return (int) (seconds * pixelsPerSecond() + 0.5);
	}

	public double pixelsToSeconds(int pixels) {
		return pixels / pixelsPerSecond();
	}

	public int millisecsToPixels(int millisecs) {
		return (int) (millisecs * pixelsPerSecond() / 1000 + 0.5);
	}

	public int pixelsToMillisecs(int pixels) {
		return (int) (pixels * 1000.0 / pixelsPerSecond() + 0.5);
	}

	/** Waveform frames of the first track in that many seconds. */
	public int secondsToFrames(double seconds) {
		// Needs at least one track and uses the first track's rate: 2 s at 44100 Hz is 88200 /
		// 1152 = 76.6 frames, which rounds to 77.
		return (int) (seconds * trackView(0).soundFile.getSampleRate() / SoundFile.SAMPLES_PER_FRAME + 0.5);
	}

	/** The end of the last track. */
	public int getMaxPos() {
		// Rounds the same running sum of seconds as onLayout, so this matches the last child's
		// right edge.
		return secondsToPixels(trackStart(getChildCount()));
	}

	/** The smallest offset, which shows the first track's start after the left padding. */
	public int getMinOffset() {
		return -getPaddingLeft();
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void zoomIn() {
		if (zoomLevel < ZOOM_DP_PER_SECOND.length - 1) {
			zoomTo(zoomLevel + 1);
		}
	}

	public void zoomOut() {
		if (zoomLevel > 0) {
			zoomTo(zoomLevel - 1);
		}
	}

	/** The selection keeps its seconds, and the view its centre. */
	private void zoomTo(int level) {
		// Going from level 2 to 3 gives a factor of 2.
		double factor = ZOOM_DP_PER_SECOND[level] / (double) ZOOM_DP_PER_SECOND[zoomLevel];
		// The centre of the view, measured in content pixels.
		int centre = offset + getWidth() / 2;
		zoomLevel = level;
		startPos = (int) (startPos * factor + 0.5);
		endPos = (int) (endPos * factor + 0.5);
		// Clamped so that zooming out never scrolls before the first track's start.
		offset = Math.max(getMinOffset(), (int) (centre * factor + 0.5) - getWidth() / 2);
		requestLayout();
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getOffset() {
		return offset;
	}

	public void setParameters(int start, int end, int offset) {
		startPos = start;
		endPos = end;
		this.offset = offset;
		// Scrolling moves onDraw and the children together, so positions stay in content pixels.
		scrollTo(offset, 0);
		placeAddButton();
	}

	/** In seconds. */
	public void setFadeInWidth(int seconds) {
		fadeInWidth = seconds;
	}

	public void setFadeOutWidth(int seconds) {
		fadeOutWidth = seconds;
	}

	/** The playhead in pixels; -1 hides it. */
	public void setPlayback(int position) {
		playback = position;
		invalidate();
	}

	public void setListener(TrackViewListener listener) {
		this.listener = listener;
	}

	public void setAddButton(View button) {
		addButton = button;
		placeAddButton();
	}

	private void placeAddButton() {
		if (addButton != null) {
			// The button is placed just after the last track as seen on screen: the group's left
			// plus the tracks' end, less the scroll.
			addButton.setTranslationX(getLeft() + getMaxPos() - offset);
			// Centred between the group's top and its bottom padding.
			addButton.setTranslationY(getTop() + (getHeight() - getPaddingBottom() - addButton.getHeight()) / 2);
		}
	}

	public void addTrack(SoundFile soundFile, int type, Drawable icon) {
		addView(new WaveformView(getContext(), soundFile, type, icon));
	}

	public void replaceTrack(int index, SoundFile soundFile, Drawable icon) {
		// The old track's type is kept, but the new view starts with gain 1 and offset 0.
		int type = trackView(index).type;
		removeViewAt(index);
		addView(new WaveformView(getContext(), soundFile, type, icon), index);
	}

	public void refreshLayout() {
		requestLayout();
		invalidate();
	}

	private WaveformView trackView(int index) {
		return (WaveformView) getChildAt(index);
	}

	/** Seconds before the track at this index. */
	private double trackStart(int index) {
		double seconds = 0;
		for (int i = 0; i < index; i++) {
			seconds += trackView(i).getSeconds();
		}
		return seconds;
	}

	public int getTrackStartSeconds(View track) {
		// Truncated to whole seconds.
		return (int) trackStart(indexOfChild(track));
	}

	public double getTrackSeconds(View track) {
		return ((WaveformView) track).getSeconds();
	}

	public double getTrackDuration(int index) {
		return trackView(index).getSeconds();
	}

	public int getTrackOffset(View track) {
		return ((WaveformView) track).offset;
	}

	public int getTrackOffset(int index) {
		return trackView(index).offset;
	}

	public float getTrackGain(int index) {
		return trackView(index).gain;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		double seconds = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// Each edge comes from the running sum of seconds, so rounding never opens a gap or an
			// overlap between neighbours.
			int left = secondsToPixels(seconds);
			seconds += trackView(i).getSeconds();
			// b - t is the group's height; each track fills it between the paddings.
			getChildAt(i).layout(left, getPaddingTop(), secondsToPixels(seconds), b - t - getPaddingBottom());
		}
		placeAddButton();
		if (listener != null && secondsToPixels(seconds) != reportedMaxPos) {
			reportedMaxPos = secondsToPixels(seconds);
			listener.waveformUpdate(this);
		}
	}

	/** The track under this x of the view, or null. */
	View trackAt(float x) {
		// View x plus the scroll gives the content position that the children are laid out in.
		int position = (int) x + getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View track = getChildAt(i);
			if (position >= track.getLeft() && position < track.getRight()) {
				return track;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event; a pinch in progress keeps drag events from reaching the
		// listener.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (listener == null || scaleDetector.isInProgress()) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			listener.waveformTouchStart(this, event.getX());
			break;
		case MotionEvent.ACTION_MOVE:
			listener.waveformTouchMove(this, event.getX());
			break;
		case MotionEvent.ACTION_UP:
			listener.waveformTouchEnd(this);
			break;
		default:
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.waveform_selected));
		// Drawn before the children, so the tracks appear over the selection band.
		canvas.drawRect(startPos, getPaddingTop(), endPos, getHeight() - getPaddingBottom(), paint);
	}

	/** The fades, as lines over the selection's ends, and the playhead go over the tracks. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		paint.setColor(getResources().getColor(R.color.waveform_fade));
		// The fade-in line rises from the bottom at startPos to the top fadeInWidth seconds later,
		// and the fade-out line mirrors it, ending at endPos.
		canvas.drawLine(startPos, bottom, startPos + secondsToPixels(fadeInWidth), top, paint);
		canvas.drawLine(endPos - secondsToPixels(fadeOutWidth), top, endPos, bottom, paint);
		if (playback >= 0) {
			paint.setColor(getResources().getColor(R.color.waveform_playhead));
			// Runs the full height, across the paddings.
			canvas.drawLine(playback, 0, playback, getHeight(), paint);
		}
		if (listener != null) {
			// Called after every frame of the group is drawn.
			listener.waveformDraw(this);
		}
	}
}
