/*
 * Receives the result of an update check for AboutActivity, closes its progress dialog, stores the
 * update info on the activity, and then either schedules UI work or hides the update indicator
 * depending on the status code. When an update is found it records the version in preferences and
 * chooses between a dialog and a quiet indicator based on whether the check was manual.
 */
package com.alnoto.walle.app;

import android.view.View;

import net.phone.ring.musicaudio.R;

/**
 * Handles update check results for the About screen. Status 0 means an update exists, 1 means
 * none, 2 means no Wi-Fi, and 3 means a timeout.
 */
final class AboutUpdateListener implements com.umeng.b.e {

	final AboutActivity activity ;
	
	AboutUpdateListener(final AboutActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void b(int updateStatus, com.umeng.b.f updateInfo) {
		// The dialog is dismissed before the switch, so it closes for every status, including an
		// unknown one.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			activity.onProgressDismissed() ;
		}
		activity.updateInfo = updateInfo ;
		switch (updateStatus) {
			case 0 : {
				// UpdateNewsRunnable later compares against this stored version to decide whether
				// to show the news marker; commit writes synchronously.
				activity.preferences.putString("known_update_version", updateInfo.oM)
						.commit();
				if (activity.manualUpdateCheck) {
					// 有更新
					activity.runOnUiThread(new IndiUpdateRunnable(this));
				} else {
					// Automatic checks only light the indicator and news marker instead of opening
					// a dialog.
					activity.runOnUiThread(new IndiNewsRunnable(this));
				}
				break;
			}
			case 1 : // 没有更新
				if (activity.manualUpdateCheck) {
					activity.showMessage("没有更新");
				}
				// Statuses 1 to 3 always hide the indicator, but the message toast appears only
				// for manual checks.
				activity.updateView.findViewById(R.id.indi).setVisibility(View.GONE);
				break;
			case 2 :// 没有wifi连接， 只在wifi下更新
				if (activity.manualUpdateCheck) {
					activity.showMessage("没有wifi连接， 只在wifi下更新");
				}
				activity.updateView.findViewById(R.id.indi).setVisibility(View.GONE);
				break;
			case 3 :// 超时
				if (activity.manualUpdateCheck) {
					activity.showMessage("超时");
				}
				activity.updateView.findViewById(R.id.indi).setVisibility(View.GONE);
				break;
			default :
		}
	}

}
