package com.alnoto.walle.app;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import net.phone.ring.musicaudio.R;

/**
 * All the songs that the media store lists. A row's icon plays the song, and a tap on the row
 * hands the song to the editor. The folders button picks a file instead.
 */
public class RingSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	String[] addedTracks;
	MediaPlayer mediaPlayer;
	int playingPosition = -1;
	View playingView;
	View.OnClickListener playClickListener = this;
	ListView listView;
	final ArrayList<SongItem> songs = new ArrayList<>();
	int trackType = 0;
	private MediaPlayer.OnCompletionListener completionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_list);
		addedTracks = getIntent().getStringArrayExtra("track_added");
		mediaPlayer = new MediaPlayer();
		setCompletionListener(new RingSelectCompletionListener(this));
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(createAdapter());
		findViewById(R.id.folders).setOnClickListener(this);
	}

	final void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
		mediaPlayer.setOnCompletionListener(listener);
	}

	/** The songs, sorted and sectioned by title for fast scroll. */
	ListAdapter createAdapter() {
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				songs.add(new SongItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
			cursor.close();
		}
		listView.setFastScrollEnabled(true);
		return new SongListAdapter(this, this, songs);
	}

	/** The file of the row, ready to play or to hand on. */
	String pathAt(int position) throws IOException {
		return songs.get(position).path;
	}

	/** A tap on the playing row's icon stops it; on another row's, plays that row instead. */
	void togglePlay(View view) {
		int position = Integer.parseInt(view.getTag().toString());
		boolean same = position == playingPosition && playingView != null;
		stopPlaying();
		if (same) {
			return;
		}
		try {
			mediaPlayer.setDataSource(pathAt(position));
			mediaPlayer.prepare();
			mediaPlayer.start();
			playingView = view;
			playingPosition = position;
			((ImageView) view).setImageResource(R.drawable.list_stop);
		} catch (IOException e) {
			mediaPlayer.reset();
			reportErrorResource(e, R.string.read_error);
		}
	}

	final void stopPlaying() {
		mediaPlayer.reset();
		completionListener.onCompletion(mediaPlayer);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.folders) {
			startActivityForResult(new Intent(this, FileListActivity.class), 1);
		} else {
			togglePlay(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		stopPlaying();
		try {
			setResult(RESULT_OK, new Intent().setData(Uri.parse(pathAt(position))).putExtra("track_type", trackType));
			finish();
		} catch (IOException e) {
			reportErrorResource(e, R.string.read_error);
		}
	}

	/** A file picked in the folders goes on to the editor. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onPause() {
		stopPlaying();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}
}
