package com.alnoto.walle.playback;

import android.content.Context;

import java.io.IOException;

/**
 * A source in the mix, played at its own volume.
 */
public class Track extends PlaySource {

	public Track(String path, int startPosition, Context context) throws IOException {
		super(path, startPosition, context);
	}

	/** 1 keeps the volume, 0.5 halves it. */
	public void setGain(float gain) {
		this.gain = gain;
	}
}
