package com.alnoto.walle.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a file row.
 */
final class FileViewHolder {
	ImageView typeIcon;
	TextView title;
}
