package fm.liveswitch;

/**
 * SHUTDOWN COMPLETE chunk (type 14): a bare 4-byte header whose T flag (0x01) marks a reflected
 * verification tag.
 */
class SctpShutdownCompleteChunk extends SctpChunk {
	private boolean tagReflected;

	public SctpShutdownCompleteChunk(boolean tagReflected) {
		super.setType(SctpTypeCodes.getTypeCode14());
		setTagReflected(tagReflected);
	}

	/**
	 * Always reports 4 bytes consumed; only the flags byte is read.
	 */
	public static SctpShutdownCompleteChunk parse(byte[] data, ChunkLength bytesRead) {
		try {
			boolean tagReflected = (data[1] & 0x01) == 0x01;
			bytesRead.setValue(4);
			return new SctpShutdownCompleteChunk(tagReflected);
		}
		catch (Exception ex) {
			bytesRead.setValue(0);
			return null;
		}
	}

	@Override
	public byte[] toBytes() {
		ByteWriter writer = new ByteWriter();
		writer.writeByte(getType());
		writer.writeByte(isTagReflected() ? 0x01 : 0x00);
		writer.writeBytes(ByteReader.toUInt16Bytes(4, false));
		return writer.toArray();
	}

	public boolean isTagReflected() {
		return tagReflected;
	}

	public void setTagReflected(boolean value) {
		tagReflected = value;
	}
}
