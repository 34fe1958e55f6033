/*
 * Reads and writes INIT chunks. parse reads the fixed fields big-endian from offsets 4 to 19, then
 * hands each parameter to SctpParameter.parse. That call reports the parameter's padded size
 * through the shared bytesRead, and parse uses it to advance its offset. The same ChunkLength
 * serves first as per-parameter scratch and then as the chunk's final consumed count. toBytes
 * writes the fields in the same order and fills in the length field last.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * INIT chunk (type 1): a 20-byte fixed part (initiate tag, advertised receiver window, outbound
 * and inbound stream counts, initial TSN) followed by optional parameters, kept in order.
 */
class SctpInitChunk extends SctpChunk {
	private long initiateTag;
	private long advertisedWindow;
	private int outboundStreams;
	private int inboundStreams;
	private long initialTsn;
	private SctpParameter[] parameters;

	public SctpInitChunk(long initiateTag, long advertisedWindow, int outboundStreams, int inboundStreams, long initialTsn, SctpParameter[] parameters) {
		super.setType(SctpTypeCodes.getTypeCode1());
		setInitiateTag(initiateTag);
		setAdvertisedWindow(advertisedWindow);
		setOutboundStreams(outboundStreams);
		setInboundStreams(inboundStreams);
		setInitialTsn(initialTsn);
		setParameters(parameters);
	}

	/**
	 * Walks the parameters up to the chunk's length field. An unreadable parameter or any
	 * exception gives bytesRead 0 and a null result.
	 */
	public static SctpInitChunk parse(byte[] data, ChunkLength bytesRead) {
		try {
			int length = ByteReader.readUInt16(data, 2, false);
			long initiateTag = ByteReader.readUInt32(data, 4, false);
			long advertisedWindow = ByteReader.readUInt32(data, 8, false);
			int outboundStreams = ByteReader.readUInt16(data, 12, false);
			int inboundStreams = ByteReader.readUInt16(data, 14, false);
			long initialTsn = ByteReader.readUInt32(data, 16, false);
			ArrayList<SctpParameter> parameters = new ArrayList<SctpParameter>();
			int offset = 20;
			// The bound is the unpadded length field, while each step adds a padded size. For
			// example, length 28 with one 6-byte parameter padded to 8 moves the offset from 20 to
			// 28, and the loop ends.
			while (offset < length) {
				// The copy runs from offset to the end of data, so later chunks may follow in the
				// slice. The parameter parser stops at its own length field.
				SctpParameter parameter = SctpParameter.parse(data, offset, bytesRead);
				if (parameter == null) {
					bytesRead.setValue(0);
					return null;
				}
				parameters.add(parameter);
				offset += bytesRead.getValue();
			}
			// This overwrites the last parameter's count with the whole chunk's size: the length
			// field plus SctpChunk.getPaddingLength(length).
			bytesRead.setValue(length + SctpChunk.getPaddingLength(length));
			return new SctpInitChunk(initiateTag, advertisedWindow, outboundStreams, inboundStreams, initialTsn, parameters.toArray(new SctpParameter[0]));
		}
		catch (Exception ex) {
			Log.warn("Could not parse SCTP INIT chunk.");
			bytesRead.setValue(0);
			return null;
		}
	}

	@Override
	public byte[] toBytes() {
		ByteWriter writer = new ByteWriter();
		writer.writeByte(getType());
		writer.writeByte(0);
		writer.writeBytes(ByteReader.toUInt32Bytes(getInitiateTag(), false));
		writer.writeBytes(ByteReader.toUInt32Bytes(getAdvertisedWindow(), false));
		writer.writeBytes(ByteReader.toUInt16Bytes(getOutboundStreams(), false));
		writer.writeBytes(ByteReader.toUInt16Bytes(getInboundStreams(), false));
		writer.writeBytes(ByteReader.toUInt32Bytes(getInitialTsn(), false));
		for (int i = 0; i < ArrayLengths.objectLength(getParameters()); i++) {
			writer.writeBytes(getParameters()[i].toBytes());
		}
		// The length goes in only after everything else is written. Type, flags and the 16 fixed
		// bytes make 18, and adding 2 counts the length field itself, so a chunk with no
		// parameters gets 20. Parameters written by SctpVariableParameter.serialize already carry
		// their padding, so that padding is counted in the length.
		writer.insertBytes(2, ByteReader.toUInt16Bytes(writer.getLength() + 2, false));
		return writer.toArray();
	}

	public long getInitiateTag() {
		return initiateTag;
	}

	public void setInitiateTag(long value) {
		initiateTag = value;
	}

	public long getAdvertisedWindow() {
		return advertisedWindow;
	}

	public void setAdvertisedWindow(long value) {
		advertisedWindow = value;
	}

	public int getOutboundStreams() {
		return outboundStreams;
	}

	public void setOutboundStreams(int value) {
		outboundStreams = value;
	}

	public int getInboundStreams() {
		return inboundStreams;
	}

	public void setInboundStreams(int value) {
		inboundStreams = value;
	}

	public long getInitialTsn() {
		return initialTsn;
	}

	public void setInitialTsn(long value) {
		initialTsn = value;
	}

	public SctpParameter[] getParameters() {
		return parameters;
	}

	public void setParameters(SctpParameter[] value) {
		parameters = value;
	}
}
