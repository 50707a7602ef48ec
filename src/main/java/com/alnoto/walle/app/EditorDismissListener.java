/*
 * When the popup closes, plays the zoom-in animation on the editor's top view, then posts
 * DismissDelayRunnable to the activity handler with a 100 ms delay.
 */
package com.alnoto.walle.app;

import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import net.phone.ring.musicaudio.R;

final class EditorDismissListener implements PopupWindow.OnDismissListener {
	final RingEditActivity activity;
	EditorDismissListener(RingEditActivity activity) {
		this.activity = activity;
	}
	public final void onDismiss() {
		// dismiss animation
		activity.findViewById(R.id.editor_top).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));
		// Delay 100 milli seconds
		activity.mHandler.postDelayed(new DismissDelayRunnable(this), 100);
	}
}
