/*
 * Encodes and parses an SCTP error cause of type 2 that lists parameter types as 16-bit values.
 * Both directions use one layout: type at byte 0, length at byte 2, a 32-bit count at byte 4, and
 * the values from byte 8.
 */
package fm.liveswitch;

class MissingMandatoryParameters extends SctpErrorCause {
	private int[] intValues;

	public MissingMandatoryParameters(int[] intValues) {
		super.setType(2);
		
		setIntValues(intValues);
	}

	public static byte[] encode(MissingMandatoryParameters value) {
		ByteWriter writer = new ByteWriter();
		writer.write(ByteReader.toUInt16Bytes(value.getType(), false));
		int count = ArrayLengths.intLength(value.getIntValues());
		// The length covers the 8-byte header plus two bytes per value, before padding; three
		// values give 2 * 3 + 8 = 14.
		writer.write(ByteReader.toUInt16Bytes((2 * count) + 8, false));
		writer.write(ByteReader.toUInt32Bytes(count, false));
		for (int i = 0; i < count; i++) {
			writer.write(ByteReader.toUInt16Bytes(value.getIntValues()[i], false));
		}
		SctpChunk.writePadding(writer);
		return writer.toByteArray();
	}

	/**
	 * On success chunkLength becomes the declared length plus padding; a count too large for the
	 * array, or any read failure, sets it to 0 and returns null.
	 */
	public static MissingMandatoryParameters parse(byte[] value, ChunkLength chunkLength) {
		try {
			long cnt64 = ByteReader.readUInt32(value, 4, false);
			// A 20-byte array holds at most (20 - 8) / 2 = 6 values, so a larger count is rejected
			// before anything is allocated.
			if (cnt64 < 0 || cnt64 > (value.length - 8) / 2) {
				chunkLength.setLength(0);
				return null;
			}
			int cnt = (int)cnt64;
			int[] ints = new int[cnt];
			StringBuilder report = new StringBuilder();
			for (int i = 0; i < cnt; i++) {
				ints[i] = ByteReader.readUInt16(value, (2 * i) + 8, false);
				StringBuilders.appendString(report, ValueFormatter.format(ints[i]));
				if (i < cnt - 1)
				{
					StringBuilders.appendString(report, ", ");
				}
			}
			Log.log(Strings.concat("SCTP Error: missing mandatory parameters ", report.toString()));
			int len = ByteReader.readUInt16(value, 2, false);
			chunkLength.setLength(len + SctpChunk.getPaddingLength(len));
			return new MissingMandatoryParameters(ints);
		} catch (Exception ex) {
			chunkLength.setLength(0);
			return null;
		}
	}

	@Override
	public byte[] toBytes() {
		return encode(this);
	}

	public int[] getIntValues() {
		return intValues;
	}

	public void setIntValues(int[] value) {
		intValues = value;
	}

}
