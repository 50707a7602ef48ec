/*
 * Lists the device's contacts, sorted by display name, and on a tap writes this activity's intent
 * data string into the tapped contact's custom ringtone column, then finishes with RESULT_OK. The
 * adapter's row ids are contact ids, which is how the tap finds its contact.
 */
package com.alnoto.walle;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.alnoto.walle.app.BaseActivity;

/**
 * The contacts. The one picked gets the intent's data as its ringtone.
 */
public class ChooseContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// _ID must be in the projection because a cursor adapter reads the _id column, and that
		// value reaches onItemClick as id.
		Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, Contacts.DISPLAY_NAME);
		ListView list = new ListView(this);
		list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { Contacts.DISPLAY_NAME }, new int[] { android.R.id.text1 }, 0));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentValues values = new ContentValues();
		values.put(Contacts.CUSTOM_RINGTONE, getIntent().getDataString());
		// Only the row whose _ID equals the tapped item's id is updated.
		getContentResolver().update(Contacts.CONTENT_URI, values, Contacts._ID + " = ?",
				new String[] { String.valueOf(id) });
		setResult(RESULT_OK);
		finish();
	}
}
