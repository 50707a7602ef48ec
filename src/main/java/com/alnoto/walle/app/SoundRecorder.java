/*
 * The record button starts a RecordThread that writes to recordedFile. Stopping clears
 * isRecording, waits for the thread to end, then sends the file's path to MagicSoundActivity for a
 * result. That result goes back to a calling RingEditActivity or opens a new one. The menu opens a
 * popup whose two items start the recordings list or the about screen. Feedback and update checks
 * run when the screen is created.
 */
package com.alnoto.walle.app;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.umeng.fb.FeedbackAgent;

import java.io.File;

import net.phone.ring.musicaudio.R;

/**
 * The main screen: records the voice into a WAV file. A recording goes through the effects screen,
 * then to the editor that called, or to a new one. The handle at the bottom opens the editor.
 */
public class SoundRecorder extends BaseActivity implements View.OnClickListener {

	/**
	 * The long stored under this key is handed to both feedback listeners.
	 */
	static final String KNOWN_FEEDBACK = "known_unread_feedback_timestamp";

	/**
	 * Marked volatile so a change made on the UI thread is seen by other threads without locking.
	 */
	volatile boolean isRecording;
	File recordedFile;
	PrefsStore preferences;
	View contentView;
	private GestureDetector gestureDetector;
	private FeedbackAgent feedbackAgent;
	private RecordThread recordThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorder);
		preferences = new PrefsStore(this);
		gestureDetector = new GestureDetector(this, new RecorderGestureListener(this));
		findViewById(R.id.record).setOnClickListener(this);
		findViewById(R.id.menu).setOnClickListener(this);
		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.bt().sync(new FeedbackSyncListener(this, feedbackAgent, preferences.getLong(KNOWN_FEEDBACK)));
		checkForUpdate(false, new UpdateCheckListener(this));
		// The handle deletes this file when it returns to the editor, even before any recording.
		nameRecordedFile();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The gesture detector sees every touch first, and a gesture it consumes never reaches the
		// views.
		return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.record) {
			if (isRecording) {
				stopRecording();
			} else {
				startRecording();
			}
		} else if (id == R.id.menu) {
			findViewById(R.id.dim).setVisibility(View.VISIBLE);
			// The popup view is inflated anew on each menu tap, so its item listeners are set each
			// time.
			contentView = getLayoutInflater().inflate(R.layout.recorder_menu, null);
			contentView.findViewById(R.id.my_music).setOnClickListener(this);
			contentView.findViewById(R.id.about).setOnClickListener(this);
			showPopup(contentView, findViewById(R.id.menu), new RecorderDismissListener(this));
			feedbackAgent.bt().sync(new FeedbackChecker(this, feedbackAgent, preferences.getLong(KNOWN_FEEDBACK)));
		} else {
			// Any other id is one of the popup's items, and the popup closes before the next
			// screen starts.
			dismissPopup();
			startActivity(new Intent(this, id == R.id.my_music ? RecorderListActivity.class : AboutActivity.class));
		}
	}

	private void startRecording() {
		// A new name is taken before the thread starts, so the previous recording's file is not
		// written over.
		nameRecordedFile();
		isRecording = true;
		recordThread = new RecordThread(this);
		recordThread.start();
		((ImageButton) findViewById(R.id.record)).setImageResource(R.drawable.record_stop);
	}

	/** Each recording gets a file of its own. */
	private void nameRecordedFile() {
		// Uses the external cache when there is one, else the internal cache. The millisecond
		// timestamp keeps names apart.
		File folder = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		recordedFile = new File(folder, "record-" + System.currentTimeMillis() + ".wav");
	}

	private void stopRecording() {
		isRecording = false;
		try {
			// join waits until the thread ends, so the file is complete before its path is handed
			// on. An interrupt sets the flag again and the code goes on.
			recordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		((ImageButton) findViewById(R.id.record)).setImageResource(R.drawable.record);
		Intent intent = new Intent(this, MagicSoundActivity.class);
		intent.setData(Uri.parse(recordedFile.getAbsolutePath()));
		startActivityForResult(intent, 1);
	}

	/** The recording with its effect goes to the editor. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// getCallingActivity is non-null only when this screen was started for a result. When the
		// caller is the editor, the data goes back to it instead of stacking a second editor.
		if (new ComponentName(getApplicationContext(), RingEditActivity.class).equals(getCallingActivity())) {
			setResult(RESULT_OK, data);
			finish();
		} else {
			// putExtras copies every extra of the result, so whatever the effects screen set
			// reaches the editor with the file URI.
			startActivity(new Intent(this, RingEditActivity.class).setData(data.getData()).putExtras(data));
		}
	}
}
