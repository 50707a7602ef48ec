/*
 * List adapter for the all-songs picker, built on SectionedListAdapter. Each row shows the title
 * and artist, a section header on the first row of a section, and a play/stop button whose tag is
 * the row position. It also shows one mark for each editor track whose path equals the song's
 * path. The play state is read from the activity's media player and playingPosition.
 */
package com.alnoto.walle.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoto.walle.widget.SectionedListAdapter;

import java.util.ArrayList;

import net.phone.ring.musicaudio.R;

/**
 * Adapter to bind data for all songs list view
 */
final class SongListAdapter extends SectionedListAdapter {
	private Object[] sections;
	final RingSelectActivity activity;
	
	// Constructor
	public SongListAdapter(RingSelectActivity activity, Context context, ArrayList<SongItem> list) {
		super(context, list);
		this.activity = activity;
	}
	
    @Override
    public final void updateSections() {
        // The section labels are cached after every recompute so that getView can index them by
        // getSectionForPosition.
        super.updateSections();
        sections = getSections();
    }

	// Setup list view item
	public View getView(int pos, View inView, ViewGroup parent) {
		SongViewHolder holder;
		
		// Inflated rows keep a SongViewHolder in their tag, so recycled rows skip the findViewById
		// lookups.
		if(inView == null) {
			inView = View.inflate(mContext, R.layout.all_songs_row, null);
			holder = new SongViewHolder();
			holder.titleView = (TextView) inView.findViewById(R.id.title);
			holder.artistView = (TextView) inView.findViewById(R.id.artist);
			holder.sectionHeader = (TextView) inView.findViewById(R.id.section_header);
			holder.stateButton = (ImageView) inView.findViewById(R.id.state);
			// Every row's play button shares the activity's playClickListener, which tells rows
			// apart by the tag set below.
			holder.stateButton.setOnClickListener(activity.playClickListener);
			holder.selectedGroup = (ViewGroup) inView.findViewById(R.id.selected);
			inView.setTag(holder);
		} else {
			holder = (SongViewHolder) inView.getTag();
		}
		SongItem song = (SongItem)getItem(pos);
		holder.titleView.setText(song.title);
		holder.artistView.setText(song.artist);
		// Show section header when position fit rules
		Integer[] indices = getSectionPositions();
		boolean found = false;
		// A row shows a header only when its position is one of the section start positions. A
		// null array means no headers are shown.
		if(indices != null)
			for(int i=0; i<indices.length; i++) {
				if(pos == indices[i]) {
					found = true;
					break;
				}
			}
		if(found) {
			holder.sectionHeader.setVisibility(View.VISIBLE);
			holder.sectionHeader.setText(sections[getSectionForPosition(pos)].toString());
		}else {
			holder.sectionHeader.setVisibility(View.GONE);
		}
		
		// update list item states
		if (activity.mediaPlayer.isPlaying() && activity.playingPosition == pos) {
			holder.stateButton.setImageResource(R.drawable.list_stop);
		}else {
			holder.stateButton.setImageResource(R.drawable.list_play);
		}
		// The position is stored as a string, which the completion listeners parse back with
		// Integer.parseInt.
		holder.stateButton.setTag(pos + "");
		// Apply select states
		if(activity.addedTracks != null && !TextUtils.isEmpty(song.path)) {
			// The row gets one mark per editor track, however many the editor holds.
			while (holder.selectedGroup.getChildCount() < activity.addedTracks.length)
				View.inflate(mContext, R.layout.track_added_mark, holder.selectedGroup);
			// Example: with addedTracks of length 3 and the song path equal to addedTracks[1],
			// only mark 1 is visible and marks 0 and 2 are hidden.
			for(int j=0, count=activity.addedTracks.length; j<count; j++)
				holder.selectedGroup.getChildAt(j).setVisibility(song.path.equals(activity.addedTracks[j]) ? View.VISIBLE : View.GONE);
		}
		
		return inView;
	}
}
