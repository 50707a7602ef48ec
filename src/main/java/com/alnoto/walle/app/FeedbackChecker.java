package com.alnoto.walle.app;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.c.g;

import java.util.List;

/**
 * When the menu opens, the replies are synced again, and a new developer's reply shows the news
 * badge on the menu's item.
 */
final class FeedbackChecker implements SyncListener {

	final SoundRecorder host ;
	final FeedbackAgent agent ;
	final long knownTimestamp ;

	FeedbackChecker(final SoundRecorder host, final FeedbackAgent agent, final long knownTimestamp) {
		this.host = host ;
		this.agent = agent ;
		this.knownTimestamp = knownTimestamp ;
	}

	@Override
	public final void onSynced(List<g> replies) {
		host.runOnUiThread(new FeedbackCheckRunnable(this));
	}
}
