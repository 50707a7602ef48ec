/*
 * Robolectric tests for the song-picking screens that the editor opens from its add popup: all
 * songs read from the media provider, preloaded songs, and a folder browser. Each screen's list is
 * checked through its adapter, rows are played through their buttons on the shadow MediaPlayer,
 * and an item click sets a result intent holding the song's path as data plus a track_type extra.
 * That result is then handed to the opener's onActivityResult, request code 3 for the editor and 1
 * for the all-songs screen opening folders.
 */
package com.alnoto.walle.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import net.phone.ring.musicaudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SourcesTest {

	/**
	 * Asks the adapter for a fresh row with no recycled view, so the row reflects the screen's
	 * state at this moment; FileListActivity is passed here too, as it is a RingSelectActivity.
	 */
	static View row(RingSelectActivity screen, int position) {
		return screen.listView.getAdapter().getView(position, null, screen.listView);
	}

	/**
	 * The resource id that the row's ImageView drawable was created from, which tells the play
	 * icon from the stop icon.
	 */
	static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The screen that the editor's add popup opens for that item. */
	static <T extends Activity> T open(RingEditActivity editor, int item, Class<T> screen) {
		editor.addButton.performClick();
		Host.popup(editor, item).performClick();
		// Runs 250 ms of main-looper tasks before the started activity is read.
		shadowOf(editor.getMainLooper()).idleFor(Duration.ofMillis(250));
		return Robolectric.buildActivity(screen, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void allSongsPlayAndHandASongToTheEditor() throws Exception {
		Host.Provider media = Host.Provider.install();
		File added = Host.tone("added.wav", 1, 1000);
		RingEditActivity editor = Host.editor(added, 0);
		// Sorted, the list becomes "1 Up", Alpha, apple, beta: "1 Up" files under '#', the two A
		// titles group together regardless of case, and beta starts section B at position 3.
		String[][] songs = { { "beta", "/b.mp3" }, { "Alpha", "/a.mp3" }, { "1 Up", "/1.mp3" }, { "apple", added.getPath() } };
		for (String[] song : songs) {
			media.db.execSQL("INSERT INTO media (title, artist, _data) VALUES (?, 'x', ?)", song);
			// Each path gets a 500 ms duration, so the playback started below ends when the looper
			// idles for 600 ms.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song[1]), new ShadowMediaPlayer.MediaInfo(500, 0));
		}
		RingSelectActivity screen = open(editor, R.id.all_songs, RingSelectActivity.class);
		SongListAdapter adapter = (SongListAdapter) screen.listView.getAdapter();
		assertEquals("[#, A, B]", Arrays.toString(adapter.getSections()));
		assertEquals(3, adapter.getPositionForSection(2));
		assertEquals(1, adapter.getSectionForPosition(2));
		assertEquals("A", ((TextView) row(screen, 1).findViewById(R.id.section_header)).getText().toString());
		// Row 2 is the second entry of section A, so its header is hidden.
		assertEquals(View.GONE, row(screen, 2).findViewById(R.id.section_header).getVisibility());
		// the editor's track is marked, however many tracks it holds
		screen.addedTracks = Arrays.copyOf(screen.addedTracks, 9);
		screen.addedTracks[8] = added.getPath();
		ViewGroup marks = row(screen, 2).findViewById(R.id.selected);
		// VISIBLE is 0 and GONE and INVISIBLE are positive, so the sum equals VISIBLE only if both
		// the first and the ninth marks show.
		assertEquals(View.VISIBLE, marks.getChildAt(0).getVisibility() + marks.getChildAt(8).getVisibility());

		View first = row(screen, 0);
		first.findViewById(R.id.state).performClick();
		assertTrue(screen.mediaPlayer.isPlaying());
		assertEquals(R.drawable.list_stop, icon(first, R.id.state));
		row(screen, 1).findViewById(R.id.state).performClick();
		// Starting row 1 stops row 0, whose icon switches back to play.
		assertEquals(R.drawable.list_play, icon(first, R.id.state));
		assertEquals(1, screen.playingPosition);
		shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(-1, screen.playingPosition);

		// a song that can't be read: the error cancels, and the editor adds nothing
		ShadowMediaPlayer.addException(DataSource.toDataSource("/b.mp3"), new IOException());
		row(screen, 3).findViewById(R.id.state).performClick();
		editor.onActivityResult(3, Activity.RESULT_CANCELED, shadowOf(screen).getResultIntent());
		assertEquals(1, editor.trackPaths.size());

		shadowOf(screen.listView).performItemClick(1);
		Intent result = shadowOf(screen).getResultIntent();
		// Row 1 is Alpha, returned as type 0.
		assertEquals("/a.mp3", result.getDataString());
		assertEquals(0, result.getIntExtra("track_type", -1));
	}

	@Test
	public void preloadSongsAreCopiedAsType2() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 1, 1000), 0);
		RingSelectActivity screen = open(editor, R.id.preload_songs, PreloadListActivity.class);
		// The preload list has three entries; picking index 2 returns track_type 2, and the editor
		// stores that song as Ding.mp3 in its second track.
		assertEquals(3, screen.listView.getCount());
		shadowOf(screen.listView).performItemClick(2);
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(2, result.getIntExtra("track_type", -1));
		editor.onActivityResult(3, Activity.RESULT_OK, result);
		Host.waitFor(() -> !editor.loading);
		assertEquals(2, editor.trackPaths.size());
		assertTrue(editor.trackPaths.get(1).endsWith("Ding.mp3"));
	}

	@Test
	public void foldersOpenAndAFileGoesBackThroughAllSongs() throws Exception {
		// The storage root gets two folders, one audio file and one text file.
		File root = Environment.getExternalStorageDirectory();
		new File(root, "b").mkdirs();
		new File(root, "A/inner").mkdirs();
		File song = Host.tone("z.wav", 1, 1000);
		song.renameTo(song = new File(root, "z.wav"));
		new File(root, "notes.txt").createNewFile();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
		RingSelectActivity songs = Robolectric.buildActivity(RingSelectActivity.class).setup().get();
		songs.findViewById(R.id.folders).performClick();
		FileListActivity folders = Robolectric.buildActivity(FileListActivity.class,
				shadowOf(songs).getNextStartedActivityForResult().intent).setup().get();
		ListAdapter list = folders.listView.getAdapter();
		// Only A, b and z.wav are listed (three rows), so the text file is left out.
		assertEquals("A b z.wav", ((FileEntry) list.getItem(0)).name + " " + ((FileEntry) list.getItem(1)).name + " "
				+ ((FileEntry) list.getItem(2)).name);
		assertEquals(3, list.getCount());
		shadowOf(folders.listView).performItemClick(0);
		// Clicking the folder A opens it in place, showing its inner folder.
		assertEquals("inner", ((FileEntry) folders.listView.getAdapter().getItem(0)).name);
		folders.onBackPressed();
		// Back from a subfolder returns to its parent instead of finishing the screen.
		assertFalse(folders.isFinishing());
		row(folders, 2).findViewById(R.id.type).performClick();
		assertTrue(folders.mediaPlayer.isPlaying());
		shadowOf(folders.listView).performItemClick(2);
		// The folder screen's result is passed on by the all-songs screen as its own result, with
		// track_type 0.
		songs.onActivityResult(1, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
		assertEquals(song.getPath(), shadowOf(songs).getResultIntent().getDataString());
		assertEquals(0, shadowOf(songs).getResultIntent().getIntExtra("track_type", -1));
	}
}
