package com.alnoto.walle.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * While the guides show, a tap anywhere closes them. The guide popups go first, and their dismiss
 * listener closes the rest.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final RingEditActivity activity ;

	GestureListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		if (!activity.guidesShowing) {
			return false;
		}
		if (activity.myMusicGuide != null) {
			activity.myMusicGuide.dismiss();
		}
		if (activity.addTrackGuide != null) {
			activity.addTrackGuide.dismiss();
		}
		RingEditActivity.closeGuides(activity);
		return true;
	}
}
