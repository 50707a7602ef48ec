package com.alnoto.walle.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import java.io.File;
import java.io.IOException;

import net.phone.ring.musicaudio.R;

/**
 * The songs that come with the app, in its assets' songs folder. A song is copied to a file before
 * it plays or goes to the editor, as a track of type 2.
 */
public class PreloadListActivity extends RingSelectActivity {

	private static final String FOLDER = "songs";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trackType = 2;
		setCompletionListener(new PreloadCompletionListener(this));
		findViewById(R.id.folders).setVisibility(View.GONE);
	}

	@Override
	ListAdapter createAdapter() {
		try {
			for (String name : getAssets().list(FOLDER)) {
				songs.add(new SongItem(name.substring(0, name.lastIndexOf('.')), getString(R.string.artist_name),
						new File(getFilesDir(), name).getPath()));
			}
		} catch (IOException e) {
			reportErrorResource(e, R.string.read_error);
		}
		return new SongListAdapter(this, this, songs);
	}

	@Override
	String pathAt(int position) throws IOException {
		String path = songs.get(position).path;
		if (!FileUtils.exists(path)) {
			FileUtils.copy(getAssets().open(FOLDER + "/" + new File(path).getName()), path);
		}
		return path;
	}
}
