/*
 * Runs a multi-track audio editor. The user picks a pixel range over the tracks in a
 * WaveformGroup, plays it, and saves, shares or sets it as a ringtone. Tracks load on a
 * RingLoadThread, and onTrackLoaded adds them to the waveform and to trackList. Start and end
 * markers set startPos and endPos inside 0..maxPos. Each redraw calls waveformDraw, which calls
 * updateViews; that moves offset toward targetOffset, places the markers and invalidates the
 * waveform, so the next draw repeats the step. Player start and stop run as runnables on the
 * "play-operator" HandlerThread. Saving runs on SaveAudioThread, and the result is handed back
 * through notifySaveComplete to a MediaStore insert or update.
 */
package com.alnoto.walle.app;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.a.a_2;
import com.alnoto.walle.WalleApplication;
import com.alnoto.walle.playback.AudioPlayer;
import com.alnoto.walle.playback.PlaySource;
import com.alnoto.walle.playback.TrackPlayer;
import com.alnoto.walle.share.ShareFactory;
import com.alnoto.walle.share.ShareTarget;
import com.alnoto.walle.share.WechatShare;
import com.alnoto.walle.sound.SoundFile;
import com.alnoto.walle.widget.MarkerListener;
import com.alnoto.walle.widget.MarkerView;
import com.alnoto.walle.widget.SoundEffectsView;
import com.alnoto.walle.widget.TrackViewListener;
import com.alnoto.walle.widget.WaveformGroup;
import com.alnoto.walle.widget.WaveformView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import net.phone.ring.musicaudio.R;

import sdk.monitor.core.agent.ActivityMonitor;

import sdk.launch.hook.LaunchHook;

/**
 * Receives the waveform callbacks through TrackViewListener and the marker callbacks through
 * MarkerListener; every one of them ends by changing the pixel fields below and most call
 * updateViews.
 */
public class RingEditActivity extends BaseActivity implements TrackViewListener, MarkerListener {
	/**
	 * Also read by the static helpers, which log under this tag for the activity passed to them.
	 */
	protected String TAG = "RingEditActivity";

	// 缓存
	private ImageCache imageCache = WalleApplication.getImageCache();

	/**
	 * Holds the track views and does every conversion between pixels, seconds, milliseconds and
	 * frames used here, at the current zoom.
	 */
	WaveformGroup waveform;

	/**
	 * Set to the current time by loadFile when a load begins, together with the two fields below.
	 */
	private long loadStartedAt;
	long lastUpdateAt;
	boolean loading;

	/**
	 * Extension of the last loaded name, including its dot; it is empty when the name has no dot.
	 */
	private String fileExtension;
	AudioPlayer player;

	/**
	 * True while the whole selection plays through RingPlayRunnable; previewing is true instead
	 * while a single track plays from previewTrack, and stopPlayback clears both.
	 */
	private boolean playing;
	private boolean previewing;

	private ImageButton playButton;
	private TextView saveButton;
	private SeekBar fadeInSeekBar;
	private SeekBar fadeOutSeekBar;
	/**
	 * Comes from isSmartBarDevice; when true, actions come from the options menu and the on-screen
	 * option bar is hidden.
	 */
	private boolean menuEnabled;

	private Uri lastUri;

	/**
	 * Shared by loading and saving; each of them creates a new dialog and stores it here, so the
	 * callbacks dismiss whichever one was created last.
	 */
	LoadingDialog progressDialog;

	/**
	 * trackList, trackPaths and trackTypes are indexed together: removeTrack removes the same
	 * position from all three, and editTrackEffect reads the type and the path at one index.
	 */
	ArrayList<SoundFile> trackList = new ArrayList<>();
	ArrayList<String> trackPaths = new ArrayList<>();
	ArrayList<Integer> trackTypes = new ArrayList<>();
	/**
	 * Extension given to every output path that save and saveTrack build.
	 */
	private String defaultExtension = ".mp3";

	// add track
	View addButton;
	SoundEffectsView effectsList;
	TextView infoText;

	/**
	 * Icon for the next track to finish loading; onTrackLoaded hands it to the waveform and then
	 * clears it.
	 */
	Drawable pendingIcon;
	// 增加效果
	private int effectIndex;

	private TextView durationText;

	float density;
	MarkerView startMarker;
	MarkerView endMarker;
	/**
	 * Full-screen overlay shown behind popups and guides; a click on it goes to DimClickListener.
	 */
	View dimView;

	/**
	 * True while arrow keys move a marker; waveformDraw then stops driving the offset animation
	 * until markerKeyUp clears it.
	 */
	private boolean markerDragging;
	/**
	 * X of the last touch-down, shared by waveform drags, marker drags and the tap check in
	 * waveformTouchEnd.
	 */
	private float touchStartX;

	/**
	 * Pixel insets set from the density in initViews; they line each marker image up with its
	 * position on the waveform.
	 */
	private int markerLeftPad;
	private int endMarkerRightPad;
	private int fadeInPad;
	private int markerBottomPad;

	/**
	 * offset is the current horizontal scroll in content pixels; targetOffset is where updateViews
	 * is easing it to; scrollStartOffset and the two marker fields are captured at touch-down so
	 * that moves are applied relative to them.
	 */
	private int offset;
	private int targetOffset;
	private int scrollStartOffset;
	private int startMarkerAtTouch;
	private int endMarkerAtTouch;

	/**
	 * minOffset comes from the waveform; viewWidth is measured in waveformDraw and stays 0 until
	 * the first draw, so the centring math before then uses half of 0.
	 */
	private int minOffset;
	private int viewWidth;

	/**
	 * Compared with the time of touch-up so that a touch shorter than 300 ms counts as a tap.
	 */
	private long touchDownTime;
	private GestureDetector gestureDetector;

	/**
	 * Player start and stop calls are posted here so they run off the UI thread and in the order
	 * they were posted.
	 */
	private HandlerThread playerThread;
	private Handler playerHandler;
	/**
	 * Created in onCreate, so it posts to the main thread; the runnables that touch views use it.
	 */
	Handler mHandler;
	/**
	 * True during a finger drag; clampOffset ignores requests and updateViews skips the offset
	 * easing while it is set.
	 */
	boolean scrolling;

	/**
	 * The two marker flags record whether each marker is drawn opaque; updateViews hides a marker
	 * with alpha 0 and shows it again through a posted runnable.
	 */
	boolean guidesShowing;
	boolean startMarkerVisible;
	boolean endMarkerVisible;
	/**
	 * Selection start, selection end and total length, in pixels at the current zoom; the handlers
	 * below clamp them so that 0 <= startPos <= endPos <= maxPos.
	 */
	int startPos;
	int endPos;
	int maxPos;

	// playback range
	int playStartSample;
	int playEndSample;
	int playOffset;

	/**
	 * Maps a loaded track path to the path of its origin file; re-editing an effect and onDestroy
	 * both look it up.
	 */
	HashMap<String, String> originNames = new HashMap<>();

	// index of the track being replaced, -1 to append a new one
	int editIndex = -1;

	/**
	 * Fade progress comes from the seek bars as 0..100; the handle widths are derived from it in
	 * updateViews.
	 */
	int fadeInHandleX;
	int fadeInProgress;
	int fadeOutHandleX;
	int fadeOutProgress;
	/**
	 * Kept in a field so that initViews can restore the info text after a configuration change
	 * rebuilds the layout.
	 */
	String infoString = "";
	/**
	 * When disableArtist clears this, registerSavedFile leaves the artist column out of the
	 * MediaStore row.
	 */
	boolean includeArtist = true;

	/**
	 * Pixels per frame times 30; updateViews applies it and decays it by 80 each call until it
	 * reaches 0.
	 */
	int flingVelocity;
	/**
	 * Title of the last save; saving again under the same title while the file exists overwrites
	 * that file rather than making a new one.
	 */
	private String recordingTitle;
	/**
	 * Starts true and is cleared by any edit; it enables the save button and, with trackPaths,
	 * decides whether back exits without asking.
	 */
	boolean saved = true;
	/**
	 * Bit mask read by applyRingtoneDefaults: 1 sets the phone ringtone, 2 the notification sound,
	 * 4 the alarm.
	 */
	int saveActions = 0;

	// guides
	boolean newFile;
	/**
	 * MediaStore row of the last save; an overwrite of the same file updates this row instead of
	 * inserting a new one.
	 */
	Uri savedUri;
	PopupWindow myMusicGuide;
	PopupWindow addTrackGuide;
	Runnable pendingRunnable;

	/**
	 * sharingToWechat stays true from the share tap until finishSave or a failed saveTrack clears
	 * it, so repeated taps are ignored in the meantime.
	 */
	String shareFilePath;
	boolean sharingToWechat;

	/**
	 * Dispatches the three editor actions; onOptionsItemSelected calls it only when menuEnabled is
	 * true.
	 */
	final void handleMenuAction(int id) {
		if (id == R.id.edit_save) {
			if (trackList.size() > 0) {
				a_2.d(this, "save");
				// Clearing the mask means registerSavedFile sets no default ringtone after a plain
				// save.
				saveActions = 0;
				saveTrack(true);
			} else {
				toastShort(R.string.prompt_no_content);
			}

		} else if (id == R.id.edit_share_wechat) {
			if (sharingToWechat) {
				return;
			}
			if (trackList.size() > 0) {
				sharingToWechat = true;
				HashMap<String, String> map = new HashMap<>();
				map.put("effect_name", "RingEditActivity");
				a_2.a(this, "wechat", map);
				// Without the dialog, saveTrack saves as music under the current or generated
				// title, or copies the existing file when it is already saved.
				saveTrack(false);
			} else {
				toastShort(R.string.prompt_no_content);
			}

		} else if (id == R.id.edit_settings) {
			if (this.trackList.size() > 0) {
				// Playback is stopped before the popup opens; the three set-as buttons share one
				// SetAsClickListener.
				if (this.playing || this.previewing) {
					this.stopPlayback();
				}
				this.saveActions = 0;
				findViewById(R.id.editor_top).startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_out));
				this.dimView.setVisibility(View.VISIBLE);
				View popupView = getLayoutInflater().inflate(R.layout.popup_option_setas, null);
				this.showPopup(popupView, findViewById(R.id.editor_top), this.dismissListener);
				View.OnClickListener setListener = new SetAsClickListener(this);

				popupView.findViewById(R.id.setas_alarm).setOnClickListener(setListener);
				popupView.findViewById(R.id.setas_incoming).setOnClickListener(setListener);
				popupView.findViewById(R.id.setas_notification).setOnClickListener(setListener);

			} else {
				toastShort(R.string.prompt_no_content);
			}

		}
	}

	/**
	 * Storage kind chosen by buildOutputPath and flagged in registerSavedFile: 0 music, 1 alarm, 2
	 * notification, 3 ringtone.
	 */
	int ringtoneType;

	/**
	 * Clamps a pixel position into 0..maxPos; with maxPos 800, -5 gives 0 and 900 gives 800.
	 */
	private int clampPos(int position) {
		if (position < 0) {
			return 0;
		} else if (position > maxPos) {
			position = maxPos;
		}
		return position;
	}

	/**
	 * Sets only the target, not offset itself, so the view eases there over later redraws. With
	 * maxPos 1000 and viewWidth 400, a request for 900 gives 800, because the view centre may not
	 * pass maxPos. The minOffset check runs last, so it wins when the track is shorter than half
	 * the view.
	 */
	private void clampOffset(int newOffset) {
		if (!scrolling) {
			targetOffset = newOffset;
			if (targetOffset + viewWidth / 2 > maxPos) {
				targetOffset = maxPos - viewWidth / 2;
			}

			if (targetOffset < minOffset) {
				targetOffset = minOffset;
			}
		}
	}

	/**
	 * Formats a pixel position as seconds with two decimals. For 3.996 s the hundredths round to
	 * 100, which carries into the seconds and gives "4.00"; 2.05 s gives "2.05". Returns an empty
	 * string before the waveform is initialized.
	 */
	final String formatTime(int pixels) {
		if (waveform != null && waveform.isInitialized()) {
			double time = waveform.pixelsToSeconds(pixels);
			int floorTime = (int) time;
			int hundredths = (int) ((time - floorTime) * 100.0 + 0.5);
			if (hundredths >= 100) {
				floorTime++;
				hundredths -= 100;
				if (hundredths < 10) {
					hundredths *= 10;
				}
			}
			if (hundredths < 10) {
				return floorTime + ".0" + hundredths;
			}
			return floorTime + "." + hundredths;
		} else {
			return "";
		}
	}

	/**
	 * Works as a toggle: a running preview is stopped first, and a running selection play is
	 * stopped with nothing else done. The end depends on where play starts: before the start
	 * marker it plays up to the start marker, after the end marker to the end of all tracks,
	 * otherwise to the end marker.
	 */
	final synchronized void playSelection(int playHere) {
		if (trackList.size() == 0) {
			toastShort(R.string.prompt_no_content);
			return;
		}
		if (previewing) {
			stopPlayback();
		}
		if (playing) {
			stopPlayback();
			return;
		}
		playStartSample = waveform.pixelsToMillisecs(playHere);
		if (playHere < startPos) {
			playEndSample = waveform.pixelsToMillisecs(startPos);
		} else if (playHere > endPos) {
			playEndSample = waveform.pixelsToMillisecs(maxPos);
		} else {
			playEndSample = waveform.pixelsToMillisecs(endPos);
		}
		playOffset = 0;
		// The play runs on the player thread, while the flags and buttons change at once here;
		// synchronized shares one lock with stopPlayback and updateViews.
		playerHandler.post(new RingPlayRunnable(this));
		playing = true;
		updateViews();
		updatePlayButton();
	}

	String outputPath;

	/**
	 * Builds a free output file path. The public directory comes from ringtoneType, then the
	 * package name, then "/share" when ignoreType is set; if the directory can't be created, the
	 * external storage root is used. Only letters and digits of the title are kept, so "My Song!"
	 * gives MySong.mp3, then MySong1.mp3 and so on. Returns null after 100 names are taken.
	 */
	private String buildOutputPath(CharSequence title, String extension, boolean ignoreType) {
		String path = "";
		String packageName = getPackageName();
		switch (ringtoneType) {
		case 1:
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).getPath() + "/"
					+ packageName;
			break;
		case 2:
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS).getPath() + "/"
					+ packageName;
			break;
		case 3:
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getPath() + "/"
					+ packageName;
			break;
		case 0:
		default:
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() + "/"
					+ packageName;
		}
		if (ignoreType) {
			path = path + "/share";
		}

		File f = new File(path);
		f.mkdirs();
		if (!f.isDirectory()) {
			path = Environment.getExternalStorageDirectory().getPath();
		}

		String baseFileName = "";
		for (int i = 0; i < title.length(); i++) {
			if (!Character.isLetterOrDigit(title.charAt(i))) {
				continue;
			}
			baseFileName += title.charAt(i);
		}

		final int MAX_TRY = 100;
		for (int i = 0; i < MAX_TRY; i++) {
			String filename;
			if (i > 0) {
				filename = path + "/" + baseFileName + i + extension;
			} else {
				filename = path + "/" + baseFileName + extension;
			}

			// A name counts as free when opening it for reading throws, for whatever reason.
			try {
				new RandomAccessFile(new File(filename), "r").close();
				// file already exist
			} catch (Exception exception) {
				return filename;
			}
		}

		return null;
	}

	/**
	 * Shows each guide only once, tracked by a flag in prefs, and skips the add-track guide in
	 * record mode. The my-music guide is moved left by half its image width plus 20 dp. Prefs are
	 * committed only when a guide was actually shown.
	 */
	static void showGuides(RingEditActivity activity) {
		boolean shown;
		if (!activity.prefs.isFlagSet("my_music_button_guide_showed")) {
			int intrinsicWidth = activity.getResources().getDrawable(R.drawable.help_my_music_button)
					.getIntrinsicWidth();
			activity.myMusicGuide = activity.showGuide(activity.findViewById(R.id.recorder_list),
					R.drawable.help_my_music_button, -intrinsicWidth / 2 - (int) (20.0F * activity.density));
			activity.prefs.setFlag("my_music_button_guide_showed");
			shown = true;
		} else {
			shown = false;
		}
		if (!activity.recordMode && !activity.prefs.isFlagSet("add_track_guide_showed")) {
			activity.addTrackGuide = activity.showGuide(activity.addButton, R.drawable.help_add_track, 0);
			activity.prefs.setFlag("add_track_guide_showed");
			shown = true;
		}
		if (shown) {
			activity.guidesShowing = true;
			activity.prefs.commit();
		}
	}

	/**
	 * Uses request code 2; onActivityResult finishes the editor when that request returns,
	 * whatever its result.
	 */
	static void chooseContact(RingEditActivity activity, Uri uri) {
		try {
			Intent intent = new Intent("android.intent.action.EDIT", uri);
			intent.setClassName("com.alnoto.walle", "com.alnoto.walle.ChooseContactActivity");
			activity.startActivityForResult(intent, 2);
		} catch (Exception e) {
			Log.e(activity.TAG, "Couldn't open Choose Contact window");
		}
	}

	/**
	 * Runs once a track has finished loading. It appends the track, or replaces the one at
	 * editIndex, then resets pendingIcon and editIndex so the next load appends. maxPos is read
	 * after refreshLayout so that it covers the new track. Only the first track sets the selection
	 * to 0..15 s; with a 10 s track, endPos is clamped to maxPos.
	 */
	static void onTrackLoaded(RingEditActivity activity, SoundFile soundFile, int trackType) {
		activity.saved = false;
		if (activity.editIndex == -1) {
			activity.waveform.addTrack(soundFile, trackType, activity.pendingIcon);
			activity.trackList.add(soundFile);
		} else {
			activity.waveform.replaceTrack(activity.editIndex, soundFile, activity.pendingIcon);
			activity.trackList.set(activity.editIndex, soundFile);
		}
		activity.pendingIcon = null;
		activity.editIndex = -1;
		Log.d("WallE", "" + soundFile);
		activity.waveform.refreshLayout();
		activity.maxPos = activity.waveform.getMaxPos();
		activity.scrolling = false;
		activity.flingVelocity = 0;
		// first track: select the first 15 seconds
		if (activity.trackList.size() == 1) {
			activity.startPos = activity.waveform.secondsToPixels(0.0);
			activity.endPos = activity.waveform.secondsToPixels(15.0);
		}
		if (activity.endPos > activity.maxPos) {
			activity.endPos = activity.maxPos;
		}
		// The format, rate and bitrate come from the file just loaded, but the time is
		// formatTime(maxPos), the length of all tracks together.
		activity.infoString = soundFile.getFormat() + ", " + soundFile.getSampleRate() + " Hz, "
				+ soundFile.getBitrateKbps() + " kbps, " + activity.formatTime(activity.maxPos) + " "
				+ activity.getResources().getString(R.string.time_seconds);
		activity.infoText.setText(activity.infoString);
		activity.updateViews();
		if (activity.recordMode) {
			activity.mHandler.post(new SingleTrackRunnable(activity));
		}
	}

	/**
	 * Entry point used by the save thread to hand over a finished file.
	 */
	static void notifySaveComplete(RingEditActivity activity, CharSequence title, int duration, File outputFile) {
		activity.finishSave(title, duration, outputFile);
	}

	/**
	 * Writes the saved file into MediaStore with exactly one of the four type flags set, matching
	 * ringtoneType. Next comes the follow-up: any pending saveActions are applied; type 3 opens
	 * SaveActionDialog, which answers through AfterSaveHandler; type 2 shows nothing; types 0 and
	 * 1 show a success toast.
	 */
	static void registerSavedFile(RingEditActivity activity, CharSequence title, String path, File outputFile,
			int duration) {
		long length = outputFile.length();
		String artist = "" + activity.getResources().getText(R.string.artist_name);
		ContentValues values = new ContentValues();
		values.put("_data", path);
		values.put("title", title.toString());
		values.put("_size", Long.valueOf(length));
		values.put("mime_type", "audio/mpeg");
		if (activity.includeArtist) {
			values.put("artist", artist);
		}
		values.put("duration", Integer.valueOf(duration));
		values.put("is_ringtone", Boolean.valueOf(activity.ringtoneType == 3));
		values.put("is_notification", Boolean.valueOf(activity.ringtoneType == 2));
		values.put("is_alarm", Boolean.valueOf(activity.ringtoneType == 1));
		values.put("is_music", Boolean.valueOf(activity.ringtoneType == 0));
		Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
		// When the save overwrote the file of the previous save, its existing row is updated
		// instead of a duplicate being inserted.
		if (!activity.newFile && activity.savedUri != null) {
			activity.getContentResolver().update(activity.savedUri, values, null, null);
		} else {
			activity.savedUri = activity.getContentResolver().insert(contentUri, values);
		}
		activity.setResult(RESULT_OK, new Intent().setData(activity.savedUri));
		if (activity.saveActions > 0) {
			activity.applyRingtoneDefaults();
		} else if (activity.ringtoneType != 0 && activity.ringtoneType != 1) {
			if (activity.ringtoneType != 2) {
				Message message = Message.obtain(new AfterSaveHandler(activity));
				new SaveActionDialog(activity, message).show();
			}
		} else {
			activity.toastShort(R.string.save_success_message);
		}
	}

	/**
	 * When a share is pending, the share starts on shareFilePath right away, the flag is cleared,
	 * and WechatShareRunnable receives the completion runnable on its own thread before the dialog
	 * is dismissed. Otherwise the completion runnable is posted to the UI thread.
	 */
	private void finishSave(CharSequence title, int duration, File outputFile) {
		Log.i(TAG, "progress: complete");

		Runnable runnable = new SaveCompleteRunnable(this, title, outputFile, duration);

		if (sharingToWechat) {
			WechatShare wechatShare = (WechatShare) ShareFactory.create(ShareTarget.WX_FRIENDS, this);
			wechatShare.share(shareFilePath, null);
			sharingToWechat = false;

			new Thread(new WechatShareRunnable(this, outputFile, runnable)).start();
			progressDialog.dismiss();

		} else {
			mHandler.post(runnable);
		}
	}

	/**
	 * Reuses outputPath and overwrites it when the title matches the last save and the file still
	 * exists; otherwise it builds a new unique path. The duration is rounded to whole seconds: a
	 * selection from 2.3 s to 17.8 s gives 15.5 + 0.5, which is 16. The dialog can't be cancelled
	 * while SaveAudioThread writes.
	 */
	final void save(CharSequence title) {
		if (title.toString().equals(this.recordingTitle) && FileUtils.exists(outputPath)) {
			newFile = false;
		} else {
			recordingTitle = title.toString();
			outputPath = buildOutputPath(title, defaultExtension, false);
			newFile = true;
		}
		if (outputPath == null) {
			reportErrorResource(new Exception(), R.string.no_unique_filename);
			return;
		}
		double startTime = waveform.pixelsToSeconds(startPos);
		double endTime = waveform.pixelsToSeconds(endPos);
		waveform.secondsToFrames(startTime);
		waveform.secondsToFrames(endTime);
		int duration = (int) (endTime - startTime + 0.5);

		progressDialog = new LoadingDialog(this);
		progressDialog.setTitle(R.string.progress_dialog_saving);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread saveThread = new SaveAudioThread(this, startTime, duration, title);
		saveThread.start();
	}

	/**
	 * Shows an image popup below the anchor, dims the screen and lets an outside touch dismiss it;
	 * HelpDismissListener handles the dismissal. Returns the popup so the caller can keep it and
	 * dismiss it later.
	 */
	final PopupWindow showGuide(View anchorView, int imageId, int xOffset) {
		PopupWindow guide = new PopupWindow(this);
		guide.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView contentView = (ImageView) View.inflate(this, R.layout.help_popup, null);
		contentView.setImageResource(imageId);
		contentView.setVisibility(View.VISIBLE);
		guide.setContentView(contentView);
		guide.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		guide.setOutsideTouchable(true);
		guide.setOnDismissListener(new HelpDismissListener(this));
		this.showDim(true);
		guide.showAsDropDown(anchorView, xOffset, 0);
		return guide;
	}

	/**
	 * Starts the background load of one file with a progress dialog that can't be cancelled;
	 * RingLoadCallback reports progress and the result. For "/sdcard/a.b/c.mp3", the last dot
	 * gives ".mp3".
	 */
	private void loadFile(String name, int trackType) {
		File f = new File(name);
		// A name with no dot has no extension, which RingLoadThread reports.
		String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'), name.length());
		fileExtension = extension;

		// Set the loading flag
		loadStartedAt = System.currentTimeMillis();
		lastUpdateAt = System.currentTimeMillis();
		loading = true;

		progressDialog = new LoadingDialog(this);
		progressDialog.setTitle(R.string.progress_dialog_loading);
		progressDialog.setCancelable(false);
		progressDialog.show();

		RingLoadCallback loadCallback = new RingLoadCallback(this);
		RingLoadThread loadThread = new RingLoadThread(this, name, loadCallback, f, trackType);
		loadThread.start();
	}

	// deletes the external cache once it grows beyond 1 MB
	private void clearCache() {
		File cacheDir = getExternalCacheDir();
		if (cacheDir != null) {
			// Only plain files at the top level are counted and deleted, and all of them go at
			// once; subdirectories are left alone.
			File[] files = cacheDir.listFiles();
			if (files != null) {
				long totalSize = 0L;
				for (File file : files) {
					if (file.isFile()) {
						totalSize += file.length();
					}
				}
				if (totalSize > 1048576L) {
					Log.d(TAG, "cache size:" + totalSize);
					for (File file : files) {
						if (file.isFile()) {
							file.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Analytics label for each track type; the trackType of an add-track result indexes it, so it
	 * must be 0 to 3.
	 */
	static String[] TRACK_TYPES = { "type_song", "type_recording", "type_preload", "type_single" };

	/**
	 * Request 3 adds a track, and onCreate also sends its launch intent here as one. Request 4
	 * replaces an edited effect track. Request 2 follows the contact chooser and request 1
	 * finishes unless it gets RESULT_OK with data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3 && data != null && data.getData() != null) {
			int trackType = data.getIntExtra("track_type", -1);
			String path = data.getData().toString();
			if (trackType != -1 && !TextUtils.isEmpty(path)) {
				// Type 1 tracks keep their origin file and an icon; the icon comes from the image
				// cache, else decoded from its file, else the filter_none default.
				if (trackType == 1) {
					String originName = data.getStringExtra("origin_filename");
					if (originName != null) {
						originNames.put(path, originName);
					}

					String extra_icon = data.getStringExtra("extra_icon");
					Bitmap bitmap;
					if (extra_icon == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_none);
					} else {
						bitmap = imageCache.get(extra_icon) != null ? imageCache.get(extra_icon)
								: BitmapFactory.decodeFile(extra_icon);

					}
					pendingIcon = new BitmapDrawable(getResources(), bitmap);
					effectIndex = data.getIntExtra("effect_index", 0);
				}

				loadFile(path, trackType);

				// analytics
				a_2.a(this, "add_track", TRACK_TYPES[trackType]);
			}

		} else if (requestCode == 4 && data != null) {
			String path = data.getData().toString();
			String originName = data.getStringExtra("origin_filename");
			if (originName != null) {
				originNames.put(path, originName);
			}

			String extra_icon = data.getStringExtra("extra_icon");
			Bitmap bitmap;
			if (extra_icon == null) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_none);
			} else {
				bitmap = imageCache.get(extra_icon) != null ? imageCache.get(extra_icon)
						: BitmapFactory.decodeFile(extra_icon);
			}
			pendingIcon = new BitmapDrawable(getResources(), bitmap);
			// Setting editIndex makes onTrackLoaded replace this track instead of appending one.
			editIndex = data.getIntExtra("track_index", -1);
			effectIndex = data.getIntExtra("effect_index", 0);

			// The old processed file goes only now that its replacement is here.
			try {
				File f = new File(trackPaths.get(editIndex));
				f.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Results of the effects screen are always loaded as type 1, so they can be edited
			// again.
			loadFile(path, 1);

			// analytics
			a_2.d(this, "change_track_effect");

		} else if (requestCode == 2) {
			finish();

		} else if (requestCode == 1) {
			if (resultCode != RESULT_OK) {
				finish();
			} else if (data == null) {
				finish();
			}
		}
	}

	/**
	 * A back press first closes any open popup; it then exits freely if nothing is unsaved or
	 * there are no tracks, and otherwise asks for confirmation.
	 */
	@Override
	public void onBackPressed() {
		if (dismissPopup()) {
			return;
		}
		if (saved || trackPaths.size() == 0) {
			super.onBackPressed();
			return;
		}
		showDialogWithButtons(getString(R.string.title_exit_without_save), getString(R.string.message_exit_without_save), new ExitConfirmListener(this), getString(R.string.confirm_exit), getString(R.string.dialog_cancel));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The zoom level is read before initViews rebuilds the layout and is passed to
		// ConfigChangeRunnable, which runs 500 ms later.
		final int zoomLevel = waveform.getZoomLevel();
		super.onConfigurationChanged(newConfig);
		initViews();
		mHandler.postDelayed(new ConfigChangeRunnable(this, zoomLevel), 500L);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		LaunchHook.attach(this);
		ActivityMonitor.start(this);

		menuEnabled = isSmartBarDevice();

		// The player thread must be running before any play or stop runnable is posted to
		// playerHandler.
		playerThread = new HandlerThread("play-operator");
		playerThread.start();
		playerHandler = new Handler(playerThread.getLooper());

		lastUri = null;
		playing = false;
		Intent intent = getIntent();
		String filename = intent.getDataString();
		int trackType = intent.getIntExtra("track_type", -1);

		// Type 3 launches the editor in record mode, which skips the add-track guide and posts
		// SingleTrackRunnable after a load.
		if (trackType == 3) {
			recordMode = true;
		}

		markerDragging = false;
		mHandler = new Handler();

		prefs = new PrefsStore(getApplicationContext());

		initViews();

		// Without a track in the intent, InitRunnable runs after 500 ms; otherwise the intent is
		// handled as an add-track result.
		if (trackType == -1 || TextUtils.isEmpty(filename)) {
			mHandler.postDelayed(new InitRunnable(this), 500L);

		} else {
			// The intent carries what an added track's result does: a recording's icon and origin too.
			onActivityResult(3, RESULT_OK, intent);
		}

		// The player is created after initViews; that is harmless because updateViews reads it
		// only while playing or previewing, and both are still false.
		player = new TrackPlayer();
		player.setListener(new PlayerListener(this));

		// ArtistCheckRunnable runs on its own thread, off the UI thread.
		new Thread(new ArtistCheckRunnable(this)).start();

		gestureDetector = new GestureDetector(this, new GestureListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menuEnabled) {
			getMenuInflater().inflate(R.menu.editor, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "EditActivity OnDestroy");
		// Guide popups are dismissed before the window goes away.
		if (addTrackGuide != null && addTrackGuide.isShowing()) {
			addTrackGuide.dismiss();
			addTrackGuide = null;
		}
		if (myMusicGuide != null && myMusicGuide.isShowing()) {
			myMusicGuide.dismiss();
			myMusicGuide = null;
		}

		playerThread.quit();

		if (player != null) {
			player.release();
		}
		player = null;

		// Temporary recordings are deleted together with their origin files; a SecurityException
		// ends the loop at that file.
		if (recordingFiles.size() > 0) {
			try {
				Iterator<String> iterator = recordingFiles.iterator();
				while (iterator.hasNext()) {
					String filePath = iterator.next();
					File file = new File(filePath);
					if (!file.delete()) {
						Log.e(TAG, "unable to delete recording file:" + filePath);
					}
					String originName = originNames.get(filePath);
					if (FileUtils.exists(originName)) {
						new File(originName).delete();
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		clearCache();
		super.onDestroy();
	}

	/**
	 * Paths of temporary recording files, which this activity deletes; removeTrack deletes them as
	 * well.
	 */
	HashSet<String> recordingFiles = new HashSet<>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		switch (keyCode) {
		// Space plays from the start marker, or stops playback when it is already running, since
		// playSelection toggles.
		case KeyEvent.KEYCODE_SPACE:
			playSelection(startPos);
			r = true;
			break;

		default:
			r = super.onKeyDown(keyCode, event);
			break;
		}
		return r;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (menuEnabled) {
			handleMenuAction(item.getItemId());
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		stopPlayback();
		super.onPause();
	}

	/**
	 * If the saved file was deleted while the activity was away, the edit counts as unsaved again
	 * so that save is enabled.
	 */
	@Override
	protected void onResume() {
		if (saved && trackPaths.size() > 0) {
			if (!FileUtils.exists(outputPath)) {
				saved = false;
				updateViews();
			}
		}

		super.onResume();
	}

	/**
	 * The stop itself runs on the player thread, but the flags, cursor and button change at once,
	 * so the UI already shows the stopped state.
	 */
	final synchronized void stopPlayback() {
		playerHandler.post(new StopPlaybackRunnable(this));
		waveform.setPlayback(-1);
		playing = false;
		previewing = false;
		previewView = null;
		updatePlayButton();
	}

	private void updatePlayButton() {
		if (this.playing) {
			this.playButton.setImageResource(R.drawable.edit_stop);
			this.playButton.setContentDescription(this.getResources().getText(R.string.stop));

		} else {
			this.playButton.setImageResource(R.drawable.edit_play);
			this.playButton.setContentDescription(this.getResources().getText(R.string.play));
		}
	}

	/**
	 * Hides the dim overlay and both guide views with a click sound; it does nothing unless guides
	 * are showing.
	 */
	static void closeGuides(RingEditActivity activity) {
		if (activity.guidesShowing) {
			activity.dimView.setVisibility(View.GONE);
			activity.getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);
			activity.findViewById(R.id.my_music_button_guide).setVisibility(View.GONE);
			activity.findViewById(R.id.add_track_guide).setVisibility(View.GONE);
			activity.guidesShowing = false;
		}
	}

	boolean recordMode;
	PrefsStore prefs;

	/**
	 * Does nothing when the file is already saved and no share is pending. A share of a saved file
	 * only copies it to the share folder. Otherwise it saves straight away as music, or opens
	 * FileSaveDialog, which reports the chosen name through SaveNameCallback. With no previous
	 * title, the default is "Music-" followed by the year through the minute as twelve digits.
	 */
	private void saveTrack(boolean showDialog) {
		if (playing || previewing) {
			stopPlayback();
		}

		if (startPos == endPos) {
			// Nothing of the failed request stays pending: no share, no "set as".
			sharingToWechat = false;
			saveActions = 0;
			reportError(new IllegalArgumentException(), getText(R.string.too_small_error));

		} else {

			if (!FileUtils.exists(outputPath)) {
				saved = false;
			}
			if (!saved || sharingToWechat) {
				String title = TextUtils.isEmpty(recordingTitle) ? "Music-"
						+ new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis()))
						: recordingTitle;

				if (sharingToWechat) {
					shareFilePath = buildOutputPath(title, defaultExtension, true);

					if (saved) {
						FileUtils.copy(this.outputPath, shareFilePath);
						finishSave(null, 0, null);
						return;
					}
				}

				if (!showDialog) {
					ringtoneType = 0;
					save(title);

				} else {
					Message callbackMessage = Message.obtain(new SaveNameCallback(this));

					new FileSaveDialog(this, getResources(), title, callbackMessage).show();
				}

			}
		}
	}

	/**
	 * Clears includeArtist and returns a constant false.
	 */
	static boolean disableArtist(RingEditActivity activity) {
		activity.includeArtist = false;
		return false;
	}

	static void saveWithoutDialog(RingEditActivity activity) {
		activity.saveTrack(false);
	}

	/**
	 * These two set the visibility flag and return a constant true; updateViews posts runnables
	 * that show the markers again.
	 */
	static boolean markStartMarkerVisible(RingEditActivity activity) {
		activity.startMarkerVisible = true;
		return true;
	}

	static boolean markEndMarkerVisible(RingEditActivity activity) {
		activity.endMarkerVisible = true;
		return true;
	}

	/**
	 * Rebuilds every view from the layout and rebinds the listeners. It resets maxPos to 0 and
	 * offset to minOffset, which later waveform callbacks correct. The waveform's bottom padding
	 * is the marker height plus 8 dp, so the markers sit below the waveform.
	 */
	private void initViews() {
		setContentView(R.layout.editor);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		markerLeftPad = (int) (21 * density);
		endMarkerRightPad = (int) (22 * density);
		fadeInPad = (int) (0 * density);
		markerBottomPad = (int) (0 * density);

		playButton = (ImageButton) findViewById(R.id.play);
		playButton.setOnClickListener(playClickListener);
		fadeInSeekBar = (SeekBar) findViewById(R.id.fade_in);
		fadeInSeekBar.setOnSeekBarChangeListener(fadeInListener);
		fadeOutSeekBar = (SeekBar) findViewById(R.id.fade_out);
		fadeOutSeekBar.setOnSeekBarChangeListener(fadeOutListener);
		effectsList = (SoundEffectsView) findViewById(R.id.effectsList);
		effectsList.setVisibility(View.GONE);

		updatePlayButton();
		waveform = (WaveformGroup) findViewById(R.id.waveform_container);
		waveform.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		waveform.setListener(this);

		addButton = findViewById(R.id.add_button);
		addButton.setOnClickListener(addClickListener);

		infoText = (TextView) findViewById(R.id.info);
		infoText.setText(infoString);

		durationText = (TextView) findViewById(R.id.fraction_duration);

		View saveLayout = findViewById(R.id.edit_save);
		saveLayout.setOnClickListener(saveClickListener);
		saveButton = (TextView) saveLayout;

		findViewById(R.id.edit_settings).setOnClickListener(settingsClickListener);

		View shareLayout = findViewById(R.id.edit_share_wechat);
		shareLayout.setOnClickListener(shareClickListener);
		if (!WalleApplication.wechatAvailable) {
			shareLayout.setVisibility(View.GONE);
		}

		findViewById(R.id.recorder_list).setOnClickListener(new OpenRecorderClickListener(this));

		dimView = findViewById(R.id.dim);
		dimView.setOnClickListener(new DimClickListener(this));

		maxPos = 0;

		startMarker = (MarkerView) findViewById(R.id.startmarker);
		startMarker.setListener(this);
		startMarker.setAlpha(255);
		startMarker.setFocusable(true);
		startMarker.setFocusableInTouchMode(true);
		startMarkerVisible = true;

		waveform.setPadding(0, waveform.getPaddingTop(), 0, startMarker.getDrawable().getIntrinsicHeight()
				+ ((int) (8 * density)));

		waveform.setAddButton(addButton);

		endMarker = (MarkerView) findViewById(R.id.endmarker);
		endMarker.setListener(this);
		endMarker.setAlpha(255);
		endMarker.setFocusable(true);
		endMarker.setFocusableInTouchMode(true);
		endMarkerVisible = true;

		minOffset = waveform.getMinOffset();
		offset = minOffset;
		targetOffset = offset;

		// hide options menu bar on smart-bar device
		if (menuEnabled) {
			findViewById(R.id.option_container).setVisibility(View.GONE);
		}
		updateViews();
	}

	/**
	 * Runs once per frame of animation. It sets the save button state and moves the play or
	 * preview cursor, keeping it centred. It then applies the fling, or eases offset toward
	 * targetOffset, sizes the fade handles, places both markers and sets the duration text.
	 * waveform.invalidate here causes the next waveformDraw, which calls this again while motion
	 * remains.
	 */
	final synchronized void updateViews() {
		// save button
		if (saved) {
			saveButton.setEnabled(false);
		} else {
			saveButton.setEnabled(true);
		}

		// playing mode
		if (playing) {
			int time = player.getCurrentPosition() + playOffset;
			int frame = waveform.millisecsToPixels(time);
			waveform.setPlayback(frame);

			clampOffset(frame - (viewWidth / 2));
		}

		if (previewing) {
			int time = player.getCurrentPosition() + playOffset;
			// A preview cursor is local to its own track, while centring needs the whole timeline,
			// so the track's start time is added before converting.
			int trackStartSeconds = waveform.getTrackStartSeconds(previewView);
			int totalTime = trackStartSeconds * 1000 + time;
			int frame = waveform.millisecsToPixels(totalTime);

			previewView.setPlayback(waveform.millisecsToPixels(time));
			clampOffset(frame - (viewWidth / 2));
		}

		// scrolling
		if (!scrolling) {
			// The fling decays by 80 per call. A velocity of 500 moves the offset by 16, then 14
			// (420/30), then 11 (340/30) and so on, until the velocity is within ±80 and drops to
			// 0; hitting either end also stops it.
			if (flingVelocity != 0) {
				int offsetDelta = flingVelocity / 30;

				if (flingVelocity > 80) {
					flingVelocity -= 80;
				} else if (flingVelocity < -80) {
					flingVelocity += 80;
				} else {
					flingVelocity = 0;
				}

				offset += offsetDelta;

				if (offset + (viewWidth / 2) > maxPos) {
					offset = maxPos - (viewWidth / 2);
					flingVelocity = 0;
				}

				if (offset < minOffset) {
					offset = minOffset;
					flingVelocity = 0;
				}
				targetOffset = offset;

			} else {
				// Eases a tenth of the remaining distance per call, then single pixels: a gap of
				// 55 moves 5, and a gap of 7 moves 1.
				int delta = targetOffset - offset;

				if (delta > 10) {
					offset += delta / 10;
				} else if (delta > 0) {
					offset += 1;
				} else if (delta < -10) {
					offset += delta / 10;
				} else if (delta < 0) {
					offset -= 1;
				}
			}
		}

		// calculate handle position
		int HANDLE_RES_LIMIT = 5;
		// A fade handle is fadeProgress/100 × 5, rounded, but never more than a third of the
		// selection in seconds: progress 60 gives 3, while a 6 s selection caps it at 2.
		int MAX_HANDLE_WIDTH = (int) (waveform.pixelsToSeconds(endPos - startPos) / 3 + 0.5);

		float handleWidth = (float) fadeInProgress / 100 * HANDLE_RES_LIMIT;
		fadeInHandleX = (int) Math.min(handleWidth + 0.5f, MAX_HANDLE_WIDTH);
		waveform.setFadeInWidth(fadeInHandleX);
		handleWidth = (float) fadeOutProgress / 100 * HANDLE_RES_LIMIT;
		fadeOutHandleX = (int) Math.min(handleWidth + 0.5f, MAX_HANDLE_WIDTH);
		waveform.setFadeOutWidth(fadeOutHandleX);

		waveform.setParameters(startPos, endPos, offset);
		waveform.invalidate();

		startMarker.setContentDescription(getResources().getText(R.string.start_marker) + " "
				+ formatTime(startPos));
		endMarker.setContentDescription(getResources().getText(R.string.end_marker) + " " + formatTime(endPos));

		// A marker's screen x is its content position minus the scroll and its pad; once it leaves
		// the left edge, or there are no tracks, it gets alpha 0 and is pinned to x 0.
		int startX = startPos - offset - markerLeftPad;
		if (startX + startMarker.getWidth() >= 0 && trackPaths.size() > 0) {
			if (!startMarkerVisible) {
				mHandler.postDelayed(new ShowStartMarkerRunnable(this), 0L);
			}
		} else {
			if (startMarkerVisible) {
				startMarker.setAlpha(0);
				startMarkerVisible = false;
			}
			startX = 0;
		}

		int endX = endPos - offset - endMarker.getWidth() + endMarkerRightPad;
		if (endX + endMarker.getWidth() >= 0 && trackPaths.size() > 0) {
			if (!endMarkerVisible) {
				mHandler.postDelayed(new ShowEndMarkerRunnable(this), 0L);
			}
		} else {
			if (endMarkerVisible) {
				endMarker.setAlpha(0);
				endMarkerVisible = false;
			}
			endX = 0;
		}

		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX,
				waveform.getMeasuredHeight() - startMarker.getHeight() - markerBottomPad);
		startMarker.setLayoutParams(params);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, endX,
				waveform.getMeasuredHeight() - endMarker.getHeight() - markerBottomPad);
		endMarker.setLayoutParams(params);
		// status view

		durationText.setText((int) (waveform.pixelsToSeconds(endPos - startPos) + .5) + "s");
	}

	/**
	 * Sets each default sound whose bit is set to the last saved row, then clears the mask so it
	 * is not applied again.
	 */
	final void applyRingtoneDefaults() {
		if ((this.saveActions & 1) != 0) {
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, this.savedUri);
			a_2.a(this, "setasring", "ringtone");
		}
		if ((this.saveActions & 4) != 0) {
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, this.savedUri);
			a_2.a(this, "setasring", "alarm");
		}
		if ((this.saveActions & 2) != 0) {
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, this.savedUri);
			a_2.a(this, "setasring", "notification");
		}
		this.saveActions = 0;
		toastShort(R.string.default_ringtone_success_message);
	}

	/**
	 * These listeners are built when the fields are set, before onCreate runs, and initViews
	 * attaches them to the new views each time the layout is rebuilt.
	 */
	private View.OnClickListener playClickListener = new PlayClickListener(this);

	private SeekBar.OnSeekBarChangeListener fadeInListener = new FadeInSeekListener(this);

	private SeekBar.OnSeekBarChangeListener fadeOutListener = new FadeOutSeekListener(this);

	private View.OnClickListener addClickListener = new AddTrackClickListener(this);

	private View.OnClickListener saveClickListener = new SaveClickListener(this);

	private View.OnClickListener shareClickListener = new ShareClickListener(this);

	private View.OnClickListener settingsClickListener = new SettingsClickListener(this);

	/**
	 * Scrolls so that the focused marker ends up centred.
	 */
	@Override
	public final void markerFocus(MarkerView marker) {
		scrolling = false;
		if (marker == startMarker) {
			clampOffset(startPos - (viewWidth / 2));
			updateViews();
		} else {
			clampOffset(endPos - (viewWidth / 2));
			updateViews();
		}
	}

	/**
	 * Moves the dragged marker by the finger's distance from touch-down, starting from the
	 * position saved in markerTouchStart. Dragging the start past the end pushes the end along,
	 * and the reverse holds too. saved is cleared only when a position actually changed.
	 */
	@Override
	public final void markerTouchMove(MarkerView marker, float x) {
		float delta = x - touchStartX;
		int startBefore = startPos;
		int endBefore = endPos;

		if (marker == startMarker) {
			startPos = clampPos((int) (delta + startMarkerAtTouch));

			if (startPos > maxPos) {
				startPos = maxPos;
			}
			if (startPos > endPos) {
				endPos = startPos;
			}

		} else {
			endPos = clampPos((int) (delta + endMarkerAtTouch));

			if (endPos < 0) {
				endPos = 0;
			}
			if (endPos < startPos) {
				startPos = endPos;
			}
		}

		if (startBefore != startPos || endBefore != endPos) {
			saved = false;
		}

		updateViews();
	}

	@Override
	public final void markerLeft(MarkerView marker, int dir) {
		markerDragging = true;
		if (marker == startMarker) {
			int separation = endPos - startPos;
			startPos -= dir;
			startPos = clampPos(startPos);
			endPos = clampPos(startPos + separation);
			clampOffset(startPos - (viewWidth / 2));
			updateViews();
		}

		if (marker == endMarker) {
			if (endPos == startPos) {
				startPos -= dir;
				startPos = clampPos(startPos);
				endPos = startPos;
			} else {
				endPos -= dir;
				endPos = clampPos(endPos);
			}
			clampOffset(endPos - (viewWidth / 2));
			updateViews();
		}

		updateViews();
	}

	@Override
	public final void markerRight(MarkerView marker, int dir) {
		markerDragging = true;
		if (marker == startMarker) {
			int startBefore = startPos;
			startPos += dir;
			if (startPos > maxPos) {
				startPos = maxPos;
			}
			endPos += startPos - startBefore;
			if (endPos > maxPos) {
				endPos = maxPos;
			}
			clampOffset(startPos - (viewWidth / 2));
			updateViews();
		}

		if (marker == endMarker) {
			endPos += dir;
			if (endPos > maxPos) {
				endPos = maxPos;
			}
			clampOffset(endPos - (viewWidth / 2));
			updateViews();
		}

		updateViews();
	}

	@Override
	public final void markerKeyUp() {
		markerDragging = false;
		updateViews();
	}

	@Override
	public final void waveformTouchStart(View view, float x) {
		// Marks the drag so that easing and clampOffset stop, records where the drag began and
		// cancels any fling.
		scrolling = true;
		touchStartX = x;
		scrollStartOffset = offset;
		flingVelocity = 0;
		touchDownTime = System.currentTimeMillis();
	}

	/**
	 * The gesture detector sees every touch first; while guides are showing, every touch is
	 * swallowed so that a tap can't reach the editor beneath.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (gestureDetector.onTouchEvent(event) || guidesShowing) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Dragging left scrolls right: with scrollStartOffset 100, touchStartX 300 and x 250, offset
	 * becomes 150, clamped like a fling.
	 */
	@Override
	public final void waveformTouchMove(View view, float x) {
		offset = (int) (scrollStartOffset + (touchStartX - x));

		if (maxPos - offset <= viewWidth / 2) {
			offset = maxPos - (viewWidth / 2);
		}

		if (offset < minOffset) {
			offset = minOffset;
		}

		updateViews();
	}

	@Override
	public final void waveformFling(View view, float vx) {
		scrolling = false;
		targetOffset = offset;
		// The sign is flipped for the same reason as in a drag, so a leftward swipe gives a
		// positive velocity and scrolls right.
		flingVelocity = (int) (-vx);
		updateViews();
	}

	/**
	 * Saves both marker positions so that markerTouchMove applies its moves relative to them.
	 */
	@Override
	public final void markerTouchStart(float x) {
		scrolling = true;
		touchStartX = x;
		startMarkerAtTouch = startPos;
		endMarkerAtTouch = endPos;
	}

	@Override
	public final void trackFocused(View v, int position) {
	}

	@Override
	public final void removeTrack(View view, int position) {
		// A position of -1 means no track and is ignored.
		if (position == -1) {
			return;
		}
		this.saved = false;
		this.stopPlayback();

		this.trackList.remove(position);
		String path = this.trackPaths.remove(position);
		this.trackTypes.remove(position);

		// Only temporary recordings are deleted, on a DeleteFileThread; other source files are
		// left alone.
		if (recordingFiles.contains(path)) {
			new DeleteFileThread(this, path).start();
		}
		// maxPos is read again from the waveform and the selection is clamped into it.
		maxPos = waveform.getMaxPos();

		if (startPos > maxPos) {
			startPos = maxPos;
		}

		if (endPos > maxPos) {
			endPos = maxPos;
		}

		this.updateViews();
	}

	@Override
	public final void showDim(boolean show) {
		dimView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public final boolean isPreviewing(View v) {
		return previewView == v && previewing;
	}

	@Override
	public final void editTrackEffect(View v, int index) {
		// Only type 1 tracks can change effect. The effects screen gets the origin file. Its result
		// comes back as request 4 for this index, which then deletes the current processed file.
		if (trackTypes.get(index) == 1) {
			v.playSoundEffect(SoundEffectConstants.CLICK);
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.putExtra("keep_recording", true);
			intent.putExtra("track_index", index);
			intent.putExtra("effect_index", effectIndex);

			String path = trackPaths.get(index);
			String originName = originNames.get(path);
			intent.setData(Uri.parse(originName));

			intent.setComponent(new ComponentName(getApplicationContext(), MagicSoundActivity.class));
			startActivityForResult(intent, 4);

			overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
		}
	}

	PopupWindow.OnDismissListener dismissListener = new EditorDismissListener(this);

	private WaveformView previewView;

	@Override
	public final void previewTrack(View view, int position) {
		if (previewView == view && previewing) {
			player.stop();
			previewView.setPlayback(-1);
			previewView = null;
			previewing = false;
			updateViews();

		} else {
			try {
				PlaySource playerSource = new PlaySource(trackPaths.get(position), 0,
						getApplicationContext());
				playerSource.setStartPosition(waveform.getTrackOffset(view));
				playerSource.setDuration(waveform.getTrackSeconds(view) * 1000);
				player.play(playerSource);

				if (previewView != null) {
					previewView.setPlayback(-1);
				}
				waveform.setPlayback(-1);
				previewView = (WaveformView) view;
				previewing = true;
				playing = false;

				playOffset = 0;
				updatePlayButton();
				updateViews();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void waveformDraw(View v) {
		// Drives the animation from each draw: while offset lags the target, and no key drag is
		// running, it calls updateViews; during playback it redraws every 100 ms; during a fling
		// it calls updateViews again.
		viewWidth = waveform.getMeasuredWidth();
		if (targetOffset != offset && !(markerDragging)) {
			updateViews();
		} else if (playing || previewing) {
			mHandler.postDelayed(new RedrawRunnable(this), 100L);
		} else if (flingVelocity != 0) {
			updateViews();
		}
	}

	@Override
	public void waveformTouchEnd(View v) {
		scrolling = false;
		targetOffset = offset;

		// A tap under 300 ms during a selection play stops it when the tapped time falls outside
		// the range being played.
		long elapsedMsec = System.currentTimeMillis() - touchDownTime;
		if (elapsedMsec < 300L) {
			if (playing) {
				int startDrawPos = (int) (touchStartX + offset);
				int seekMsec = waveform.pixelsToMillisecs(startDrawPos);
				if ((seekMsec < playStartSample) || (seekMsec >= playEndSample)) {
					stopPlayback();
				}
			}
		}
	}

	@Override
	public void waveformUpdate(View v) {
		int len = maxPos;
		int start = startPos;
		int end = endPos;

		maxPos = waveform.getMaxPos();
		if ((minOffset != waveform.getMinOffset()) && (offset == minOffset)) {
			offset = waveform.getMinOffset();
			if (targetOffset == minOffset) {
				targetOffset = offset;
			}
		}
		minOffset = waveform.getMinOffset();

		if (endPos > maxPos) {
			endPos = maxPos;
		}

		if (startPos > maxPos) {
			startPos = maxPos;
		}

		if ((len != maxPos) || (start != startPos) || (end != endPos)) {
			saved = false;
		}
		updateViews();
	}

	@Override
	public void waveformVolumeChanged(View v) {
		saved = false;
		updateViews();
	}

	@Override
	public void waveformZoomIn(View v) {
		waveform.zoomIn();

		startPos = waveform.getStartPos();
		endPos = waveform.getEndPos();
		maxPos = waveform.getMaxPos();
		offset = waveform.getOffset();
		targetOffset = offset;
		updateViews();
	}

	@Override
	public void waveformZoomOut(View v) {
		waveform.zoomOut();

		startPos = waveform.getStartPos();
		endPos = waveform.getEndPos();
		maxPos = waveform.getMaxPos();
		offset = waveform.getOffset();
		targetOffset = offset;
		updateViews();
	}

}
