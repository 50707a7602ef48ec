package com.alnoto.walle.share;

import android.content.Context;

/**
 * Makes the share for a target.
 */
public final class ShareFactory {

	public static WechatShare create(ShareTarget target, Context context) {
		// WeChat's friends are the only target.
		return new WechatShare(context);
	}
}
