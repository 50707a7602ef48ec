/*
 * Builds the options popup from a layout, wires its buttons and volume bar, and reports each
 * choice to the group's listener with the track's index. show dims the editor, and onDismiss
 * clears the dim however the popup closes.
 */
package com.alnoto.walle.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import net.phone.ring.musicaudio.R;

/**
 * A track's options, shown over the dimmed editor: preview, effect (for recordings), volume and
 * remove.
 */
final class TrackOptions implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		PopupWindow.OnDismissListener {

	final WaveformGroup group;
	final WaveformView track;
	private final PopupWindow popup;
	private final Button preview;

	TrackOptions(WaveformGroup group, WaveformView track) {
		this.group = group;
		this.track = track;
		View content = View.inflate(group.getContext(), R.layout.track_options, null);
		preview = (Button) content.findViewById(R.id.track_preview);
		preview.setOnClickListener(this);
		View effect = content.findViewById(R.id.track_effect);
		effect.setOnClickListener(this);
		// The effect button appears only for tracks of type 1.
		effect.setVisibility(track.type == 1 ? View.VISIBLE : View.GONE);
		content.findViewById(R.id.track_remove).setOnClickListener(this);
		SeekBar volume = (SeekBar) content.findViewById(R.id.track_volume);
		// A gain of 1.0 maps to progress 100; the bar's maximum comes from the layout.
		volume.setProgress((int) (track.gain * 100));
		volume.setOnSeekBarChangeListener(this);
		// Being focusable, the popup takes key events and closes on a touch outside it.
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(group.getResources().getColor(R.color.window_background)));
		popup.setOnDismissListener(this);
		updatePreview();
	}

	void show() {
		group.listener.showDim(true);
		popup.showAtLocation(group, Gravity.BOTTOM, 0, 0);
	}

	private void updatePreview() {
		// Checked again after each preview click, so the label follows the listener's state.
		preview.setText(group.listener.isPreviewing(track) ? R.string.stop : R.string.track_preview);
	}

	@Override
	public void onClick(View v) {
		// The index is read first, because after removeView below the track is no longer a child.
		int index = group.indexOfChild(track);
		if (v == preview) {
			group.listener.previewTrack(track, index);
			updatePreview();
		} else if (v.getId() == R.id.track_effect) {
			popup.dismiss();
			group.listener.editTrackEffect(track, index);
		} else {
			popup.dismiss();
			// The view leaves the group before the listener hears, as removeTrack expects.
			group.removeView(track);
			group.listener.removeTrack(track, index);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Progress 50 gives a gain of 0.5, and the redraw scales the track's line heights by
			// it. Only moves made by the user count, so the setProgress in the constructor reports
			// nothing.
			track.gain = progress / 100f;
			track.invalidate();
			group.listener.waveformVolumeChanged(track);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onDismiss() {
		group.listener.showDim(false);
	}
}
