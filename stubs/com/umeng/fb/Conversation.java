/*
 * Stand-in for the umeng feedback SDK's conversation, which can't be had here: its replies are
 * kept in memory, and a sync hands them to the listener.
 */
package com.umeng.fb;

import com.umeng.fb.c.g;

import java.util.ArrayList;
import java.util.List;

public final class Conversation {
	private final List<g> replies = new ArrayList<>();

	public List<g> by() {
		return replies;
	}

	public void sync(SyncListener listener) {
		listener.onSynced(replies);
	}
}
