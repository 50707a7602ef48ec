package com.alnoto.walle.app;

/**
 * A song of the lists. The title sorts and sections the list.
 */
final class SongItem {

	final String title;
	final String artist;
	final String path;

	SongItem(String title, String artist, String path) {
		this.title = title;
		this.artist = artist;
		this.path = path;
	}

	@Override
	public String toString() {
		return title;
	}
}
