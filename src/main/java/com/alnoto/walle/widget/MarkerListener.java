package com.alnoto.walle.widget;

/**
 * Hears what is done to a selection marker.
 */
public interface MarkerListener {

	/** A finger went down on a marker, at this x on the screen. */
	void markerTouchStart(float x);

	/** The finger moved to this x on the screen. */
	void markerTouchMove(MarkerView marker, float x);

	/** The marker took the focus, or the finger left it. */
	void markerFocus(MarkerView marker);

	/** The D-pad moves the marker left by dir pixels. */
	void markerLeft(MarkerView marker, int dir);

	/** The D-pad moves the marker right by dir pixels. */
	void markerRight(MarkerView marker, int dir);

	void markerKeyUp();
}
