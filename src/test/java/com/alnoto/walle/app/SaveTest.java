/*
 * Robolectric tests that drive the ring editor's save, set-as, share and back paths through its
 * buttons, dialogs and popups, then check the files on external storage, the rows of the media
 * provider and the system default sounds. Each test builds its editor with Host.editor from a tone
 * made by Host.tone. The media field holds the provider that the row helper and some tests query
 * directly through its db. Every check that follows a save first waits on editor.saved with
 * Host.waitFor, because the save's results are only there once that flag is set.
 */
package com.alnoto.walle.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnoto.walle.ChooseContactActivity;
import com.alnoto.walle.WalleApplication;
import com.alnoto.walle.sound.SoundFile;

import java.io.File;

import net.phone.ring.musicaudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	/**
	 * JUnit makes a new SaveTest for each test method, so each test gets the provider from its own
	 * install() call.
	 */
	final Host.Provider media = Host.Provider.install();

	/**
	 * The app's own subfolder under the public storage folder of that type; for example,
	 * DIRECTORY_MUSIC gives the Music folder's com.alnoto.walle child.
	 */
	static File folder(String type) {
		return new File(Environment.getExternalStoragePublicDirectory(type), "com.alnoto.walle");
	}

	/**
	 * Each list names exactly four columns, because row reads only indexes 0 to 3.
	 */
	static final String NAMED = "title, artist, duration, is_music", KINDS = "is_ringtone, is_notification, is_alarm, is_music";

	static String row(Host.Provider media, String columns, File file) {
		// Only the first row whose _data equals the file's path is read, so callers pass a file
		// that a save has already registered.
		Cursor row = media.db.rawQuery("SELECT " + columns + " FROM media WHERE _data = ?", new String[] { file.getPath() });
		row.moveToFirst();
		// The four values are joined with '|', for example "My Song!|Walle Ringtones|2|1" after
		// the first save below.
		String values = row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3);
		row.close();
		return values;
	}

	/** Saves through the name dialog under that name. */
	static void saveAs(RingEditActivity editor, String name) throws InterruptedException {
		// Clearing the flag first means the wait at the end ends on this save and not on an
		// earlier one.
		editor.saved = false;
		editor.findViewById(R.id.edit_save).performClick();
		FileSaveDialog dialog = (FileSaveDialog) ShadowDialog.getLatestDialog();
		dialog.filenameInput.setText(name);
		// In this dialog button2 confirms the save; savesTheSelectionAsMp3 uses button1 to cancel
		// it.
		dialog.findViewById(R.id.button2).performClick();
		Host.waitFor(() -> editor.saved);
	}

	@Test
	public void savesTheSelectionAsMp3() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 20, 10000), 0);
		editor.findViewById(R.id.edit_save).performClick();
		FileSaveDialog dialog = (FileSaveDialog) ShadowDialog.getLatestDialog();
		// The suggested name is "Music-" followed by twelve digits.
		assertTrue(dialog.filenameInput.getText().toString().matches("Music-\\d{12}"));
		dialog.filenameInput.setText("");
		// With the name emptied, the clear button hides and the confirm button is disabled, so an
		// empty name can't be saved.
		assertEquals(View.INVISIBLE, dialog.clearButton.getVisibility());
		assertFalse(dialog.findViewById(R.id.button2).isEnabled());
		dialog.findViewById(R.id.button1).performClick();
		Host.waitFor(() -> true);
		// After the cancel the app's Music folder still doesn't exist, so nothing was written.
		File music = folder(Environment.DIRECTORY_MUSIC);
		assertFalse(music.exists());

		// endPos is measured in waveform pixels, so two seconds are converted; the saved file must
		// then last 2.0 s, give or take 0.06.
		editor.endPos = editor.waveform.secondsToPixels(2);
		saveAs(editor, "My Song!");
		// The title "My Song!" loses its space and '!' in the file name, while the media row below
		// keeps the full title.
		File saved = new File(music, "MySong.mp3");
		assertEquals(2.0, SoundFile.create(saved.getPath(), null, editor).getDuration(), 0.06);
		assertEquals(editor.getString(R.string.save_success_message), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.findViewById(R.id.edit_save).isEnabled());
		assertEquals("My Song!|Walle Ringtones|2|1", row(media, NAMED, saved));

		// another title with the same letters takes a number; the same title again overwrites
		saveAs(editor, "MySong");
		// "MySong" maps to the same file name as "My Song!", so it is stored as MySong1.mp3 next
		// to MySong.mp3.
		File numbered = new File(music, "MySong1.mp3");
		assertTrue(numbered.exists());
		// Saving "MySong" again with a four-second selection rewrites MySong1.mp3: its row now
		// reads 4, and the folder still holds only two files.
		editor.endPos = editor.waveform.secondsToPixels(4);
		saveAs(editor, "MySong");
		assertEquals("MySong|Walle Ringtones|4|1", row(media, NAMED, numbered));
		assertEquals(2, music.list().length);

		// an empty selection: share and set as fail, and nothing of them stays pending
		editor.startPos = editor.endPos;
		// Setting startPos equal to endPos leaves a zero-length selection, which both the share
		// and the set-as actions below must refuse.
		editor.saved = false;
		editor.handleMenuAction(R.id.edit_share_wechat);
		editor.findViewById(R.id.edit_settings).performClick();
		Host.popup(editor, R.id.setas_alarm).performClick();
		// The set-as attempt ends in a dialog with the too-small message.
		assertEquals(editor.getText(R.string.too_small_error), ((CustomAlertDialog) ShadowDialog.getLatestDialog()).messageText);
		// Neither the WeChat share flag nor a pending set-as count may survive the refusals.
		assertFalse(editor.sharingToWechat || editor.saveActions > 0);
	}

	@Test
	public void setAsSavesThenSetsTheDefaults() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 2, 10000), 0);
		editor.findViewById(R.id.edit_settings).performClick();
		// The alarm item of the settings popup saves first; the default is only set once the save
		// is done.
		Host.popup(editor, R.id.setas_alarm).performClick();
		Host.waitFor(() -> editor.saved);
		Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(editor, RingtoneManager.TYPE_ALARM);
		assertEquals(editor.savedUri, alarm);
		// Only the chosen kind becomes a default: the ringtone default stays unset.
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(editor, RingtoneManager.TYPE_RINGTONE));
		assertEquals(editor.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());

		// With saveActions set to 2, applyRingtoneDefaults makes the saved uri the notification
		// default too and then resets the count to 0.
		editor.saveActions = 2;
		editor.applyRingtoneDefaults();
		assertEquals(alarm, RingtoneManager.getActualDefaultRingtoneUri(editor, RingtoneManager.TYPE_NOTIFICATION));
		assertEquals(0, editor.saveActions);
	}

	@Test
	public void ringtoneSaveAsksWhatToDo() throws Exception {
		// A single contact makes the chooser's list one row long, so position 0 below is Ann.
		media.db.execSQL("INSERT INTO contacts (display_name) VALUES ('Ann')");
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 2, 10000), 0);
		// With ringtoneType 3 the file goes to the Ringtones folder, and its row is flagged
		// is_ringtone only ("1|0|0|0").
		editor.ringtoneType = 3;
		saveAs(editor, "Ring");
		File ring = new File(folder(Environment.DIRECTORY_RINGTONES), "Ring.mp3");
		assertEquals("1|0|0|0", row(media, KINDS, ring));
		// After a ringtone save a dialog offers to make it the default; that button sets the saved
		// uri as TYPE_RINGTONE.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_make_default).performClick();
		Host.waitFor(() -> true);
		assertEquals(editor.savedUri, RingtoneManager.getActualDefaultRingtoneUri(editor, RingtoneManager.TYPE_RINGTONE));

		editor.ringtoneType = 2;
		saveAs(editor, "Note");
		// With ringtoneType 2 the file goes to the Notifications folder instead, flagged
		// is_notification only.
		assertEquals("0|1|0|0", row(media, KINDS, new File(folder(Environment.DIRECTORY_NOTIFICATIONS), "Note.mp3")));
		editor.ringtoneType = 3;
		saveAs(editor, "Ring");
		// The choose-contact button starts ChooseContactActivity for a result, and that intent is
		// read back below.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_contact).performClick();
		Host.waitFor(() -> true);
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		ChooseContactActivity contacts = Robolectric.buildActivity(ChooseContactActivity.class, chooser).setup().get();
		// The chooser's content view holds its ListView as the first child; clicking row 0 picks
		// Ann and finishes the chooser.
		shadowOf((ListView) ((ViewGroup) contacts.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
		assertTrue(contacts.isFinishing());
		Cursor ann = media.db.rawQuery("SELECT custom_ringtone FROM contacts", null);
		ann.moveToFirst();
		// The contact's custom_ringtone now holds the saved uri.
		assertEquals(editor.savedUri.toString(), ann.getString(0));
		// A RESULT_OK answer to request code 2 finishes the editor.
		editor.onActivityResult(2, Activity.RESULT_OK, null);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void shareSavesCopiesAndSendsToWechat() throws Exception {
		// Without a WeChat package installed, the share button is GONE.
		assertEquals(View.GONE, Host.editor(Host.tone("a.wav", 2, 10000), 0).findViewById(R.id.edit_share_wechat).getVisibility());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(media.getContext().getPackageManager()).installPackage(wechat);
		((WalleApplication) media.getContext().getApplicationContext()).onCreate();
		// The application's onCreate is run again after the install, and an editor built after
		// that is used for sharing.
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 2, 10000), 0);
		View share = editor.findViewById(R.id.edit_share_wechat);
		share.performClick();
		// The second click comes while the first share is still pending; the final assert shows
		// that only one activity is started.
		share.performClick();
		Host.waitFor(() -> editor.saved);
		Intent sent = shadowOf(editor).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		// The stream sent is a copy in the share subfolder of the app's Music folder, with the
		// same length as the saved outputPath.
		File copy = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(folder(Environment.DIRECTORY_MUSIC), "share"), copy.getParentFile());
		assertEquals(new File(editor.outputPath).length(), copy.length());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void backAsksWhenUnsavedAndRecordingsAreDeleted() throws Exception {
		File recording = Host.tone("rec.wav", 2, 1000);
		File second = Host.tone("rec2.wav", 1, 1000);
		RingEditActivity editor = Host.editor(recording, 1);
		// Request code 3 adds the second file as another track, with track_type 1.
		editor.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.parse(second.getPath())).putExtra("track_type", 1));
		Host.waitFor(() -> !editor.loading);
		// A tap five pixels before maxPos hits the added track, and the popup's remove item
		// deletes its file.
		Host.tap(editor, editor.maxPos - 5);
		Host.popup(editor, R.id.track_remove).performClick();
		Host.waitFor(() -> !second.exists());
		assertFalse(second.exists());

		editor.onBackPressed();
		// In the unsaved-changes dialog, button1 keeps the editor open and button2 leaves it.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		Host.waitFor(() -> true);
		assertTrue(editor.isFinishing());
		editor.onDestroy();
		// The recording the editor was opened with, as type 1, is deleted once the editor is
		// destroyed.
		assertFalse(recording.exists());
		RingEditActivity empty = Robolectric.buildActivity(RingEditActivity.class).setup().get();
		// An editor with no sound loaded finishes on back without asking.
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
	}
}
