package com.alnoto.walle.app;

import com.alnoto.walle.playback.TrackPlayer;
import com.alnoto.walle.sound.SoundFile;

import java.io.File;

/**
 * Encodes the selection, mixed as it plays, to an MP3 at the editor's output path. The range and
 * the fades are read on the UI thread, when the save starts.
 */
final class SaveAudioThread extends Thread {

	final RingEditActivity activity ;
	final int duration ;
	final CharSequence title ;
	final int startMs ;
	final int lengthMs ;
	final int fadeIn ;
	final int fadeOut ;
	final String effect ;
	final File outputFile ;

	SaveAudioThread(final RingEditActivity activity, final double startTime, final int duration,
			final CharSequence title) {
		this.activity = activity ;
		this.duration = duration ;
		this.title = title ;
		startMs = (int) (startTime * 1000 + 0.5);
		lengthMs = activity.waveform.pixelsToMillisecs(activity.endPos) - startMs;
		fadeIn = activity.fadeInHandleX;
		fadeOut = activity.fadeOutHandleX;
		effect = (String) activity.effectsList.getSelectedItem();
		outputFile = new File(activity.outputPath);
	}

	@Override
	public void run() {
		try {
			TrackPlayer player = new TrackPlayer();
			RingPlayRunnable.addTracks(activity, player);
			player.setFades(fadeIn, fadeOut);
			player.setRange(startMs, lengthMs);
			SoundFile.writeMp3(outputFile, player.render(effect), TrackPlayer.SAMPLE_RATE);
		} catch (Exception e) {
			activity.progressDialog.dismiss();
			activity.mHandler.post(new SaveErrorRunnable(activity, e));
			return;
		}
		RingEditActivity.notifySaveComplete(activity, title, duration, outputFile);
	}
}
