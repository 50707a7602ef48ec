package com.alnoto.walle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A row of the effects, each its icon over its name. The selected item is the effect's name, the
 * first being "no effect".
 */
@SuppressWarnings("deprecation")
public class SoundEffectsView extends Gallery {

	public SoundEffectsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new EffectsAdapter(context));
	}
}
