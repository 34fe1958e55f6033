package fm.liveswitch;

import java.util.ArrayList;

/**
 * ERROR chunk (type 9): one or more error causes after the 4-byte chunk header.
 */
class SctpErrorChunk extends SctpChunk {
	private SctpErrorCause[] causes;

	public SctpErrorChunk(SctpErrorCause[] causes) {
		super.setType(SctpTypeCodes.getTypeCode9());
		setCauses(causes);
	}

	public static SctpErrorChunk parse(byte[] data, ChunkLength bytesRead) {
		SctpErrorCause[] causes = readCauses(data, bytesRead);
		return causes == null ? null : new SctpErrorChunk(causes);
	}

	/**
	 * Walks the causes from byte 4 up to the chunk's length field, each reporting its own size.
	 * bytesRead ends as the padded chunk length; an unreadable cause gives 0 and null.
	 */
	static SctpErrorCause[] readCauses(byte[] data, ChunkLength bytesRead) {
		try {
			int length = ByteReader.readUInt16(data, 2, false);
			ArrayList<SctpErrorCause> causes = new ArrayList<SctpErrorCause>();
			int offset = 4;
			while (offset < length) {
				SctpErrorCause cause = SctpErrorCause.parse(data, offset, bytesRead);
				if (cause == null) {
					bytesRead.setValue(0);
					return null;
				}
				causes.add(cause);
				offset += bytesRead.getValue();
			}
			bytesRead.setValue(length + SctpChunk.getPaddingLength(length));
			return causes.toArray(new SctpErrorCause[0]);
		}
		catch (Exception ex) {
			Log.warn("Could not parse SCTP error causes.");
			bytesRead.setValue(0);
			return null;
		}
	}

	/**
	 * Type, flags, then the length (header plus causes) spliced in at offset 2, then padding.
	 */
	static byte[] writeCauses(int type, int flags, SctpErrorCause[] causes) {
		ByteWriter writer = new ByteWriter();
		writer.writeByte(type);
		writer.writeByte(flags);
		for (int i = 0; i < ArrayLengths.objectLength(causes); i++) {
			writer.writeBytes(causes[i].toBytes());
		}
		writer.insertBytes(2, ByteReader.toUInt16Bytes(writer.getLength() + 2, false));
		SctpChunk.writePadding(writer);
		return writer.toArray();
	}

	@Override
	public byte[] toBytes() {
		return writeCauses(getType(), 0, getCauses());
	}

	public SctpErrorCause[] getCauses() {
		return causes;
	}

	public void setCauses(SctpErrorCause[] value) {
		causes = value;
	}
}
