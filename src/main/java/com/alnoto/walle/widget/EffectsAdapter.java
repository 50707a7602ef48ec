/*
 * Shows each effect name from a string array as a gallery text item, with the icon at the same
 * index of a typed array set above the text.
 */
package com.alnoto.walle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.phone.ring.musicaudio.R;

/**
 * The effects' names, each under its icon.
 */
final class EffectsAdapter extends ArrayAdapter<String> {

	private final TypedArray icons;

	EffectsAdapter(Context context) {
		super(context, android.R.layout.simple_gallery_item, context.getResources().getStringArray(R.array.sound_effects));
		// Icons are matched to names by index, so both arrays must list the effects in the same
		// order.
		icons = context.getResources().obtainTypedArray(R.array.sound_effect_icons);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setCompoundDrawablesWithIntrinsicBounds(0, icons.getResourceId(position, 0), 0, 0);
		return view;
	}
}
