/*
 * Reads a DataBuffer in sequence at bit granularity, tracking a byte position and a bit offset
 * within that byte. Each read lets DataBuffer extract the value, then advances both counters,
 * carrying into the next byte once the offset reaches 8.
 */
package fm.liveswitch;

public class BitReader {
	private byte bitIndex;

	private int byteIndex;
	private DataBuffer buffer;

	public BitReader(DataBuffer buffer) {
		this.buffer = buffer;
	}

	/**
	 * Drops any partial-byte offset and moves on to the next byte, even when the offset is already
	 * 0.
	 */
	public void reset() {
		bitIndex = 0;
		byteIndex++;
	}

	public boolean readBit() {
		boolean bit = buffer.readBit(byteIndex, bitIndex);
		bitIndex++;
		if (bitIndex == 8) {
			byteIndex++;
			bitIndex = 0;
		}
		return bit;
	}

	public int read15Bits() {
		int val = buffer.read15Bits(byteIndex, bitIndex);
		byteIndex++;
		// Advances 15 bits as one byte plus seven. Starting at offset 3, the byte index moves by
		// one and the offset becomes 10; the carry then moves one more byte and leaves offset 2.
		bitIndex = (byte)(bitIndex + 7);
		if (bitIndex >= 8) {
			byteIndex++;
			bitIndex = (byte)(bitIndex - 8);
		}
		return val;
	}

	public int readShort() {
		// Byte-level reads use only the byte index and leave the bit offset unchanged.
		int val = buffer.readUShort(byteIndex);
		byteIndex += 2;
		return val;
	}

	public int read2Bits() {
		int val = buffer.read2Bits(byteIndex, bitIndex);
		bitIndex = (byte)(bitIndex + 2);
		if (bitIndex >= 8) {
			byteIndex++;
			bitIndex = (byte)(bitIndex - 8);
		}
		return val;
	}

	public int read3Bits() {
		int val = buffer.read3Bits(byteIndex, bitIndex);
		bitIndex = (byte)(bitIndex + 3);
		if (bitIndex >= 8) {
			byteIndex++;
			bitIndex = (byte)(bitIndex - 8);
		}
		return val;
	}

	public int read7Bits() {
		int val = buffer.read7Bits(byteIndex, bitIndex);
		bitIndex = (byte)(bitIndex + 7);
		if (bitIndex >= 8) {
			byteIndex++;
			bitIndex = (byte)(bitIndex - 8);
		}
		return val;
	}

	public int readByteAligned() {
		int val = buffer.readByte(byteIndex);
		byteIndex++;
		return val;
	}

	public DataBuffer getBuffer() {
		return buffer;
	}

	public int getByteIndex() {
		return byteIndex;
	}
}
