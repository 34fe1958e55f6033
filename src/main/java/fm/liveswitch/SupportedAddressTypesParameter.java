/*
 * Encodes and parses an SCTP parameter of type 12 that lists address types as 16-bit values after
 * a 4-byte type-and-length header.
 */
package fm.liveswitch;

class SupportedAddressTypesParameter extends SctpParameter {
	private int[] addressTypes;

	public SupportedAddressTypesParameter(int[] value) {
		super.setType(12);
		setAddressTypes(value);
	}

	public static byte[] encode(SupportedAddressTypesParameter value) {
		ByteWriter writer = new ByteWriter();
		writer.write(ByteReader.toUInt16Bytes(12, false));
		// The length is the 4-byte header plus two bytes per type; two types give 8.
		writer.write(ByteReader.toUInt16Bytes((2 * ArrayLengths.intLength(value.getAddressTypes())) + 4, false));
		for (int i = 0; i < ArrayLengths.intLength(value.getAddressTypes()); i++) {
			writer.write(ByteReader.toUInt16Bytes(value.getAddressTypes()[i], false));
		}
		SctpChunk.writePadding(writer);
		return writer.toByteArray();
	}

	public static SupportedAddressTypesParameter parse(byte[] value, ChunkLength chunkLength) {
		SupportedAddressTypesParameter result = null;
		try {
			// The count comes from the length field, not the array length: 10 gives (10 - 4) / 2 =
			// 3. A length below 2 gives a negative count, and the allocation throws into the
			// catch.
			int cnt = (ByteReader.readUInt16(value, 2, false) - 4) / 2;
			int[] addressTypes = new int[cnt];
			for (int i = 0; i < cnt; i++) {
				addressTypes[i] = ByteReader.readUInt16(value, (2 * i) + 4, false);
			}
			int len = ByteReader.readUInt16(value, 2, false);
			// On success chunkLength is the declared length plus padding; on any failure it is 0
			// and null is returned.
			chunkLength.setLength(len + SctpChunk.getPaddingLength(len));
			result = new SupportedAddressTypesParameter(addressTypes);
		} catch (Exception ex) {
			Log.log("Could not read SupportedAddressTypesChunkParameter.");
			chunkLength.setLength(0);
		}
		return result;
	}

	@Override
	public byte[] toBytes() {
		return encode(this);
	}

	public int[] getAddressTypes() {
		return addressTypes;
	}

	public void setAddressTypes(int[] value) {
		addressTypes = value;
	}

}
