/*
 * Checks the saved-files list of RecorderListActivity against Host's media store. The list is
 * empty without the store, then shows only rows whose path holds the app's folder, newest first.
 * Each row plays and stops, and renames through a dialog.
 */
package com.alnoto.walle.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import net.phone.ring.musicaudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

	@Test
	public void listsPlaysAndRenamesTheSavedFiles() throws Exception {
		RecorderListActivity none = Robolectric.buildActivity(RecorderListActivity.class).setup().get();
		// A condition that is true at once just idles the main looper, so the list has settled.
		Host.waitFor(() -> true);
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());

		// Without Host's provider no rows exist, which is why the empty view showed; it is
		// installed only now.
		Host.Provider media = Host.Provider.install();
		String[][] rows = { { "Old", "/m/com.alnoto.walle/old.mp3", "100" }, { "New", "/m/com.alnoto.walle/new.mp3", "200" },
				{ "Song", "/m/song.mp3", "300" } };
		for (String[] row : rows) {
			media.db.execSQL("INSERT INTO media (title, _data, date_added) VALUES (?, ?, ?)", row);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row[1]), new ShadowMediaPlayer.MediaInfo(500, 0));
		}
		RecorderListActivity list = Robolectric.buildActivity(RecorderListActivity.class).setup().get();
		// Song lies outside the com.alnoto.walle folder, so two rows are expected.
		Host.waitFor(() -> list.listView.getCount() == 2);
		View first = SourcesTest.row(list, 0);
		assertEquals("New", ((TextView) first.findViewById(R.id.title)).getText().toString());
		// date_added 200 is seconds after the epoch, so the date reads as 1/1/70.
		assertTrue(((TextView) first.findViewById(R.id.date)).getText().toString().startsWith("1/1/70"));

		first.findViewById(R.id.state).performClick();
		assertEquals(R.drawable.list_stop, SourcesTest.icon(first, R.id.state));
		// Playing a second row turns the first back to the play icon.
		SourcesTest.row(list, 1).findViewById(R.id.state).performClick();
		assertEquals(R.drawable.list_play, SourcesTest.icon(first, R.id.state));
		assertEquals("/m/com.alnoto.walle/old.mp3", list.playingItem);
		// Each file is 500 ms long to the shadow player, so 600 ms lets it finish and clear
		// playingItem.
		shadowOf(list.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(null, list.playingItem);

		first.findViewById(R.id.option_indi).performClick();
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.filename);
		assertEquals("New", name.getText().toString());
		// An empty name hides the clear button and disables the confirm button.
		name.setText("");
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.clearButton).getVisibility());
		assertFalse(dialog.findViewById(R.id.button2).isEnabled());
		name.setText("Renamed");
		dialog.findViewById(R.id.button2).performClick();
		Host.waitFor(() -> "Renamed".equals(((TextView) SourcesTest.row(list, 0).findViewById(R.id.title)).getText().toString()));
		assertEquals("Renamed", ((TextView) SourcesTest.row(list, 0).findViewById(R.id.title)).getText().toString());
	}
}
