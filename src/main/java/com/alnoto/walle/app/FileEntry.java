package com.alnoto.walle.app;

import java.io.File;

/**
 * A folder or an audio file of a listing.
 */
final class FileEntry {

	final File file;
	final String name;

	FileEntry(File file) {
		this.file = file;
		name = file.getName();
	}

	boolean isDirectory() {
		return file.isDirectory();
	}
}
