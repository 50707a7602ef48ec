/*
 * Checks what the editor plays by capturing the mixed samples written to the shadow AudioTrack and
 * measuring them. It also checks the Play/Stop label, stopping by a second press or a tap outside
 * the selection, the no-track prompt and the single-track preview.
 */
package com.alnoto.walle.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.alnoto.walle.playback.MixTest;

import net.phone.ring.musicaudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	@Test
	public void playsTheSelectionWithFadeAndGainThenStops() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 20, 10000), 0);
		((SeekBar) editor.findViewById(R.id.fade_in)).setProgress(100);
		// Full fade-in progress is expected to place the handle at x 5.
		assertEquals(5, editor.fadeInHandleX);
		Host.tap(editor, 10);
		PopupWindow options = shadowOf(editor.getApplication()).getLatestPopupWindow();
		SeekBar volume = options.getContentView().findViewById(R.id.track_volume);
		// The tap at x 10 opened the first track's options; progress 50 halves its gain.
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 50, true);
		options.dismiss();

		// writes as slow as a device, so the play can be watched
		ShadowAudioTrack.OnAudioDataWrittenListener device = (track, data, format) -> SystemClock.sleep(1);
		ShadowAudioTrack.addAudioDataListener(device);
		View play = editor.findViewById(R.id.play);
		int[] moved = new int[1];
		short[] out = MixTest.captured(() -> {
			play.performClick();
			assertEquals("Stop", play.getContentDescription());
		}, () -> (moved[0] = Math.max(moved[0], editor.player.getCurrentPosition())) > 0 && "Play".equals(play.getContentDescription()));
		ShadowAudioTrack.removeAudioDataListener(device);
		// The selection is the default 15 s, so 15 × 44100 = 661500 samples are written.
		assertEquals(15 * 44100, out.length);
		assertEquals(0, out[0]);
		// Sample 441025 sits at phase 25 of the 100-sample period, the sine's peak, so 10000 at
		// half gain gives 5000.
		assertEquals(5000, out[10 * 44100 + 25], 1);
	}

	@Test
	public void aSecondPressOrATapOutsideStops() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 20, 10000), 0);
		editor.playSelection(0);
		// A second call with the same start stops playback and turns the label back.
		editor.playSelection(0);
		assertEquals("Play", editor.findViewById(R.id.play).getContentDescription());
		editor.playSelection(editor.startPos);
		// A tap 5 px past the selection end stops playback.
		Host.tap(editor, editor.endPos + 5);
		assertEquals("Play", editor.findViewById(R.id.play).getContentDescription());
	}

	@Test
	public void playWithNoTrackPrompts() {
		RingEditActivity editor = Robolectric.buildActivity(RingEditActivity.class).setup().get();
		editor.findViewById(R.id.play).performClick();
		assertEquals(editor.getString(R.string.prompt_no_content), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previewPlaysOnlyItsTrack() throws Exception {
		RingEditActivity editor = Host.editor(Host.tone("a.wav", 3, 10000), 0);
		Host.tap(editor, 10);
		Button preview = Host.popup(editor, R.id.track_preview);
		View track = editor.waveform.getChildAt(0);
		preview.performClick();
		assertTrue(editor.isPreviewing(track));
		assertEquals("Stop", preview.getText().toString());
		preview.performClick();
		assertFalse(editor.isPreviewing(track));
		short[] out = MixTest.captured(preview::performClick, () -> !editor.isPreviewing(track));
		// The preview plays the whole 3 s track: 3 × 44100 = 132300 samples.
		assertEquals(3 * 44100, out.length);
	}
}
