package com.alnoto.walle.playback;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes the samples to the track as bytes, a little at a time so that a stop is heard at once,
 * and tells the player's listener when all of them have played.
 */
final class PlaybackThread extends Thread {

	private static final int CHUNK = 4096;

	final TrackPlayer player;
	final AudioTrack audioTrack;
	final short[] pcm;
	volatile boolean stopped;

	PlaybackThread(TrackPlayer player, AudioTrack audioTrack, short[] pcm) {
		super("playback");
		this.player = player;
		this.audioTrack = audioTrack;
		this.pcm = pcm;
	}

	@Override
	public void run() {
		byte[] bytes = new byte[pcm.length * 2];
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm);
		audioTrack.play();
		int offset = 0;
		while (offset < bytes.length && !stopped) {
			int written = audioTrack.write(bytes, offset, Math.min(CHUNK, bytes.length - offset));
			if (written <= 0) {
				break;
			}
			offset += written;
		}
		// The last bytes are still in the track's buffer until they are heard.
		while (!stopped && audioTrack.getPlaybackHeadPosition() < offset / 2) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (!stopped && player.listener != null) {
			player.listener.onComplete(player);
		}
	}
}
