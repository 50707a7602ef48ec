/*
 * Stand-in for the umeng update SDK's listener, which can't be had here: it hears the answer of
 * an update check.
 */
package com.umeng.b;

public interface e {
	/** status 0: a newer version is offered in info; 1: none. */
	void b(int status, f info);
}
