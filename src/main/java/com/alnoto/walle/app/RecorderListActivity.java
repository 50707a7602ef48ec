/*
 * Shows saved recordings from a MediaStore cursor. setViewValue tags each clickable icon with its
 * row position, and pathAt, togglePlay and rename move the cursor to that position. The adapter
 * starts with no cursor, and onCreate starts RecordingsLoader. Tapping a row acts like tapping its
 * state icon. The option indicator opens a rename dialog, where one RenameListener, holding the
 * row's media id, serves both the clear button and OK.
 */
package com.alnoto.walle.app;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Date;

import net.phone.ring.musicaudio.R;

/**
 * My music: the files that the editor saved, newest first. A row plays, and its option indicator
 * renames it.
 */
public class RecorderListActivity extends RingSelectActivity implements SimpleCursorAdapter.ViewBinder {

	SimpleCursorAdapter listAdapter;
	Object playingItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCompletionListener(new RecorderCompletionListener(this));
		findViewById(R.id.folders).setVisibility(View.GONE);
		listView.setEmptyView(findViewById(R.id.empty));
		new RecordingsLoader(this).start();
	}

	@Override
	ListAdapter createAdapter() {
		listAdapter = new SimpleCursorAdapter(this, R.layout.recorder_list_row, null, new String[0], new int[0], 0);
		listAdapter.setViewBinder(this);
		return listAdapter;
	}

	@Override
	String pathAt(int position) {
		Cursor cursor = listAdapter.getCursor();
		cursor.moveToPosition(position);
		return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
	}

	/** Writes the date readably, and gives the icons their row's position. */
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		if (view.getId() == R.id.date) {
			// The column holds seconds, and Date wants milliseconds, so 60 becomes 60000.
			Date added = new Date(cursor.getLong(columnIndex) * 1000);
			((TextView) view).setText(DateFormat.getDateFormat(this).format(added) + " "
					+ DateFormat.getTimeFormat(this).format(added));
			return true;
		} else if (view.getId() == R.id.title) {
			// Returning false lets the adapter write the title text itself.
			return false;
		}
		// Every other bound view gets its row position as tag and this activity as click listener.
		// onClick and togglePlay read the tag back.
		view.setTag(cursor.getPosition());
		view.setOnClickListener(this);
		if (view.getId() == R.id.state) {
			// Rows are recycled, so each bind recomputes the icon: stop only for the playing
			// position while a playing view exists.
			boolean playing = cursor.getPosition() == playingPosition && playingView != null;
			((ImageView) view).setImageResource(playing ? R.drawable.list_stop : R.drawable.list_play);
		}
		return true;
	}

	@Override
	void togglePlay(View view) {
		super.togglePlay(view);
		// Remembers the playing row's path, or null once nothing plays.
		playingItem = playingView == null ? null : pathAt(playingPosition);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.option_indi) {
			// The cast matches the Integer tag set in setViewValue.
			rename((Integer) v.getTag());
		} else {
			super.onClick(v);
		}
	}

	/** A tap on a row plays it, as its icon does. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		togglePlay(view.findViewById(R.id.state));
	}

	private void rename(int position) {
		Cursor cursor = listAdapter.getCursor();
		cursor.moveToPosition(position);
		View layout = View.inflate(this, R.layout.file_save, null);
		EditText name = (EditText) layout.findViewById(R.id.filename);
		name.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
		ImageButton clearButton = (ImageButton) layout.findViewById(R.id.clearButton);
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle(getString(R.string.rename));
		dialog.setView(layout);
		// The listener is given the media _ID, so the rename names one entry even though the
		// cursor moves later.
		RenameListener listener = new RenameListener(this, name, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
		clearButton.setOnClickListener(listener);
		dialog.setButton(getString(R.string.dialog_cancel), new CloseDialogListener(this));
		dialog.setButton2(getString(R.string.dialog_ok), listener);
		name.addTextChangedListener(new RecorderSaveTextWatcher(this, clearButton, dialog));
		dialog.show();
	}
}
