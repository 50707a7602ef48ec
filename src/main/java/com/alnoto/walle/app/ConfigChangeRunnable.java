package com.alnoto.walle.app;

/**
 * After a rotation, puts the tracks into the new waveform and brings back the zoom level and the
 * selection, which is in pixels of that zoom level.
 */
final class ConfigChangeRunnable implements Runnable {

	final RingEditActivity activity ;
	final int zoomLevel ;

	ConfigChangeRunnable(final RingEditActivity activity, final int zoomLevel) {
		this.activity = activity ;
		this.zoomLevel = zoomLevel ;
	}

	@Override
	public final void run() {
		for (int i = 0; i < activity.trackList.size(); i++) {
			activity.waveform.addTrack(activity.trackList.get(i), activity.trackTypes.get(i), null);
		}
		while (activity.waveform.getZoomLevel() < zoomLevel) {
			activity.waveform.zoomIn();
		}
		while (activity.waveform.getZoomLevel() > zoomLevel) {
			activity.waveform.zoomOut();
		}
		activity.waveform.refreshLayout();
		activity.maxPos = activity.waveform.getMaxPos();
		activity.updateViews();
	}
}
