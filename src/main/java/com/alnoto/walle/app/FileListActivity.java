/*
 * Browses external storage starting at its root, with listing as the shared state that describes
 * the current folder. Tapping a folder row, or its play icon, replaces listing and gives the list
 * view a fresh adapter. Back climbs to the parent folder until the root, where it leaves the
 * screen. Files go to the superclass's playing and selection.
 */
package com.alnoto.walle.app;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.io.File;

import net.phone.ring.musicaudio.R;

/**
 * The external storage's folders and audio files. A folder opens on a tap and back goes up
 * again; a file goes to the editor.
 */
public class FileListActivity extends RingSelectActivity {

	private final File root = Environment.getExternalStorageDirectory();
	/**
	 * This is set at construction, so a listing exists before any createAdapter call.
	 */
	private DirectoryListing listing = new DirectoryListing(root);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCompletionListener(new FileListCompletionListener(this));
		findViewById(R.id.folders).setVisibility(View.GONE);
	}

	@Override
	ListAdapter createAdapter() {
		return new FileListAdapter(this, this, listing);
	}

	@Override
	String pathAt(int position) {
		// Positions index listing.entries, the same list the adapter was built from.
		return listing.entries.get(position).file.getPath();
	}

	private void open(File directory) {
		// Playback stops before positions start to mean entries of another folder.
		stopPlaying();
		listing = new DirectoryListing(directory);
		listView.setAdapter(createAdapter());
	}

	@Override
	void togglePlay(View view) {
		// The view's tag holds the row position as text.
		FileEntry entry = listing.entries.get(Integer.parseInt(view.getTag().toString()));
		if (entry.isDirectory()) {
			open(entry.file);
		} else {
			super.togglePlay(view);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileEntry entry = listing.entries.get(position);
		if (entry.isDirectory()) {
			open(entry.file);
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void onBackPressed() {
		// File.equals compares paths. At the root, back falls to the default, which leaves the
		// activity.
		if (listing.directory.equals(root)) {
			super.onBackPressed();
		} else {
			open(listing.directory.getParentFile());
		}
	}
}
