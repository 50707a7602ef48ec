/*
 * Builds a folder's sorted entries once, at construction. The constructor keeps only visible
 * subfolders and .mp3 or .wav files, then sorts them with this object's compare.
 */
package com.alnoto.walle.app;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A folder's subfolders and the audio files that the editor opens, folders first, each by name.
 */
final class DirectoryListing implements Comparator<FileEntry> {

	final File directory;
	final ArrayList<FileEntry> entries = new ArrayList<>();

	DirectoryListing(File directory) {
		this.directory = directory;
		// listFiles gives null for an unreadable path or one that is not a folder, which leaves
		// the listing empty.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				// Lowercasing the name lets "SONG.MP3" match too.
				String name = file.getName().toLowerCase();
				if (!file.isHidden() && (file.isDirectory() || name.endsWith(".mp3") || name.endsWith(".wav"))) {
					entries.add(new FileEntry(file));
				}
			}
		}
		Collections.sort(entries, this);
	}

	@Override
	public int compare(FileEntry a, FileEntry b) {
		// A folder sorts before a file. Two entries of the same kind then compare by name,
		// ignoring case.
		if (a.isDirectory() != b.isDirectory()) {
			return a.isDirectory() ? -1 : 1;
		}
		return a.name.compareToIgnoreCase(b.name);
	}
}
