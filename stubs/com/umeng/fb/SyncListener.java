/*
 * Stand-in for the umeng feedback SDK's sync listener, which can't be had here.
 */
package com.umeng.fb;

import com.umeng.fb.c.g;

import java.util.List;

public interface SyncListener {
	void onSynced(List<g> replies);
}
