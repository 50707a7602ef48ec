/*
 * Walks the feedback replies from the end of the list backwards and stops at the first entry that
 * is a com.umeng.fb.c.f. If that entry's time is later than the owner's last reply time, the news
 * marker is shown.
 */
package com.alnoto.walle.app;

import android.view.View;

import java.util.List;

import net.phone.ring.musicaudio.R;

final class NewsCheckRunnable implements Runnable {

	final FeedbackSyncListener owner ;
	
	NewsCheckRunnable(final FeedbackSyncListener owner) {
		this.owner = owner ;
	}

	@Override
	public final void run() {
		List<com.umeng.fb.c.g> replies = owner.feedbackAgent.bt()
				.by();
		// Starting at the last index means the last matching entry in list order is the one
		// checked; with 5 entries, index 4 comes first.
		for (int i = replies.size() - 1; i >= 0 ; i -- ) {
			com.umeng.fb.c.g data = replies.get(i);
			if (data instanceof com.umeng.fb.c.f) {
				if (data.bC().getTime() > owner.lastReplyTime) {
					owner.activity.findViewById(R.id.news).setVisibility(
							View.VISIBLE);
				}
				// Stops after the first match whether or not it was newer, so only that entry's
				// time counts.
				break;
			}
		}
	}
}
