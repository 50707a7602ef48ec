package com.alnoto.walle.app;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.c.g;

import java.util.List;

/**
 * After the main screen's feedback sync, a developer's reply newer than the last one seen shows
 * the news badge.
 */
final class FeedbackSyncListener implements SyncListener {

	final SoundRecorder activity ;
	final FeedbackAgent feedbackAgent ;
	final long lastReplyTime ;

	FeedbackSyncListener(final SoundRecorder activity, final FeedbackAgent feedbackAgent, final long lastReplyTime) {
		this.activity = activity ;
		this.feedbackAgent = feedbackAgent ;
		this.lastReplyTime = lastReplyTime ;
	}

	@Override
	public final void onSynced(List<g> replies) {
		activity.runOnUiThread(new NewsCheckRunnable(this));
	}
}
