package com.alnoto.walle.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.alnoto.walle.sound.SoundFile;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The host's part that the tests share: sound files, a media store and contacts, and waiting. */
public final class Host {

	/** A WAV file of a 441 Hz tone at 44100 Hz. */
	public static File tone(String name, double seconds, int amplitude) throws Exception {
		short[] pcm = new short[(int) (seconds * 44100)];
		for (int i = 0; i < pcm.length; i++) {
			pcm[i] = (short) (amplitude * Math.sin(2 * Math.PI * i / 100));
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		SoundFile.writeWav(file, pcm, 44100);
		return file;
	}

	/** Runs the main looper until done, for at most ten seconds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The editor, once it has loaded the file as a track of that type. */
	public static RingEditActivity editor(File file, int type) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingEditActivity.class)
				.setData(Uri.parse(file.getPath())).putExtra("track_type", type);
		return loaded(Robolectric.buildActivity(RingEditActivity.class, intent).setup().get());
	}

	/** The editor, once it has loaded and drawn its tracks, or failed to. */
	public static RingEditActivity loaded(RingEditActivity editor) throws InterruptedException {
		waitFor(() -> !editor.loading || ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
		// A drawn waveform tells the editor its width.
		editor.waveform.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		return editor;
	}

	/** Taps the editor's waveform at x. */
	public static void tap(RingEditActivity editor, float x) {
		EditorLoadTest.touch(editor.waveform, MotionEvent.ACTION_DOWN, x);
		EditorLoadTest.touch(editor.waveform, MotionEvent.ACTION_UP, x);
	}

	/** A view of the popup shown last. */
	public static <T extends View> T popup(Activity activity, int id) {
		return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The media store and the contacts, as tables of an SQLite database. */
	public static class Provider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data, title, artist, _size, mime_type, duration,"
					+ " is_ringtone, is_notification, is_alarm, is_music DEFAULT 1, date_added DEFAULT 0)");
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name, custom_ringtone)");
			return true;
		}

		private static String table(Uri uri) {
			return uri.getPath().contains("contacts") ? "contacts" : "media";
		}

		private static String where(Uri uri, String selection) {
			String id = uri.getLastPathSegment();
			return id.matches("\\d+") ? "_id = " + id : selection;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return db.query(table(uri), projection, where(uri, selection), args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, where(uri, selection), args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(uri), where(uri, selection), args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/** Registers the provider; its rows are queried back with rows(). */
		public static Provider install() {
			Provider provider = Robolectric.setupContentProvider(Provider.class, "media");
			Provider contacts = Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
			contacts.db.close();
			contacts.db = provider.db;
			return provider;
		}
	}
}
