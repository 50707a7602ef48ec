/*
 * Passes touches and D-pad keys to its listener. A press takes the focus and starts a drag, moves
 * report the raw screen x, and lifting the finger reports focus again. Left and right keys move
 * the marker by one pixel; other key downs go to ImageView.
 */
package com.alnoto.walle.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A selection marker that can be dragged, or moved with the D-pad once it has the focus.
 */
public class MarkerView extends ImageView {

	private MarkerListener listener;

	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(MarkerListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Screen positions, since the marker itself moves under the finger.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestFocus();
			// setListener must be called before the first touch or key event reaches the marker.
			listener.markerTouchStart(event.getRawX());
			break;
		case MotionEvent.ACTION_MOVE:
			listener.markerTouchMove(this, event.getRawX());
			break;
		case MotionEvent.ACTION_UP:
			listener.markerFocus(this);
			break;
		default:
		}
		// Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Focus can change before a listener is set, so this is checked.
		if (gainFocus && listener != null) {
			listener.markerFocus(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			listener.markerLeft(this, 1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			listener.markerRight(this, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		listener.markerKeyUp();
		return super.onKeyUp(keyCode, event);
	}
}
