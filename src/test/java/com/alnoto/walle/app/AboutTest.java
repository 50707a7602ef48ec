/*
 * Tests the news dot that the launcher shows. The dot appears for a newer version, read from the
 * umeng.update.version system property, or for a stored developer reply. It goes away once About
 * or the menu has shown that news. Each test starts a fresh SoundRecorder after the news was seen,
 * so the seen state must outlive the activity, and noNews resets the inputs afterwards.
 */
package com.alnoto.walle.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.umeng.fb.FeedbackAgent;

import java.util.Date;

import net.phone.ring.musicaudio.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@After
	public void noNews() {
		System.clearProperty("umeng.update.version");
		new FeedbackAgent(RuntimeEnvironment.getApplication()).bt().by().clear();
	}

	static int news(SoundRecorder recorder) {
		// Idles first so work posted during setup has run before the visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		return recorder.findViewById(R.id.news).getVisibility();
	}

	@Test
	public void aNewVersionShowsUntilAboutHasSeenIt() {
		System.setProperty("umeng.update.version", "2.0");
		assertEquals(View.VISIBLE, news(Robolectric.buildActivity(SoundRecorder.class).setup().get()));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, about.updateView.findViewById(R.id.indi).getVisibility());
		assertEquals(View.VISIBLE, about.updateView.findViewById(R.id.news).getVisibility());
		// The click shows a progress dialog at once; the version message appears only after the
		// looper idles.
		about.updateView.performClick();
		assertEquals(true, about.progressDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Version 2.0 can be downloaded.", ((CustomAlertDialog) ShadowDialog.getLatestDialog()).messageText);
		// A new launcher no longer shows the dot, so seeing version 2.0 in About was remembered.
		assertEquals(View.GONE, news(Robolectric.buildActivity(SoundRecorder.class).setup().get()));
	}

	@Test
	public void noNewVersion() {
		System.setProperty("umeng.update.version", "1.0");
		assertEquals(View.GONE, news(Robolectric.buildActivity(SoundRecorder.class).setup().get()));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.updateView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		about.manualUpdateCheck = true;
		new AboutUpdateListener(about).b(2, null);
		assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());
		new AboutUpdateListener(about).b(3, null);
		assertEquals("超时", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, about.updateView.findViewById(R.id.indi).getVisibility());
	}

	@Test
	public void aDevelopersReplyShowsUntilTheMenuHasShownIt() {
		// The item dated 5000 ms is what KNOWN_FEEDBACK is expected to hold once the menu has
		// shown it.
		new FeedbackAgent(RuntimeEnvironment.getApplication()).bt().by().add(new com.umeng.fb.c.f("hi", new Date(5000)));
		SoundRecorder recorder = Robolectric.buildActivity(SoundRecorder.class).setup().get();
		assertEquals(View.VISIBLE, news(recorder));
		recorder.findViewById(R.id.menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, recorder.contentView.findViewById(R.id.news).getVisibility());
		assertEquals(5000, recorder.preferences.getLong(SoundRecorder.KNOWN_FEEDBACK));
		assertEquals(View.GONE, news(Robolectric.buildActivity(SoundRecorder.class).setup().get()));
	}
}
