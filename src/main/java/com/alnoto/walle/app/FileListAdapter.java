/*
 * Adapts the entries of a DirectoryListing for FileListActivity's list, reusing row views through
 * a FileViewHolder. Each row's type icon carries its position as a string tag and uses the
 * activity's play click listener. The icon image is a directory marker, a stop icon for the entry
 * that is currently playing, or a play icon.
 */
package com.alnoto.walle.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoto.walle.widget.BaseListAdapter;

import net.phone.ring.musicaudio.R;

final class FileListAdapter extends BaseListAdapter {

	final FileListActivity activity ;
	
	public FileListAdapter(final FileListActivity activity, final Context context, final DirectoryListing listInfo) {
		super(context, listInfo.entries);
		this.activity = activity ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder;
		// The listener and holder are set up only when a row is inflated; recycled rows keep the
		// ones they already have.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.file_list_entry, null);
			holder = new FileViewHolder();
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.type);
			holder.typeIcon.setOnClickListener(activity.playClickListener);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag() ;
		}
		FileEntry entry = (FileEntry) getItem(position);
		holder.title.setText(entry.name);
		// Rewritten on every bind because recycled views move between positions, which keeps the
		// tag equal to the current position.
		holder.typeIcon.setTag("" + position);
		if (entry.isDirectory()) {
			holder.typeIcon.setImageResource(R.drawable.add_song);
		} else if (activity.mediaPlayer.isPlaying() && activity.playingPosition == position) {
			holder.typeIcon.setImageResource(R.drawable.list_stop);
		} else {
			holder.typeIcon.setImageResource(R.drawable.list_play);
		}
		return convertView;
	}
}
