/*
 * Robolectric tests of TrackPlayer's audio output for tones made by Host.tone. captured collects
 * every write to any ShadowAudioTrack until a condition holds, and played uses it with the
 * player's end listener. rangeGainAndFade and tracksFollowOneAnother compare the captured 16-bit
 * samples one by one. anEffectChangesTheLengthByItsFactor checks only the length of what render
 * returns for each effect.
 */
package com.alnoto.walle.playback;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alnoto.walle.app.Host;
import com.alnoto.walle.sound.SoundFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

/** What the player writes to the AudioTrack for known tones. */
@RunWith(RobolectricTestRunner.class)
public class MixTest {

	/**
	 * Track and SoundFile both read their files with this application context.
	 */
	final Context context = RuntimeEnvironment.getApplication();

	/** The samples written to AudioTracks from the start until done. */
	public static short[] captured(Runnable start, BooleanSupplier done) throws InterruptedException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Every write's bytes are appended in order, whichever AudioTrack receives them.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> bytes.write(data, 0, data.length);
		ShadowAudioTrack.addAudioDataListener(listener);
		start.run();
		Host.waitFor(done);
		// The listener is removed once done holds, so later writes aren't collected.
		ShadowAudioTrack.removeAudioDataListener(listener);
		// The bytes are read as little-endian 16-bit PCM, two bytes per sample.
		short[] samples = new short[bytes.size() / 2];
		ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
		return samples;
	}

	static short[] played(TrackPlayer player, String effect) throws InterruptedException {
		// A one-element array lets the lambda set the flag that the wait polls.
		boolean[] done = new boolean[1];
		player.setListener(p -> done[0] = true);
		return captured(() -> player.playWithEffect(effect), () -> done[0]);
	}

	Track track(File file) throws Exception {
		return new Track(file.getPath(), 0, context);
	}

	@Test
	public void rangeGainAndFade() throws Exception {
		File file = Host.tone("a.wav", 3, 10000);
		short[] source = SoundFile.create(file.getPath(), null, context).getSamples();
		TrackPlayer player = new TrackPlayer();
		Track track = track(file);
		track.setGain(0.5f);
		player.addTrack(track);
		// setRange takes milliseconds: a start of 1010 ms is sample 1010 × 44.1 = 44541, and a
		// length of 1000 ms is 44100 samples.
		player.setRange(1010, 1000);
		// A one-second fade-in scales sample i by i / 44100, so out[0] is 0 and the gain reaches
		// the full 0.5 only at the end.
		player.setFades(1, 0);
		short[] out = played(player, "No effect");
		assertEquals(44100, out.length);
		assertEquals(0, out[0]);
		for (int i = 0; i < out.length; i += 7) {
			// Every seventh sample must equal the source sample at 44541 + i, halved and faded,
			// within 1.
			assertEquals(source[44541 + i] * 0.5 * i / 44100, out[i], 1);
		}
	}

	@Test
	public void tracksFollowOneAnother() throws Exception {
		TrackPlayer player = new TrackPlayer();
		player.addTrack(track(Host.tone("a.wav", 1, 1000)));
		player.addTrack(track(Host.tone("b.wav", 1, 3000)));
		player.setRange(0, 2000);
		short[] out = played(player, null);
		// Sample 25 of the first second comes from a.wav and sample 25 of the second second from
		// b.wav, so the tracks play one after the other.
		assertEquals(1000, out[25]);
		assertEquals(3000, out[44100 + 25]);
		assertEquals(-3000, out[88200 - 25]);
	}

	@Test
	public void anEffectChangesTheLengthByItsFactor() throws Exception {
		TrackPlayer player = new TrackPlayer();
		player.addTrack(track(Host.tone("a.wav", 2, 1000)));
		player.setRange(0, 2000);
		// 2000 ms gives 88200 samples without an effect; Chipmunk gives 2/3 of that (58800), Slow
		// motion 1.25 times (110250), and Monster about 1.538 times (135692).
		assertEquals(88200, player.render("No effect").length);
		assertEquals(58800, player.render("Chipmunk").length);
		assertEquals(110250, player.render("Slow motion").length);
		assertEquals(135692, player.render("Monster").length);
	}
}
