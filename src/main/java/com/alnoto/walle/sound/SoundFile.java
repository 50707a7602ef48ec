/*
 * Loads a sound by its file extension, decoding MP3 frame by frame with JLayer or reading a 16-bit
 * PCM WAV in one piece, and keeps finished loads in a small cache keyed by path and modification
 * time. Both readers feed append, which mixes each frame of interleaved samples down to one
 * channel and grows the sample array as needed. create then trims the array to the filled length
 * and computes one RMS gain per waveform frame. The two static writers take 16-bit mono samples
 * and do not depend on a loaded sound.
 */
package com.alnoto.walle.sound;

import android.content.Context;
import android.util.LruCache;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * A decoded sound: its samples mixed down to one channel, and the loudness of each frame that the
 * waveform draws. MP3 is decoded with JLayer and 16-bit PCM WAV is read directly. Any other
 * extension gives null. Sounds are written as WAV, and as MP3 through the encoder of jump3r.
 */
public final class SoundFile {

	/** Samples in a frame of the waveform, the length of an MP3 frame. */
	public static final int SAMPLES_PER_FRAME = 1152;

	// The player decodes each track again on every play, so the last few sounds are kept.
	private static final LruCache<String, SoundFile> decoded = new LruCache<>(4);

	/**
	 * "MP3" or "WAV", chosen by create from the extension.
	 */
	private final String format;
	private int sampleRate;
	private int bitrateKbps;
	/**
	 * Starts with room for one frame and grows in append; after create it holds exactly length
	 * samples.
	 */
	private short[] samples = new short[SAMPLES_PER_FRAME];
	/**
	 * Count of mono samples filled in so far, which is also the next index append writes to.
	 */
	private int length;
	/**
	 * One RMS value for each SAMPLES_PER_FRAME samples; the last frame may hold fewer samples.
	 */
	private int[] frameGains;

	private SoundFile(String format) {
		this.format = format;
	}

	public static SoundFile create(String path, LoadCallback callback, Context context) throws IOException {
		File file = new File(path);
		String name = file.getName().toLowerCase();
		// The modification time is part of the key, so a file rewritten under the same path misses
		// the cache and is decoded again.
		String key = path + ":" + file.lastModified();
		// A hit returns the same object as the earlier load, so its arrays are shared with every
		// caller.
		SoundFile sound = decoded.get(key);
		if (sound != null) {
			return sound;
		}
		boolean complete;
		if (name.endsWith(".mp3")) {
			sound = new SoundFile("MP3");
			complete = sound.readMp3(file, callback);
		} else if (name.endsWith(".wav")) {
			sound = new SoundFile("WAV");
			complete = sound.readWav(file);
		} else {
			return null;
		}
		// Drops the spare capacity left by append, so getSamples returns exactly the decoded
		// samples; for example, 3000 samples in a buffer grown to 4608 become an array of 3000.
		sound.samples = Arrays.copyOf(sound.samples, sound.length);
		sound.computeGains();
		// A load stopped halfway is handed back but not kept.
		if (complete) {
			decoded.put(key, sound);
		}
		return sound;
	}

	/** @return false when the callback stopped the load */
	private boolean readMp3(File file, LoadCallback callback) throws IOException {
		long bitrates = 0;
		int frames = 0;
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			Bitstream stream = new Bitstream(in);
			Decoder decoder = new Decoder();
			Header header;
			while ((header = stream.readFrame()) != null) {
				SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, stream);
				sampleRate = header.frequency();
				bitrates += header.bitrate();
				frames++;
				append(output.getBuffer(), output.getBufferLength() / output.getChannelCount(), output.getChannelCount());
				stream.closeFrame();
				// Progress is reported every 50 frames as the time decoded so far over the total
				// ms that this frame's header works out for the file size. A false answer stops
				// the load and keeps the samples read so far.
				if (frames % 50 == 0 && callback != null
						&& !callback.reportProgress(frames * header.ms_per_frame() / header.total_ms((int) file.length()))) {
					return false;
				}
			}
		} catch (JavaLayerException e) {
			// Decoder errors are wrapped so that callers handle only IOException.
			throw new IOException("unable to decode " + file, e);
		}
		if (frames == 0) {
			// Without any frame, the average below would divide by zero and sampleRate would stay
			// 0.
			throw new IOException("no MP3 frames in " + file);
		}
		// Frame bitrates are in bits per second, so the mean is turned into kbps; for example, 100
		// frames at 128000 give 128.
		bitrateKbps = (int) (bitrates / frames / 1000);
		return true;
	}

	private boolean readWav(File file) throws IOException {
		// The whole file is read at once, so chunks can be found by absolute offset in the array.
		byte[] data = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(data);
		}
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		// A RIFF file starts with 12 bytes: "RIFF", a size, and "WAVE"; the chunks follow.
		if (data.length < 12 || !chunkId(data, 0).equals("RIFF") || !chunkId(data, 8).equals("WAVE")) {
			throw new IOException("not a WAV file: " + file);
		}
		int channels = 0;
		int bits = 0;
		// Each chunk is an 8-byte header with its ID and size, followed by a body padded to even
		// length; a size of 17 moves pos by 8 + 18 = 26.
		for (int pos = 12; pos + 8 <= data.length; pos += 8 + ((buffer.getInt(pos + 4) + 1) & ~1)) {
			String id = chunkId(data, pos);
			if (id.equals("fmt ")) {
				// In the fmt chunk, channels, sample rate and bits per sample sit 2, 4 and 14
				// bytes into the body, which starts 8 bytes after pos.
				channels = buffer.getShort(pos + 10);
				sampleRate = buffer.getInt(pos + 12);
				bits = buffer.getShort(pos + 22);
			} else if (id.equals("data")) {
				// If no fmt chunk came before data, bits is still 0, so the file is rejected here.
				if (bits != 16 || channels < 1) {
					throw new IOException("only 16-bit PCM WAV can be read: " + file);
				}
				// The declared size is clamped to the bytes actually present, then divided by 2
				// bytes per sample and by the channel count; 8820 bytes of stereo give 2205
				// frames.
				int frames = Math.min(buffer.getInt(pos + 4), data.length - pos - 8) / 2 / channels;
				short[] pcm = new short[frames * channels];
				((ByteBuffer) buffer.position(pos + 8)).asShortBuffer().get(pcm);
				append(pcm, frames, channels);
				// For PCM the bitrate is rate times channels times bits; 44100 Hz stereo at 16
				// bits gives 1411 kbps.
				bitrateKbps = sampleRate * channels * bits / 1000;
				return true;
			}
		}
		// Reached when the chunks run out before a data chunk is found.
		throw new IOException("no audio data in " + file);
	}

	/**
	 * Every RIFF chunk ID is four ASCII bytes.
	 */
	private static String chunkId(byte[] data, int pos) {
		return new String(data, pos, 4, StandardCharsets.US_ASCII);
	}

	/** Adds count frames of interleaved samples, mixed down to one channel. */
	private void append(short[] buffer, int count, int channels) {
		// Growing to at least double the size stops the many small MP3 appends from copying the
		// array each time.
		if (length + count > samples.length) {
			samples = Arrays.copyOf(samples, Math.max(samples.length * 2, length + count));
		}
		for (int i = 0; i < count; i++) {
			int sum = 0;
			for (int c = 0; c < channels; c++) {
				// The sum is kept in an int, so full-scale channels added together do not overflow
				// a short.
				sum += buffer[i * channels + c];
			}
			// Integer mean truncated toward zero: left 1000 and right -3001 give -1000.
			samples[length++] = (short) (sum / channels);
		}
	}

	/** Each frame's loudness is the root mean square of its samples. */
	private void computeGains() {
		// Rounds up, so a partial frame still gets a gain: 2500 samples give 3 frames, and the
		// last holds 196.
		frameGains = new int[(length + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME];
		for (int f = 0; f < frameGains.length; f++) {
			double sum = 0;
			int end = Math.min(length, (f + 1) * SAMPLES_PER_FRAME);
			for (int i = f * SAMPLES_PER_FRAME; i < end; i++) {
				// Squares are summed as doubles, because 1152 squares near 32768² would overflow
				// an int.
				sum += (double) samples[i] * samples[i];
			}
			// Divides by this frame's own sample count, so a short last frame is not made quieter.
			frameGains[f] = (int) Math.sqrt(sum / (end - f * SAMPLES_PER_FRAME));
		}
	}

	/** Writes 16-bit mono PCM as a WAV file. */
	public static void writeWav(File file, short[] pcm, int sampleRate) throws IOException {
		// 44 header bytes, then 2 bytes per sample.
		ByteBuffer buffer = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size counts everything after its own 8 bytes, which is 36 header bytes plus the
		// data. The 16-byte fmt body follows: format 1 for PCM, 1 channel, the rate, a byte rate
		// of rate × 2, block align 2, and 16 bits.
		buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length * 2)
				.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2)
				.putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length * 2);
		// The short view starts at the buffer's current position, 44, just past the header, and
		// keeps little-endian order.
		buffer.asShortBuffer().put(pcm);
		try (OutputStream out = new FileOutputStream(file)) {
			// array() returns the whole backing array, header included, whatever the position.
			out.write(buffer.array());
		}
	}

	/** Encodes 16-bit mono PCM as a 128 kbps MP3 file. */
	public static void writeMp3(File file, short[] pcm, int sampleRate) throws IOException {
		Lame lame = new Lame();
		GainAnalysis gainAnalysis = new GainAnalysis();
		BitStream bitStream = new BitStream();
		Presets presets = new Presets();
		QuantizePVT quantizePvt = new QuantizePVT();
		Quantize quantize = new Quantize();
		VBRTag vbrTag = new VBRTag();
		Version version = new Version();
		ID3Tag id3Tag = new ID3Tag();
		Reservoir reservoir = new Reservoir();
		Takehiro takehiro = new Takehiro();
		MPGLib mpgLib = new MPGLib();
		Interface decoderInterface = new Interface();
		Common common = new Common();
		// The encoder's parts know each other only once they are joined here.
		lame.setModules(gainAnalysis, bitStream, presets, quantizePvt, quantize, vbrTag, version, id3Tag, mpgLib);
		bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag);
		id3Tag.setModules(bitStream, version);
		presets.setModules(lame);
		quantize.setModules(bitStream, reservoir, quantizePvt, takehiro);
		quantizePvt.setModules(takehiro, reservoir, lame.enc.psy);
		reservoir.setModules(bitStream);
		takehiro.setModules(quantizePvt);
		vbrTag.setModules(lame, bitStream, version);
		mpgLib.setModules(decoderInterface, common);
		decoderInterface.setModules(vbrTag, common);

		// lame_init gives default flags; they are changed below and only take effect in
		// lame_init_params.
		LameGlobalFlags flags = lame.lame_init();
		flags.num_channels = 1;
		flags.in_samplerate = sampleRate;
		flags.out_samplerate = sampleRate;
		flags.mode = MPEGMode.MONO;
		flags.VBR = VbrMode.vbr_off;
		flags.brate = 128;
		// With no VBR tag frame and no automatic ID3 tag, the output is bare MP3 frames.
		flags.bWriteVbrTag = false;
		id3Tag.id3tag_init(flags);
		flags.write_id3tag_automatic = false;
		if (lame.lame_init_params(flags) < 0) {
			throw new IOException("unable to set up the MP3 encoder");
		}
		// The encoder takes 32-bit samples.
		int[] input = new int[pcm.length];
		for (int i = 0; i < pcm.length; i++) {
			// Shifting by 16 scales a short to the 32-bit range, so 1 becomes 65536.
			input[i] = pcm[i] << 16;
		}
		// Output room follows LAME's worst case of 1.25 bytes per sample plus 7200.
		byte[] mp3 = new byte[pcm.length * 5 / 4 + 7200];
		// In mono mode the same array is passed for both channels.
		int size = lame.lame_encode_buffer_int(flags, input, input, pcm.length, mp3, 0, mp3.length);
		if (size < 0) {
			throw new IOException("MP3 encoding failed: " + size);
		}
		// Flush appends the encoder's remaining frames after the bytes already written, into the
		// space left.
		size += lame.lame_encode_flush(flags, mp3, size, mp3.length - size);
		lame.lame_close(flags);
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(mp3, 0, size);
		}
	}

	public String getFormat() {
		return format;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getBitrateKbps() {
		return bitrateKbps;
	}

	public short[] getSamples() {
		return samples;
	}

	public int[] getFrameGains() {
		return frameGains;
	}

	/** In seconds. */
	public double getDuration() {
		// length counts mono samples, so stereo input still gives its time and not twice it.
		return (double) length / sampleRate;
	}
}
