package com.alnoto.walle.playback;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.phone.ring.musicaudio.R;

/**
 * Mixes its tracks into one stream at 44100 Hz and plays it through an AudioTrack. The same mix
 * is what the editor saves and what the effects screen renders.
 */
public class TrackPlayer implements AudioPlayer {

	public static final int SAMPLE_RATE = 44100;

	private final ArrayList<PlaySource> tracks = new ArrayList<>();
	private int fadeIn;
	private int fadeOut;
	private int rangeStart;
	private int rangeLength;
	private float speed = 1f;
	private volatile AudioTrack audioTrack;
	private PlaybackThread thread;
	Listener listener;

	@Override
	public void reset() {
		stop();
		tracks.clear();
	}

	@Override
	public void addTrack(Track track) {
		tracks.add(track);
	}

	@Override
	public void setFades(int inSeconds, int outSeconds) {
		fadeIn = inSeconds;
		fadeOut = outSeconds;
	}

	@Override
	public void setRange(int startMs, int lengthMs) {
		rangeStart = startMs;
		rangeLength = lengthMs;
	}

	@Override
	public void playWithEffect(String effectName) {
		if (!tracks.isEmpty()) {
			start(render(effectName), effectSpeed(tracks.get(0).context, effectName));
		}
	}

	@Override
	public void play(PlaySource source) {
		start(mix(Collections.singletonList(source), 0, (int) source.duration, 0, 0, 1f), 1f);
	}

	/** The range of the tracks, mixed, faded and changed by the named effect. */
	public short[] render(String effectName) {
		if (tracks.isEmpty()) {
			return new short[0];
		}
		return mix(tracks, rangeStart, rangeLength, fadeIn, fadeOut, effectSpeed(tracks.get(0).context, effectName));
	}

	/**
	 * The speed of the named effect, from the effect arrays: 1.5 plays half again as fast and as
	 * high. A name that is not there, or null, plays as it is.
	 */
	static float effectSpeed(Context context, String effectName) {
		int index = Arrays.asList(context.getResources().getStringArray(R.array.sound_effects)).indexOf(effectName);
		return index < 0 ? 1f : context.getResources().getIntArray(R.array.sound_effect_speeds)[index] / 100f;
	}

	/**
	 * The sources one after another, each from its start position for its duration at its gain,
	 * cut to the range and faded in and out over the range's ends, then resampled to play speed
	 * times as fast.
	 */
	static short[] mix(List<PlaySource> sources, int startMs, int lengthMs, int fadeInSeconds,
			int fadeOutSeconds, float speed) {
		int count = (int) ((long) lengthMs * SAMPLE_RATE / 1000);
		float[] mixed = new float[count];
		double trackStart = 0;
		for (PlaySource source : sources) {
			short[] samples = source.sound.getSamples();
			double ratio = (double) source.sound.getSampleRate() / SAMPLE_RATE;
			// the output samples that this source covers
			int from = (int) Math.max(0, Math.ceil((trackStart - startMs) * SAMPLE_RATE / 1000));
			int to = (int) Math.min(count, Math.ceil((trackStart + source.duration - startMs) * SAMPLE_RATE / 1000));
			double first = (startMs - trackStart + source.startPosition) * SAMPLE_RATE / 1000;
			for (int i = from; i < to; i++) {
				double position = (first + i) * ratio;
				int index = (int) position;
				if (index + 1 < samples.length) {
					double part = position - index;
					mixed[i] += (samples[index] * (1 - part) + samples[index + 1] * part) * source.gain;
				}
			}
			trackStart += source.duration;
		}
		int fadeInLength = Math.min(count, fadeInSeconds * SAMPLE_RATE);
		for (int i = 0; i < fadeInLength; i++) {
			mixed[i] *= (float) i / fadeInLength;
		}
		int fadeOutLength = Math.min(count, fadeOutSeconds * SAMPLE_RATE);
		for (int i = 0; i < fadeOutLength; i++) {
			mixed[count - 1 - i] *= (float) i / fadeOutLength;
		}
		short[] output = new short[(int) (count / speed)];
		for (int i = 0; i < output.length; i++) {
			double position = i * (double) speed;
			int index = (int) position;
			double part = position - index;
			double value = mixed[index] * (1 - part) + (index + 1 < count ? mixed[index + 1] * part : 0);
			output[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
		}
		return output;
	}

	private synchronized void start(short[] pcm, float playSpeed) {
		stop();
		speed = playSpeed;
		int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 8192), AudioTrack.MODE_STREAM);
		thread = new PlaybackThread(this, audioTrack, pcm);
		thread.start();
	}

	@Override
	public synchronized void stop() {
		if (thread != null) {
			thread.stopped = true;
			// A paused track lets a blocked write return.
			audioTrack.pause();
			audioTrack.flush();
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			audioTrack.release();
			thread = null;
			audioTrack = null;
		}
	}

	@Override
	public void release() {
		stop();
	}

	@Override
	public int getCurrentPosition() {
		AudioTrack track = audioTrack;
		return track == null ? 0 : (int) (track.getPlaybackHeadPosition() * 1000L * speed / SAMPLE_RATE);
	}

	@Override
	public void setListener(Listener listener) {
		this.listener = listener;
	}
}
