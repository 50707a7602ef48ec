/*
 * Runs while the recorder's isRecording flag stays true. It reads 16-bit mono samples from the
 * microphone into a growing array, then releases the microphone and writes exactly the samples
 * read as a WAV file to recorder.recordedFile. Write errors are only logged.
 */
package com.alnoto.walle.app;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.alnoto.walle.playback.TrackPlayer;
import com.alnoto.walle.sound.SoundFile;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads the microphone while the recorder records, then writes what it heard to the recorded
 * file.
 */
final class RecordThread extends Thread {

	final SoundRecorder recorder ;

	RecordThread(final SoundRecorder recorder) {
		this.recorder = recorder ;
	}

	@Override
	public void run() {
		int rate = TrackPlayer.SAMPLE_RATE;
		// The buffer is at least the platform minimum for this format, and never under 4096 bytes.
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 4096);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// The size is in bytes, and each 16-bit sample takes two.
		short[] buffer = new short[bufferSize / 2];
		// The array starts with room for one second of samples.
		short[] pcm = new short[rate];
		int length = 0;
		record.startRecording();
		// The flag is read once per pass, so the loop ends after at most one more read once
		// recording stops.
		while (recorder.isRecording) {
			int read = record.read(buffer, 0, buffer.length);
			// Negative results are error codes and add nothing.
			if (read > 0) {
				if (length + read > pcm.length) {
					// Growth always fits the new read. For example, with a capacity of 100, a
					// length of 90 and a read of 20, the capacity becomes 220.
					pcm = Arrays.copyOf(pcm, pcm.length * 2 + read);
				}
				System.arraycopy(buffer, 0, pcm, length, read);
				length += read;
			}
		}
		record.stop();
		record.release();
		try {
			// copyOf trims the unused tail, so the file holds only what was heard.
			SoundFile.writeWav(recorder.recordedFile, Arrays.copyOf(pcm, length), rate);
		} catch (IOException e) {
			Log.e("RecordThread", "unable to write " + recorder.recordedFile, e);
		}
	}
}
