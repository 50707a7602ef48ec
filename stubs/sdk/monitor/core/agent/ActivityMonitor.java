/*
 * Stand-in for an outside activity monitor, which can't be had here: it only logs the start.
 */
package sdk.monitor.core.agent;

import android.app.Activity;
import android.util.Log;

public final class ActivityMonitor {
	public static void start(Activity activity) {
		Log.i("ActivityMonitor", "start " + activity.getClass().getSimpleName());
	}
}
