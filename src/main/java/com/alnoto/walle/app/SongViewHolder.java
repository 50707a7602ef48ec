package com.alnoto.walle.app;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a song row.
 */
final class SongViewHolder {
	TextView titleView;
	TextView artistView;
	TextView sectionHeader;
	ImageView stateButton;
	ViewGroup selectedGroup;
}
