/*
 * Drives recording in SoundRecorder with a shadow microphone, picks effects in MagicSoundActivity
 * and hands results to RingEditActivity. record and effect are shared steps. record clicks record,
 * waits for ten reads, clicks again and returns the file. effect builds the screen from the intent
 * the opener started for a result, then returns the intent that its OK button set.
 */
package com.alnoto.walle.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.alnoto.walle.sound.SoundFile;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import net.phone.ring.musicaudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

	/** Records ten reads of a known saw from the microphone. */
	static File record(SoundRecorder recorder) throws Exception {
		AtomicInteger reads = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				// After ten reads the source returns 0, so 10 × 882 = 8820 samples are recorded.
				if (reads.get() >= 10) {
					return 0;
				}
				for (int i = 0; i < size; i++) {
					// A saw from -5000 to 4900 that restarts at each read's offset.
					buffer[offset + i] = (short) (100 * (i % 100 - 50));
				}
				reads.incrementAndGet();
				return 882;
			}
		});
		recorder.findViewById(R.id.record).performClick();
		Host.waitFor(() -> reads.get() == 10);
		recorder.findViewById(R.id.record).performClick();
		return recorder.recordedFile;
	}

	/** The effects screen that the activity opened, after OK on that effect. */
	static Intent effect(Activity opener, int index, int selected) {
		MagicSoundActivity screen = Robolectric.buildActivity(MagicSoundActivity.class,
				shadowOf(opener).getNextStartedActivityForResult().intent).setup().get();
		// Checks which effect the screen preselects before picking index.
		assertEquals(selected, screen.effectsList.getSelectedItemPosition());
		screen.effectsList.setSelection(index);
		screen.findViewById(R.id.magic_ok).performClick();
		return shadowOf(screen).getResultIntent();
	}

	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void recordPickAnEffectEditAndChangeIt() throws Exception {
		SoundRecorder recorder = Robolectric.buildActivity(SoundRecorder.class).setup().get();
		File recording = record(recorder);
		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(recording.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// Ten reads of 882 samples are 8820 shorts, 17640 bytes, after the 44-byte header.
		assertEquals(44 + 17640, wav.capacity());
		// Header fields: 1 channel, 44100 Hz, 88200 bytes per second (44100 × 2), 16 bits, 17640
		// data bytes.
		assertEquals("1 44100 88200 16 17640", wav.getShort(22) + " " + wav.getInt(24) + " " + wav.getInt(28) + " "
				+ wav.getShort(34) + " " + wav.getInt(40));
		// Sample 889 is the 8th of the second read, 882 + 7, so 100 × (7 − 50) = −4300.
		assertEquals(100 * (7 - 50), wav.getShort(44 + 2 * 889));

		Intent result = effect(recorder, 1, 0);
		// Effect 1 is expected to leave two thirds of the 8820 samples, 5880.
		assertEquals(8820 * 2 / 3, SoundFile.create(result.getDataString(), null, recorder).getSamples().length);
		recorder.onActivityResult(1, Activity.RESULT_OK, result);
		RingEditActivity editor = Host.loaded(Robolectric.buildActivity(RingEditActivity.class,
				shadowOf(recorder).getNextStartedActivity()).setup().get());
		// The recording arrives in the editor as track type 1.
		assertEquals(1, (int) editor.trackTypes.get(0));
		assertNotNull(ReflectionHelpers.getField(editor.waveform.getChildAt(0), "icon"));

		Host.tap(editor, 1);
		File processed = new File(editor.trackPaths.get(0));
		Host.popup(editor, R.id.track_effect).performClick();
		assertTrue(processed.exists());
		// The effects screen reopens with effect 1, the one applied before, preselected, and
		// effect 3 replaces it.
		editor.onActivityResult(4, Activity.RESULT_OK, effect(editor, 3, 1));
		// The file of the earlier effect is deleted once the new one is chosen.
		assertFalse(processed.exists());
		Host.waitFor(() -> !editor.loading);
		assertEquals(1, editor.trackPaths.size());
		// Effect 3 works from the 8820-sample recording, not the processed file: 8820 / 0.65 ≈
		// 13569 samples.
		assertEquals(8820 / 0.65, editor.waveform.getTrackDuration(0) * 44100, 1);
		// The source recording is kept.
		assertTrue(recording.exists());
	}

	@Test
	public void recordingForTheEditorAndTheDragHandle() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 1, 1000), 0);
		SoundRecorder recorder = SourcesTest.open(editor, R.id.new_record, SoundRecorder.class);
		shadowOf(recorder).setCallingActivity(new ComponentName(editor, RingEditActivity.class));
		record(recorder);
		// With an editor as the caller, OK on an effect finishes the recorder.
		recorder.onActivityResult(1, Activity.RESULT_OK, effect(recorder, 0, 0));
		assertTrue(recorder.isFinishing());
		// Request 3 adds the result as a second track beside the 1 s tone.
		editor.onActivityResult(3, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		Host.waitFor(() -> !editor.loading);
		assertEquals(2, editor.trackPaths.size());

		// a drag up from the handle goes back, before a recording or dropping it
		int[] handle = new int[2];
		for (int recorded = 0; recorded < 2; recorded++) {
			recorder = Robolectric.buildActivity(SoundRecorder.class).setup().get();
			shadowOf(recorder).setCallingActivity(new ComponentName(editor, RingEditActivity.class));
			// Round 0 records nothing and checks the file field as it stands; round 1 records
			// first.
			File dropped = recorded == 0 ? recorder.recordedFile : record(recorder);
			recorder.findViewById(R.id.recorder_drag).getLocationInWindow(handle);
			recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, handle[1] + 5, 0));
			// The pointer moves 65 px up from inside the handle, which goes back and drops the
			// file.
			recorder.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, handle[1] - 60, 0));
			assertFalse(dropped.exists());
			assertTrue(recorder.isFinishing());
		}

		// with nothing that called, a tap on the handle opens the editor
		recorder = Robolectric.buildActivity(SoundRecorder.class).setup().get();
		// handle still holds the position from the last round.
		recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, handle[1] + 5, 0));
		recorder.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, handle[1] + 5, 0));
		assertEquals(RingEditActivity.class.getName(), started(recorder));
	}

	@Test
	public void menuDimsAndOpensMyMusicAndAbout() {
		SoundRecorder recorder = Robolectric.buildActivity(SoundRecorder.class).setup().get();
		for (int item : new int[] { R.id.my_music, R.id.about }) {
			recorder.findViewById(R.id.menu).performClick();
			assertEquals(View.VISIBLE, recorder.findViewById(R.id.dim).getVisibility());
			recorder.contentView.findViewById(item).performClick();
			assertEquals(View.GONE, recorder.findViewById(R.id.dim).getVisibility());
		}
		// Started activities come out newest first: About, clicked last, comes before the list.
		assertEquals(AboutActivity.class.getName(), started(recorder));
		assertEquals(RecorderListActivity.class.getName(), started(recorder));
	}
}
