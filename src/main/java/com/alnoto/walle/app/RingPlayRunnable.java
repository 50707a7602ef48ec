/*
 * Restarts playback of the edit in RingEditActivity. It resets the player, rebuilds every track
 * from the activity's paths and waveform settings, applies the fades and the selected sample
 * range, and plays with the effect chosen in the effects list. Failures are reported through
 * reportErrorResource with the play error text.
 */
package com.alnoto.walle.app;

import com.alnoto.walle.playback.AudioPlayer;
import com.alnoto.walle.playback.Track;

import java.io.IOException;

import net.phone.ring.musicaudio.R;

final class RingPlayRunnable implements Runnable {

	final RingEditActivity activity ;
	
	RingPlayRunnable(final RingEditActivity activity) {
		this.activity = activity ;
	}

	/**
	 * The save mixes the same tracks, so it adds them through here too.
	 */
	static void addTracks(final RingEditActivity activity, final AudioPlayer player) throws IOException {
		// One Track is made per path, with its offset, gain and duration taken from the waveform
		// at the same index, so trackPaths and the waveform tracks must stay in the same order.
		for (int x = 0; x < activity.trackPaths.size(); x++) {
			Track aTrack = new Track(
					activity.trackPaths.get(x),
					activity.waveform.getTrackOffset(x),
					activity.getApplicationContext());
			aTrack.setGain(activity.waveform.getTrackGain(x));
			// The waveform duration is multiplied by 1000, so a value of 3 becomes 3000.
			aTrack.setDuration(activity.waveform.getTrackDuration(x) * 1000);
			player.addTrack(aTrack);
		}
	}

	@Override
	public final void run() {
		try {
			// Reset first, so tracks from an earlier play are not added a second time.
			activity.player.reset();
			addTracks(activity, activity.player);
			activity.playOffset = activity.playStartSample;
			activity.player.setFades(activity.fadeInHandleX, activity.fadeOutHandleX);
			// The range is given as a start and a length; for example, start 1000 and end 5000
			// give a length of 4000.
			activity.player.setRange(activity.playStartSample,
					activity.playEndSample - activity.playStartSample);
			activity.player.playWithEffect((String) activity.effectsList
					.getSelectedItem());
		} catch (Exception e) {
			e.printStackTrace();
			activity.reportErrorResource(e,
					R.string.play_error);
		}
	}
}
