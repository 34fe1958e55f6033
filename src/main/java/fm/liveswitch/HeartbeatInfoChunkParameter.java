/*
 * Wraps an opaque byte payload as an SCTP parameter: encodeChunk writes a 2-byte type, a 2-byte
 * length, the payload and trailing padding, and parse reverses that while reporting how many bytes
 * it consumed.
 */
package fm.liveswitch;

class HeartbeatInfoChunkParameter extends SctpParameter {
	private byte[] data;

	public HeartbeatInfoChunkParameter(byte[] data) {
		super();
		super.setType(1);
		setData(data);
	}

	@Override
	public byte[] toBytes() {
		return encodeChunk(this);
	}

	public static byte[] encodeChunk(HeartbeatInfoChunkParameter chunk) {
		ByteWriter bytesToWrite = new ByteWriter();
		try {
			bytesToWrite.writeBytes(ByteReader.toUInt16Bytes(chunk.getType(), false));
			byte[] data = chunk.getData();
			bytesToWrite.writeBytes(ByteReader.toUInt16Bytes(ArrayLengths.byteLength(data) + 4, false)); // length covers the 4-byte header and the data, without padding
			bytesToWrite.writeBytes(data);
			SctpChunk.writePadding(bytesToWrite);
		} catch (Exception ex) {
			Log.error("SCTP: could not generate IPv4ChunkParameter");
			return null;
		}

		return bytesToWrite.toByteArray();
	}

	public static HeartbeatInfoChunkParameter parse(byte[] packet, ChunkLength chunkLength) {
		try {
			// The length sits at offset 2 and includes the 4-byte header, so a length of 9 means 5
			// payload bytes copied from offset 4.
			int length = ByteReader.readUInt16(packet, 2, false);
			int dataLength = length - 4;
			byte[] data = new byte[dataLength];
			ArrayUtil.copy(packet, 4, data, 0, dataLength);
			chunkLength.setValue(length + SctpChunk.getPaddingLength(length));
			return new HeartbeatInfoChunkParameter(data);
		} catch (Exception ex) {
			Log.warn("Could not read HeartbeatInfoChunkParameter.");
			chunkLength.setValue(0);
			return null;
		}
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] value) {
		data = value;
	}
}
