/*
 * Stand-in for the umeng update SDK's answer, which can't be had here: the version on offer.
 */
package com.umeng.b;

public final class f {
	public final String oM;

	public f(String version) {
		oM = version;
	}
}
