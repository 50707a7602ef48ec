package com.alnoto.walle.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends a file to WeChat, which lets the user pick the friends to send it to.
 */
public final class WechatShare {

	public static final String PACKAGE = "com.tencent.mm";

	final Context context;

	WechatShare(Context context) {
		this.context = context;
	}

	/** The text, when there is one, goes with the file. */
	public void share(String path, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("audio/*");
		intent.setPackage(PACKAGE);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(intent);
	}
}
