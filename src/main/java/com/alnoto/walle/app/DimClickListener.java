package com.alnoto.walle.app;

import android.view.View;

/**
 * A tap on the dim closes the guides.
 */
final class DimClickListener implements View.OnClickListener {

	final RingEditActivity activity ;

	DimClickListener(final RingEditActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(View v) {
		RingEditActivity.closeGuides(activity);
	}
}
