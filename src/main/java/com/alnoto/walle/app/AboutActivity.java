package com.alnoto.walle.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.phone.ring.musicaudio.R;

/**
 * The app's name and version, and its update row. Opening the screen checks for an update quietly;
 * a tap on the row checks with the progress shown and tells the result.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	View updateView;
	PrefsStore preferences;
	LoadingDialog progressDialog;
	com.umeng.b.f updateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		preferences = new PrefsStore(this);
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.version)).setText(getString(R.string.about_version, version));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		updateView = findViewById(R.id.update);
		updateView.setOnClickListener(this);
		checkForUpdate(false, new AboutUpdateListener(this));
	}

	@Override
	public void onClick(View v) {
		progressDialog = new LoadingDialog(this);
		progressDialog.show();
		checkForUpdate(true, new AboutUpdateListener(this));
	}

	void onProgressDismissed() {
		progressDialog = null;
	}

	void showUpdateDialog() {
		showDialog(getString(R.string.update_title), getString(R.string.update_message, updateInfo.oM), null);
	}
}
