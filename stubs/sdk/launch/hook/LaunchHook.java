/*
 * Stand-in for an outside launch hook, which can't be had here: it only logs the attach.
 */
package sdk.launch.hook;

import android.app.Activity;
import android.util.Log;

public final class LaunchHook {
	public static void attach(Activity activity) {
		Log.i("LaunchHook", "attach " + activity.getClass().getSimpleName());
	}
}
