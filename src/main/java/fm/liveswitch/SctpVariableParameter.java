package fm.liveswitch;

/**
 * A parameter kept as its type and raw value: IPv4 and IPv6 addresses, the SCTP-AUTH parameters
 * and any type this code does not interpret.
 */
class SctpVariableParameter extends SctpParameter {
	private byte[] value;

	public SctpVariableParameter(int type, byte[] value) {
		super.setType(type);
		setValue(value);
	}

	/**
	 * The length at offset 2 counts the 4 header bytes and the value, not the padding; the
	 * consumed count adds the padding. A short or inconsistent input gives 0 and null.
	 */
	public static SctpVariableParameter parse(byte[] data, ChunkLength bytesRead) {
		try {
			int type = ByteReader.readUInt16(data, 0, false);
			int length = ByteReader.readUInt16(data, 2, false);
			byte[] value = new byte[length - 4];
			ArrayUtil.copy(data, 4, value, 0, ArrayLengths.byteLength(value));
			bytesRead.setValue(length + SctpChunk.getPaddingLength(length));
			return new SctpVariableParameter(type, value);
		}
		catch (Exception ex) {
			Log.warn("Could not read SCTP variable parameter.");
			bytesRead.setValue(0);
			return null;
		}
	}

	public static byte[] serialize(SctpVariableParameter parameter) {
		ByteWriter writer = new ByteWriter();
		writer.write(ByteReader.toUInt16Bytes(parameter.getType(), false));
		writer.write(ByteReader.toUInt16Bytes(ArrayLengths.byteLength(parameter.getValue()) + 4, false));
		writer.write(parameter.getValue());
		SctpChunk.writePadding(writer);
		return writer.toArray();
	}

	@Override
	public byte[] toBytes() {
		return serialize(this);
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}
}
