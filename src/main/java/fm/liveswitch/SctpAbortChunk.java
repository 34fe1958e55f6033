package fm.liveswitch;

/**
 * ABORT chunk (type 6): the T flag (0x01) marks a reflected verification tag, and zero or more
 * error causes follow the header.
 */
class SctpAbortChunk extends SctpChunk {
	private boolean tagReflected;
	private SctpErrorCause[] causes;

	public SctpAbortChunk(boolean tagReflected, SctpErrorCause[] causes) {
		super.setType(SctpTypeCodes.getTypeCode6());
		setTagReflected(tagReflected);
		setCauses(causes);
	}

	public static SctpAbortChunk parse(byte[] data, ChunkLength bytesRead) {
		SctpErrorCause[] causes = SctpErrorChunk.readCauses(data, bytesRead);
		return causes == null ? null : new SctpAbortChunk((data[1] & 0x01) == 0x01, causes);
	}

	@Override
	public byte[] toBytes() {
		return SctpErrorChunk.writeCauses(getType(), isTagReflected() ? 0x01 : 0x00, getCauses());
	}

	public boolean isTagReflected() {
		return tagReflected;
	}

	public void setTagReflected(boolean value) {
		tagReflected = value;
	}

	public SctpErrorCause[] getCauses() {
		return causes;
	}

	public void setCauses(SctpErrorCause[] value) {
		causes = value;
	}
}
