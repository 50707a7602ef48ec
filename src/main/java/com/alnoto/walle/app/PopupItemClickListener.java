/*
 * Handles a tap on any add-track popup option. It zooms the editor top back in, dismisses the
 * popup, and 250 ms later posts an ActionLaunchRunnable carrying the tapped view's id.
 */
package com.alnoto.walle.app;

import android.view.View;
import android.view.animation.AnimationUtils;

import net.phone.ring.musicaudio.R;

final class PopupItemClickListener implements View.OnClickListener {

	final AddTrackClickListener owner ;
	
	PopupItemClickListener(final AddTrackClickListener owner) {
		this.owner = owner ;
	}
	
	@Override
	public final void onClick(View v) {
		owner.activity.findViewById(R.id.editor_top).startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.zoom_in)) ;
		owner.activity.dismissPopup() ;
		// The id is captured now because the runnable runs later on the activity handler, after
		// the popup is gone.
		final int id = v.getId() ;
		owner.activity.mHandler.postDelayed(new ActionLaunchRunnable(this, id), 250) ;
	}

}
