package com.alnoto.walle;

import android.app.Application;
import android.content.pm.PackageManager;

import com.alnoto.walle.app.ImageCache;
import com.alnoto.walle.share.WechatShare;

/**
 * Holds what every screen shares: the bitmap cache, and whether WeChat is there to share to.
 */
public class WalleApplication extends Application {

	private static final ImageCache imageCache = new ImageCache();

	/**
	 * True when WeChat is installed. The editor hides its share button otherwise.
	 */
	public static boolean wechatAvailable;

	public static ImageCache getImageCache() {
		return imageCache;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			getPackageManager().getPackageInfo(WechatShare.PACKAGE, 0);
			wechatAvailable = true;
		} catch (PackageManager.NameNotFoundException e) {
			wechatAvailable = false;
		}
	}
}
