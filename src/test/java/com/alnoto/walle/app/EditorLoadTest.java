/*
 * Drives RingEditActivity through Host.editor, which waits until a file has loaded. It then checks
 * what the screen and the editor's fields hold: file info, selection ends, tracks, markers,
 * scroll, zoom and pixel-time conversions. Positions come from secondsToPixels, so the asserts
 * hold whatever the zoom.
 */
package com.alnoto.walle.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnoto.walle.sound.SoundFile;
import com.alnoto.walle.widget.WaveformGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.phone.ring.musicaudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorLoadTest {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sends one event at x, with y fixed at 10 and zero times; callers pair DOWN, MOVE and UP
	 * themselves.
	 */
	static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	@Test
	public void opensWavAndMp3() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("long.wav", 20, 8000), 0);
		// 705 kbps is 44100 samples a second times 16 bits, 705600 bits, cut to whole kilobits.
		assertEquals("WAV, 44100 Hz, 705 kbps, 20.00 seconds", text(editor, R.id.info));
		// A 20 s file starts with a 15 s selection.
		assertEquals(editor.waveform.secondsToPixels(15), editor.endPos);
		assertEquals("15s", text(editor, R.id.fraction_duration));

		File mp3 = new File(editor.getCacheDir(), "short.mp3");
		SoundFile.writeMp3(mp3, SoundFile.create(Host.tone("short.wav", 3, 8000).getPath(), null, editor).getSamples(), 44100);
		editor = Host.editor(mp3, 0);
		assertTrue(text(editor, R.id.info).startsWith("MP3, 44100 Hz, 128 kbps, 3.0"));
		// At 3 s the file is shorter than 15 s, so the selection ends at the file's end.
		assertEquals(editor.maxPos, editor.endPos);
		assertEquals("3s", text(editor, R.id.fraction_duration));
	}

	private static String loadError(String name, byte[] content) throws Exception {
		// The tone is written only to get the cache directory that the bad file goes in.
		File file = new File(Host.tone("x.wav", 1, 0).getParent(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content);
		}
		Host.editor(file, 0);
		return ((CustomAlertDialog) ShadowDialog.getLatestDialog()).messageText.toString();
	}

	@Test
	public void unreadableFilesGiveTheirErrors() throws Exception {
		assertEquals("This file type can't be opened: ogg", loadError("a.ogg", new byte[10]));
		assertEquals("The file could not be read", loadError("broken.mp3", new byte[5000]));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_extension_error), loadError("noext", new byte[10]));
	}

	@Test
	public void tracksAddReplaceAndRemove() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 4, 8000), 0);
		int oneTrack = editor.maxPos;
		Intent data = new Intent().setData(Uri.parse(Host.tone("b.wav", 2, 8000).getPath())).putExtra("track_type", 0);
		// Request 3 appends a track: 4 s plus 2 s, and the add button moves to the new end.
		editor.onActivityResult(3, Activity.RESULT_OK, data);
		Host.waitFor(() -> !editor.loading);
		assertEquals(oneTrack + editor.waveform.secondsToPixels(2), editor.maxPos);
		assertEquals(editor.maxPos, (int) editor.addButton.getTranslationX());
		// Request 4 with track_index 0 replaces the 4 s first track by the 2 s one, so the total
		// is 2 + 2 = 4 s.
		editor.onActivityResult(4, Activity.RESULT_OK, data.putExtra("track_index", 0));
		Host.waitFor(() -> !editor.loading);
		assertEquals(editor.waveform.secondsToPixels(4), editor.maxPos);
		assertEquals(2, editor.trackPaths.size());

		// a tap on the second track, then remove: the selection is clamped to the first
		editor.endPos = editor.maxPos;
		// At 3 s the tap falls inside the second track, which starts at 2 s.
		Host.tap(editor, editor.waveform.secondsToPixels(3));
		assertEquals(View.VISIBLE, editor.dimView.getVisibility());
		PopupWindow options = shadowOf(editor.getApplication()).getLatestPopupWindow();
		SeekBar volume = options.getContentView().findViewById(R.id.track_volume);
		editor.saved = true;
		// Progress 50 is expected as gain 0.5 on track 1, and the change marks the edit unsaved.
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 50, true);
		assertEquals(0.5f, editor.waveform.getTrackGain(1), 0);
		assertFalse(editor.saved);
		options.getContentView().findViewById(R.id.track_remove).performClick();
		assertEquals(1, editor.trackPaths.size());
		// With 2 s left, the end that sat at the old 4 s maximum is pulled to the new maximum.
		assertEquals(editor.waveform.secondsToPixels(2), editor.maxPos);
		assertEquals(editor.maxPos, editor.endPos);
		assertEquals(View.GONE, editor.dimView.getVisibility());
	}

	@Test
	public void markersMoveTheSelection() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 20, 8000), 0);
		// scrolled past, a marker hides, and shows again when it comes back
		touch(editor.waveform, MotionEvent.ACTION_DOWN, 300);
		touch(editor.waveform, MotionEvent.ACTION_MOVE, 100);
		assertFalse(editor.startMarkerVisible);
		touch(editor.waveform, MotionEvent.ACTION_MOVE, 300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.startMarkerVisible);
		editor.saved = true;
		// A 50 px drag on the start marker moves startPos from 0 to 50.
		touch(editor.startMarker, MotionEvent.ACTION_DOWN, 100);
		touch(editor.startMarker, MotionEvent.ACTION_MOVE, 150);
		assertEquals(50, editor.startPos);
		assertFalse(editor.saved);
		touch(editor.startMarker, MotionEvent.ACTION_MOVE, 100 + editor.maxPos);
		assertEquals(editor.maxPos, editor.endPos);
		touch(editor.startMarker, MotionEvent.ACTION_UP, 0);
		editor.endMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		assertEquals(editor.maxPos - 1, editor.startPos);
	}

	@Test
	public void dragFlingAndPinch() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 60, 8000), 0);
		WaveformGroup waveform = editor.waveform;
		touch(waveform, MotionEvent.ACTION_DOWN, 300);
		touch(waveform, MotionEvent.ACTION_MOVE, 200);
		assertEquals(100, waveform.getScrollX());
		// Ten updateViews calls after a fling at -400 are expected to move the scroll from 100 to
		// 138.
		editor.waveformFling(waveform, -400);
		for (int i = 0; i < 10; i++) {
			editor.updateViews();
		}
		assertEquals(138, waveform.getScrollX());

		int level = waveform.getZoomLevel();
		double selected = waveform.pixelsToSeconds(editor.endPos);
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		touch(waveform, MotionEvent.ACTION_UP, 200);
		touch(waveform, MotionEvent.ACTION_DOWN, 100);
		for (int step = 0; step <= 10; step++) {
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			// The fingers start 200 px apart and spread to 400 px by step 10, doubling the span,
			// which zooms in one level.
			at[0].x = 100 - 10 * step;
			at[1].x = 300 + 10 * step;
			// Step 0 adds the second pointer, its index shifted into the action; later steps move
			// both.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					: MotionEvent.ACTION_MOVE;
			waveform.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		assertEquals(level + 1, waveform.getZoomLevel());
		// The selection end keeps its time within 0.05 s across the zoom.
		assertEquals(selected, waveform.pixelsToSeconds(editor.endPos), 0.05);
	}

	@Test
	public void rotationKeepsTracksZoomAndSelection() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 20, 8000), 0);
		// One zoom-in is expected to bring the level to 3; the configuration change must keep it
		// and both selection ends.
		editor.waveformZoomIn(editor.waveform);
		editor.startPos = 100;
		int end = editor.endPos;
		editor.onConfigurationChanged(new Configuration());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(editor.waveform.isInitialized());
		assertEquals(3, editor.waveform.getZoomLevel());
		assertEquals(100, editor.waveform.getStartPos());
		assertEquals(end, editor.waveform.getEndPos());
	}

	@Test
	public void recordModeSelectsTheWholeTrack() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 20, 8000), 3);
		assertEquals(editor.maxPos, editor.endPos);
	}

	@Test
	public void pixelsAndTimeAtEachZoomLevel() throws Exception {
		WaveformGroup waveform = Host.editor(Host.tone("a.wav", 1, 8000), 0).waveform;
		// Fully zoomed out, level 0 is expected to be 5 dp per second, and each zoomIn doubles it,
		// up to 80 at level 4.
		while (waveform.getZoomLevel() > 0) {
			waveform.zoomOut();
		}
		for (int dpPerSecond = 5; dpPerSecond <= 80; dpPerSecond *= 2) {
			assertEquals(dpPerSecond * 3, waveform.secondsToPixels(3));
			assertEquals(3.0, waveform.pixelsToSeconds(dpPerSecond * 3), 1e-9);
			// A round trip may be off by one pixel's worth, 1000 / dpPerSecond ms, such as 200 ms
			// at 5.
			assertEquals(1500, waveform.pixelsToMillisecs(waveform.millisecsToPixels(1500)), 1000 / dpPerSecond);
			waveform.zoomIn();
		}
		// Five zoomIn calls from level 0 end at 4, so the last one stops at the top level.
		assertEquals(4, waveform.getZoomLevel());
	}
}
