package com.alnoto.walle.app;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alnoto.walle.WalleApplication;
import com.alnoto.walle.playback.AudioPlayer;
import com.alnoto.walle.playback.Track;
import com.alnoto.walle.playback.TrackPlayer;
import com.alnoto.walle.sound.SoundFile;
import com.alnoto.walle.widget.SoundEffectsView;

import java.io.File;
import java.io.IOException;

import net.phone.ring.musicaudio.R;

/**
 * The effects screen for a recording, the intent's data. The chosen effect can be heard, and OK
 * renders the recording with it into a new WAV file, which goes back as a track of type 1 with
 * the effect's icon. The recording itself stays, as the origin of later effects.
 */
public class MagicSoundActivity extends BaseActivity implements View.OnClickListener, AudioPlayer.Listener,
		Runnable {

	SoundEffectsView effectsList;
	private final TrackPlayer player = new TrackPlayer();
	private String originPath;
	private boolean playing;
	private Button playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magic_sound);
		originPath = getIntent().getDataString();
		effectsList = (SoundEffectsView) findViewById(R.id.effectsList);
		effectsList.setSelection(getIntent().getIntExtra("effect_index", 0));
		playButton = (Button) findViewById(R.id.play);
		playButton.setOnClickListener(this);
		findViewById(R.id.magic_ok).setOnClickListener(this);
		findViewById(R.id.magic_cancel).setOnClickListener(this);
		player.setListener(this);
	}

	/** The whole recording, ready to play or render. */
	private void setUpPlayer() throws IOException {
		player.reset();
		player.addTrack(new Track(originPath, 0, this));
		player.setRange(0, (int) (SoundFile.create(originPath, null, this).getDuration() * 1000));
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.play) {
				if (playing) {
					player.stop();
				} else {
					setUpPlayer();
					player.playWithEffect((String) effectsList.getSelectedItem());
				}
				playing = !playing;
				playButton.setText(playing ? R.string.stop : R.string.play);
			} else if (v.getId() == R.id.magic_ok) {
				saveEffect();
			} else {
				onBackPressed();
			}
		} catch (IOException e) {
			reportErrorResource(e, R.string.read_error);
		}
	}

	private void saveEffect() throws IOException {
		setUpPlayer();
		int index = effectsList.getSelectedItemPosition();
		File output = File.createTempFile("effect", ".wav", new File(originPath).getParentFile());
		SoundFile.writeWav(output, player.render((String) effectsList.getSelectedItem()), TrackPlayer.SAMPLE_RATE);
		// The icon travels to the editor by its key in the image cache.
		String iconKey = "effect_icon_" + index;
		TypedArray icons = getResources().obtainTypedArray(R.array.sound_effect_icons);
		WalleApplication.getImageCache().put(iconKey, BitmapFactory.decodeResource(getResources(), icons.getResourceId(index, 0)));
		icons.recycle();
		Intent result = new Intent().setData(Uri.parse(output.getAbsolutePath()));
		result.putExtra("origin_filename", originPath);
		result.putExtra("extra_icon", iconKey);
		result.putExtra("effect_index", index);
		result.putExtra("track_index", getIntent().getIntExtra("track_index", -1));
		result.putExtra("track_type", 1);
		setResult(RESULT_OK, result);
		finish();
	}

	/** Cancelling drops the recording, unless the editor keeps it as a track's origin. */
	@Override
	public void onBackPressed() {
		if (!getIntent().getBooleanExtra("keep_recording", false)) {
			new File(originPath).delete();
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onComplete(AudioPlayer player) {
		runOnUiThread(this);
	}

	/** The preview has played to its end. */
	@Override
	public void run() {
		playing = false;
		playButton.setText(R.string.play);
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
