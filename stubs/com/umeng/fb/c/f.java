/*
 * Stand-in for the umeng feedback SDK's developer reply, which can't be had here.
 */
package com.umeng.fb.c;

import java.util.Date;

public final class f extends g {
	public f(String text, Date date) {
		super(text, date);
	}
}
