/*
 * Holds the activity, the name field and the media-store row id, so one object serves both the
 * dialog's clear button and its OK button. OK writes the title, closes the dialog and starts a new
 * list query.
 */
package com.alnoto.walle.app;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

/**
 * The rename dialog: its clear button empties the name, and OK gives the row the name, then
 * reloads the list.
 */
final class RenameListener implements DialogInterface.OnClickListener, View.OnClickListener {

	final RecorderListActivity activity ;
	final EditText name ;
	final long id ;

	RenameListener(final RecorderListActivity activity, final EditText name, final long id) {
		this.activity = activity ;
		this.name = name ;
		this.id = id ;
	}

	/**
	 * Only clears the field: the dialog stays open and nothing is written.
	 */
	@Override
	public final void onClick(View v) {
		name.setText("");
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, name.getText().toString());
		// The update is aimed at the one row whose URI is the external audio URI with the id
		// appended. Whatever the field holds, an empty name included, becomes the title.
		activity.getContentResolver().update(
				ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), values, null, null);
		dialog.dismiss();
		// A new loader thread queries again. It hands a cursor to the list only when at least one
		// file matches.
		new RecordingsLoader(activity).start();
	}
}
