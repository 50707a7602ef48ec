package com.alnoto.walle.share;

/**
 * Where a saved sound can be shared to.
 */
public enum ShareTarget {
	WX_FRIENDS
}
