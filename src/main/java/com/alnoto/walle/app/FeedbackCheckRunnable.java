package com.alnoto.walle.app;

import android.view.View;

import java.util.List;

import net.phone.ring.musicaudio.R;

/*
 * Thread to check new feedback replies
 */
final class FeedbackCheckRunnable implements Runnable {
	final FeedbackChecker owner;
	FeedbackCheckRunnable(FeedbackChecker owner) {
		this.owner = owner;
	}
	public final void run() {
		List<com.umeng.fb.c.g> replys = owner.agent.bt().by();

		if(replys.size() > 0) {
			for(int i=replys.size()-1; i>=0; i--) {
				if(replys.get(i) instanceof com.umeng.fb.c.f) {
					if(replys.get(i).bC().getTime() > owner.knownTimestamp) {
						// new time stamp found, save time of the last reply
						long timeStamp = replys.get(replys.size() - 1)
								.bC().getTime();
						owner.host.preferences.putLong("known_unread_feedback_timestamp",
										timeStamp).commit();
						// display news icon
						owner.host.contentView.findViewById(
								R.id.news).setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}
	}
}
