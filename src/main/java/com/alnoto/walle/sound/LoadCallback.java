package com.alnoto.walle.sound;

/**
 * Hears how far a load has come.
 */
public interface LoadCallback {

	/**
	 * @param fraction the part of the file read so far, 0 to 1
	 * @return false to stop the load
	 */
	boolean reportProgress(double fraction);
}
