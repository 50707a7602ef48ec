package com.alnoto.walle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alnoto.walle.sound.SoundFile;

import net.phone.ring.musicaudio.R;

/**
 * One track of the waveform: a line a pixel for the loudness of its sound at that time, brighter
 * inside the selection, with the track's icon at its start.
 */
public class WaveformView extends View {

	final SoundFile soundFile;
	final int type;
	final Drawable icon;
	float gain = 1f;
	// Where the track starts inside its file, in ms. Tracks are not trimmed, so it stays 0.
	int offset;
	private int playback = -1;
	private final Paint paint = new Paint();

	WaveformView(Context context, SoundFile soundFile, int type, Drawable icon) {
		super(context);
		this.soundFile = soundFile;
		this.type = type;
		this.icon = icon;
	}

	/** The playhead, in pixels from the track's start; -1 hides it. */
	public void setPlayback(int position) {
		playback = position;
		invalidate();
	}

	double getSeconds() {
		return soundFile.getDuration() - offset / 1000.0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		WaveformGroup group = (WaveformGroup) getParent();
		int centre = getHeight() / 2;
		int[] gains = soundFile.getFrameGains();
		double framesPerPixel = soundFile.getSampleRate() / (double) SoundFile.SAMPLES_PER_FRAME
				/ group.pixelsPerSecond();
		// Only the columns in view are drawn.
		int first = Math.max(0, group.getScrollX() - getLeft());
		int last = Math.min(getWidth(), first + group.getWidth() + 1);
		int offsetPixels = group.secondsToPixels(offset / 1000.0);
		int selectedColor = getResources().getColor(R.color.waveform_wave_selected);
		int color = getResources().getColor(R.color.waveform_wave);
		for (int x = first; x < last; x++) {
			int frame = (int) ((x + offsetPixels) * framesPerPixel);
			if (frame >= gains.length) {
				break;
			}
			float height = Math.min(1f, gains[frame] * gain / 16384f) * centre;
			int position = getLeft() + x;
			boolean selected = position >= group.getStartPos() && position < group.getEndPos();
			paint.setColor(selected ? selectedColor : color);
			canvas.drawLine(x, centre - height, x, centre + height + 1, paint);
		}
		if (icon != null) {
			icon.setBounds(first, 0, first + icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			icon.draw(canvas);
		}
		if (playback >= 0) {
			paint.setColor(getResources().getColor(R.color.waveform_playhead));
			canvas.drawLine(playback, 0, playback, getHeight(), paint);
		}
	}
}
