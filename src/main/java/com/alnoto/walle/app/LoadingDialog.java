/*
 * Loading dialog that shows an animated image, with its content and listeners set up in the
 * constructor rather than in onCreate. A global layout listener on the image hands control to
 * LoadingLayoutListener once the image is laid out, and the window is drawn at 90 percent opacity.
 */
package com.alnoto.walle.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import net.phone.ring.musicaudio.R;

/**
 * Loading dialog showing an animated image.
 */
public final class LoadingDialog extends Dialog {

    ImageView loadingImage;

    /**
     * Constructor for the Dialog.
     *
     * @param context the parent context
     */
    public LoadingDialog(final Context context) {
        super(context, R.style.LoadingDialog);
        // FLAG_ALT_FOCUSABLE_IM keeps the input method from attaching to this dialog's window.
        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        this.setContentView(R.layout.loading_progress_dialog);
        
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        // Waiting for layout lets any work that needs the image's size run after the image has
        // been measured.
        loadingImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new LoadingLayoutListener(this));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // An alpha of 0.9 makes the whole window slightly see-through.
        params.alpha = 0.9f;
        this.getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public static double getDefaultVolume() {
        double volume = 0.0;
        return volume;
    }
    
    public static void reset() {
    }
}
