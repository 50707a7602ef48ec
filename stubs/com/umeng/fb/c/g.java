/*
 * Stand-in for the umeng feedback SDK's reply, which can't be had here: a message and its time.
 */
package com.umeng.fb.c;

import java.util.Date;

public class g {
	public final String text;
	private final Date date;

	public g(String text, Date date) {
		this.text = text;
		this.date = date;
	}

	public final Date bC() {
		return date;
	}
}
