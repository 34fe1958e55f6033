/*
 * Wraps a RandomAccessFile on a fixed path, open only between open and close. While no file is
 * open, write and flush return false.
 */
package fm.liveswitch;

import java.io.RandomAccessFile;

public class RandomAccessFileStream {

	private String path;
	private RandomAccessFile file;

	public RandomAccessFileStream(String path) {
		this.path = path;
	}

	public void close() {
		try {
			if (file != null) {
				file.close();
				// Clearing the field makes a second close do nothing, and makes write and flush
				// return false.
				file = null;
			}
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public boolean flush() {
		if (file == null) {
			return false;
		}
		try {
			// Syncing the descriptor forces written bytes through to the storage device.
			file.getFD().sync();
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return true;
	}

	public void open(AccessMode accessMode) {
		try {
			// An access mode other than Read or Write leaves the current handle unchanged.
			if (accessMode == AccessMode.Read) {
				file = new RandomAccessFile(path, "r");
			}
			else if (accessMode == AccessMode.Write) {
				file = new RandomAccessFile(path, "rw");
			}
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public boolean write(byte[] buffer, int offset, int count) {
		if (file == null) {
			return false;
		}
		try {
			file.write(buffer, offset, count);
		}
		catch (Exception ex) {
			// Unlike the other methods, write reports an I/O error by printing it and returning
			// false instead of throwing.
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
