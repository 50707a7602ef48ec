/*
 * Opens the add-track popup in RingEditActivity. It zooms out the editor top area, shows a dim
 * overlay and shows the inflated option layout through showPopup, anchored to the editor top. It
 * then wires all three options to one PopupItemClickListener, which reverses the zoom and
 * dismisses the popup.
 */
package com.alnoto.walle.app;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.phone.ring.musicaudio.R;

final class AddTrackClickListener implements View.OnClickListener {

	final RingEditActivity activity ;
	
	AddTrackClickListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out) ;
		activity.findViewById(R.id.editor_top).startAnimation(animation) ;
		activity.dimView.setVisibility(View.VISIBLE) ;
		// Inflated with a null parent because the popup window supplies its own container.
		View contentView = activity.getLayoutInflater().inflate(R.layout.popup_option_add_track, null) ;
		activity.showPopup(contentView, activity.findViewById(R.id.editor_top), activity.dismissListener) ;

		// One shared listener tells the three options apart by view id.
		View.OnClickListener listener = new PopupItemClickListener(this) ;
		contentView.findViewById(R.id.new_record).setOnClickListener(listener) ;
		contentView.findViewById(R.id.preload_songs).setOnClickListener(listener) ;
		contentView.findViewById(R.id.all_songs).setOnClickListener(listener) ;
	}
}
