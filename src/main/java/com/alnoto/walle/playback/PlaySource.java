/*
 * Wraps a decoded SoundFile with a play window. The mixer reads the samples, startPosition,
 * duration and gain directly.
 */
package com.alnoto.walle.playback;

import android.content.Context;

import com.alnoto.walle.sound.SoundFile;

import java.io.IOException;

/**
 * A sound file to play from a start position, for a duration, both in milliseconds.
 */
public class PlaySource {

	final SoundFile sound;
	final Context context;
	int startPosition;
	double duration;
	float gain = 1f;

	public PlaySource(String path, int startPosition, Context context) throws IOException {
		sound = SoundFile.create(path, null, context);
		if (sound == null) {
			// A null from create becomes an IOException, so every instance holds a sound.
			throw new IOException("unsupported file: " + path);
		}
		this.context = context;
		this.startPosition = startPosition;
		// By default it plays to the end. getDuration is taken as seconds, so a 3 s sound started
		// at 500 ms lasts 2500 ms.
		duration = sound.getDuration() * 1000 - startPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}
}
