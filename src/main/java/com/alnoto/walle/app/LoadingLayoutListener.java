package com.alnoto.walle.app;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

/**
 * Starts the loading image's frames once it is laid out, since an animation started before then
 * does not run.
 */
final class LoadingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final LoadingDialog dialog ;

	LoadingLayoutListener(final LoadingDialog dialog) {
		this.dialog = dialog ;
	}

	@Override
	public final void onGlobalLayout() {
		dialog.loadingImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		((AnimationDrawable) dialog.loadingImage.getDrawable()).start();
	}
}
