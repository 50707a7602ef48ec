package com.alnoto.walle.app;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class FileUtils {

	/** false for a null path. */
	static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	static void copy(String from, String to) {
		try {
			copy(new FileInputStream(from), to);
		} catch (IOException e) {
			Log.e("FileUtils", "unable to copy " + from + " to " + to, e);
		}
	}

	/** Writes the stream to the file, replacing it, and closes the stream. */
	static void copy(InputStream in, String to) throws IOException {
		try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = input.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		}
	}
}
