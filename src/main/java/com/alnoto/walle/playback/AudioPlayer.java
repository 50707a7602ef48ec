package com.alnoto.walle.playback;

/**
 * Plays tracks one after another, or a single source on its own.
 */
public interface AudioPlayer {

	/** Hears that everything to play has played. */
	interface Listener {
		void onComplete(AudioPlayer player);
	}

	/** Stops and forgets the tracks. */
	void reset();

	void addTrack(Track track);

	/** Fade in and out over the range's ends, in seconds. */
	void setFades(int inSeconds, int outSeconds);

	/** The part of the tracks to play, in milliseconds from the start of the first track. */
	void setRange(int startMs, int lengthMs);

	/** Plays the range of the tracks with the named effect. */
	void playWithEffect(String effectName);

	/** Plays one source on its own. */
	void play(PlaySource source);

	void stop();

	void release();

	/** Milliseconds played since the start of the range or source. */
	int getCurrentPosition();

	void setListener(Listener listener);
}
