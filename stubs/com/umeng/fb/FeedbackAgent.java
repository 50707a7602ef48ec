/*
 * Stand-in for the umeng feedback SDK and its server, which can't be had here. The one
 * conversation lives in memory for the whole process.
 */
package com.umeng.fb;

import android.content.Context;

public final class FeedbackAgent {
	private static final Conversation conversation = new Conversation();

	public FeedbackAgent(Context context) {
	}

	public Conversation bt() {
		return conversation;
	}
}
