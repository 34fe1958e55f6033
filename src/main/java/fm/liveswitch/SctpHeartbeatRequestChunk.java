package fm.liveswitch;

/**
 * HEARTBEAT chunk (type 4): the 4-byte header and one Heartbeat Info parameter, which the peer
 * echoes in its HEARTBEAT ACK.
 */
class SctpHeartbeatRequestChunk extends SctpChunk {
	private HeartbeatInfoChunkParameter info;

	public SctpHeartbeatRequestChunk(HeartbeatInfoChunkParameter info) {
		super.setType(SctpTypeCodes.getTypeCode4());
		setInfo(info);
	}

	public static SctpHeartbeatRequestChunk parse(byte[] data, ChunkLength bytesRead) {
		HeartbeatInfoChunkParameter info = readInfo(data, bytesRead);
		return info == null ? null : new SctpHeartbeatRequestChunk(info);
	}

	/**
	 * Reads the parameter at byte 4; anything but a Heartbeat Info parameter fails. bytesRead ends
	 * as the padded chunk length, or 0 with a null result.
	 */
	static HeartbeatInfoChunkParameter readInfo(byte[] data, ChunkLength bytesRead) {
		try {
			int length = ByteReader.readUInt16(data, 2, false);
			HeartbeatInfoChunkParameter info = (HeartbeatInfoChunkParameter)SctpParameter.parse(data, 4, bytesRead);
			if (info == null) {
				return null;
			}
			bytesRead.setValue(length + SctpChunk.getPaddingLength(length));
			return info;
		}
		catch (Exception ex) {
			Log.warn("Could not parse SCTP HEARTBEAT chunk.");
			bytesRead.setValue(0);
			return null;
		}
	}

	static byte[] writeInfo(int type, HeartbeatInfoChunkParameter info) {
		ByteWriter writer = new ByteWriter();
		writer.writeByte(type);
		writer.writeByte(0);
		writer.writeBytes(info.toBytes());
		writer.insertBytes(2, ByteReader.toUInt16Bytes(ArrayLengths.byteLength(info.getData()) + 8, false));
		return writer.toArray();
	}

	@Override
	public byte[] toBytes() {
		return writeInfo(getType(), getInfo());
	}

	public HeartbeatInfoChunkParameter getInfo() {
		return info;
	}

	public void setInfo(HeartbeatInfoChunkParameter value) {
		info = value;
	}
}
