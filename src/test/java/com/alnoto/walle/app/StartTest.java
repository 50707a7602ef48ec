/*
 * Robolectric tests of first-run behaviour: SoundRecorder shows its record controls, an empty
 * editor shows its guides after a delay and closes them on a tap, an error dialog keeps a single
 * button, and an editor on a device named mx2 moves its options into the action-bar menu.
 */
package com.alnoto.walle.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.phone.ring.musicaudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheRecorder() {
		SoundRecorder recorder = Robolectric.buildActivity(SoundRecorder.class).setup().get();
		assertTrue(recorder.findViewById(R.id.record).isShown());
		assertTrue(recorder.findViewById(R.id.recorder_drag).isShown());
	}

	@Test
	public void guidesShowOnAnEmptyEditorAndATapClosesThem() {
		RingEditActivity editor = Robolectric.buildActivity(RingEditActivity.class).setup().get();
		assertFalse(editor.guidesShowing);
		// The guides are not shown when the editor opens; they appear only after 500 ms of
		// main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(editor.guidesShowing);
		assertEquals(View.VISIBLE, editor.dimView.getVisibility());
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make one tap.
		editor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		editor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		assertFalse(editor.guidesShowing);
		assertEquals(View.GONE, editor.dimView.getVisibility());
		assertFalse(editor.myMusicGuide.isShowing());
	}

	@Test
	public void errorDialogHasOneButton() {
		RingEditActivity activity = Robolectric.buildActivity(RingEditActivity.class).setup().get();
		activity.reportError(new Exception(), "broken");
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Failure", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		assertEquals("broken", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// With button1 GONE, button2 is the dialog's only way out.
		assertEquals(View.GONE, dialog.findViewById(R.id.button1).getVisibility());
		dialog.findViewById(R.id.button2).performClick();
		// The dismissal is posted, so the looper must idle before the dialog reports it is no
		// longer showing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void smartBarDeviceGetsTheEditorMenu() {
		// ShadowBuild.setDevice sets Build.DEVICE for this test only.
		ShadowBuild.setDevice("mx2");
		RingEditActivity editor = Robolectric.buildActivity(RingEditActivity.class).setup().get();
		assertNotNull(editor.getActionBar());
		// The option bar is hidden, and its share item is in the options menu instead.
		assertEquals(View.GONE, editor.findViewById(R.id.option_container).getVisibility());
		assertNotNull(shadowOf(editor).getOptionsMenu().findItem(R.id.edit_share_wechat));
		shadowOf(editor).clickMenuItem(R.id.edit_save);
		// Saving with no sound loaded shows the no-content toast.
		assertEquals(editor.getString(R.string.prompt_no_content), ShadowToast.getTextOfLatestToast());
	}
}
