/*
 * Represents an INIT_ACK chunk and converts it to and from bytes. parseInitAck reads the fixed
 * fields, then walks the variable-length parameters up to the declared chunk length. It stores
 * recognized parameters on the new chunk and collects reportable ones. A Supported Extensions
 * parameter also triggers applyOptionalChunks, which turns the listed chunk types into ECN,
 * optional-chunk and address-parameter support. serialize writes the fields back in the same
 * positions and inserts the total length last, once the size is known; any parse failure yields
 * null with a consumed length of 0.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * INIT_ACK chunk. Its type field holds the chunk type code, which serialize writes as the first
 * byte.
 */
class SctpInitAckChunk extends SctpChunk {
	private long initiateTag;
	private long advertisedWindow;
	private int outboundStreams;
	private int inboundStreams;
	private long initialTsn;
	private SctpStateCookieParameter stateCookie;
	private SctpVariableParameter[] variableParams;

	/**
	 * The constructor takes inbound before outbound, and serialize writes inbound first.
	 * parseInitAck passes the word read at offset 12 as inboundStreams, so that value returns to
	 * offset 12 when re-serialized.
	 */
	public SctpInitAckChunk(long initiateTag, long advertisedWindow, int inboundStreams, int outboundStreams, long initialTsn, SctpStateCookieParameter stateCookie, SupportedExtensionsParameter extensionParam, ForwardTsnSupportedParameter forwardTsnParam) {
		super.setDataChunk(false);
		super.setType(SctpTypeCodes.getTypeCode2());
		setInitiateTag(initiateTag);
		setAdvertisedWindow(advertisedWindow);
		setInboundStreams(inboundStreams);
		setOutboundStreams(outboundStreams);
		setInitialTsn(initialTsn);
		setStateCookie(stateCookie);
		setExtensionParam(extensionParam);
		setForwardTsnParam(forwardTsnParam);
		super.setComplete(false);
	}

	public static SctpInitAckChunk parseInitAck(byte[] data, ChunkLength bytesRead) {
		try {
			Log.debug("SCTP manager received INIT_ACK chunk from the other party");

			// Offsets are absolute within data, which starts at the type byte; byte 1 holds flags
			// and is not read. The same boolean flag as in serialize keeps byte order consistent.
			int length = ByteReader.readUInt16(data, 2, false);
			long initiateTag = ByteReader.readUInt32(data, 4, false);
			long initialWindow = ByteReader.readUInt32(data, 8, false);
			int outStreamCount = ByteReader.readUInt16(data, 12, false);
			int inStreamCount = ByteReader.readUInt16(data, 14, false);
			long initialTSN = ByteReader.readUInt32(data, 16, false);
			ArrayList<SupportedExtensionsChunk> unknownParams = new ArrayList<SupportedExtensionsChunk>();

			// Starts with no cookie or extension parameters; the loop fills them in as they
			// appear.
			SctpInitAckChunk returnValue = new SctpInitAckChunk(initiateTag, initialWindow, outStreamCount, inStreamCount, initialTSN, null, null, null);
			// Parameters begin right after the 20 bytes of fixed fields. The loop is bounded by
			// the declared length, not the array length, so bytes past it are ignored.
			int offset = 20;
			// Once a parameter whose stopsProcessing() is true has been seen, this becomes false.
			// Every later parameter then falls through to the last branch, where it is only
			// checked for reporting, and offsets still advance.
			boolean firstParameter = true;
			while (offset < length) {
				// The parameter parser writes its consumed size into bytesRead, which advances
				// offset at the end of each pass.
				SctpParameter params = SctpParameter.parse(data, offset, bytesRead);
				if (params == null) {
					bytesRead.setValue(0);
					return null;
				}

				// Each known type is applied only while firstParameter holds, and a later type-7
				// parameter replaces an earlier cookie.
				if (params.getType() == 7 && firstParameter) {  // state cookie
					returnValue.setStateCookie(((SctpStateCookieParameter)params));
				}
				else if (params.getType() == 5 && firstParameter) {
					// Grows the array by one per occurrence: with 2 parameters already stored, a
					// 3-slot array is built, the old two are copied and the new one goes last.
					SctpVariableParameter[] temp = new SctpVariableParameter[1];

					if (returnValue.getVariableParams() != null) {
						temp = new SctpVariableParameter[ArrayLengths.objectLength(returnValue.getVariableParams()) + 1];
						for (int i = 0; i < ArrayLengths.objectLength(returnValue.getVariableParams()); i++) {
							temp[i] = returnValue.getVariableParams()[i];
						}
					}

					temp[ArrayLengths.objectLength(temp) - 1] = ((SctpVariableParameter)params);
					returnValue.setVariableParams(temp);
				}
				else if (params.getType() == 49152 && firstParameter) {  // ForwardTsnParam
					returnValue.setForwardTsnParam(((ForwardTsnSupportedParameter)params));
				}
				else if (params.getType() == 11 && firstParameter) {  // ExtensionParam
					returnValue.setExtensionParam(((SupportedExtensionsParameter)params));
				}
				else if (params.getType() == 32776 && firstParameter) {  // Supported Extensions Parameter
					// A second parameter of this type overwrites the stored list. Support already
					// enabled stays on, because applyOptionalChunks only ever sets flags to true.
					returnValue.setSupportedChunkTypes(((SupportedExtensionsParameter)params).getExtensions());

					returnValue.applyOptionalChunks();
				}
				else if (params.getType() == 32770 && firstParameter) {
					// The 32770, 32772 and 32771 branches each create an SctpAuthSupport holding
					// only their own piece, or update the existing one. These parameters can
					// therefore arrive in any order and end up combined in one object.
					if (returnValue.getAddressParams() == null) {
						returnValue.setAddressParams(new SctpAuthSupport(true, ((SctpRandomParameter)params).getValue(), null, null));
					}
					else {
						returnValue.getAddressParams().setEnabled(true);
						returnValue.getAddressParams().setRandom(((SctpRandomParameter)params).getValue());
					}
				}
				else if (params.getType() == 32772 && firstParameter) {
					if (returnValue.getAddressParams() == null) {
						returnValue.setAddressParams(new SctpAuthSupport(true, null, ((SctpHmacAlgorithmParameter)params).getValue(), null));
					}
					else {
						returnValue.getAddressParams().setEnabled(true);
						returnValue.getAddressParams().setHmacAlgorithms(((SctpHmacAlgorithmParameter)params).getValue());
					}
				}
				else if (params.getType() == 32771 && firstParameter) {
					// An empty chunk list is skipped and leaves the address parameters untouched.
					if (ArrayLengths.byteLength(((SctpChunkListParameter)params).getValue()) > 0) {
						if (returnValue.getAddressParams() == null) {
							returnValue.setAddressParams(new SctpAuthSupport(true, null, null, ((SctpChunkListParameter)params).getValue()));
						}
						else {
							returnValue.getAddressParams().setEnabled(true);
							returnValue.getAddressParams().setChunkList(((SctpChunkListParameter)params).getValue());
						}
					}
				}
				else {
					if (params.stopsProcessing()) {
						// stop handling the remaining parameters
						firstParameter = false;
					}

					// Unrecognized parameters are added to unknownParams only when they report
					// themselves as reportable.
					if (params.isReportable()) {
						unknownParams.add(SupportedExtensionsChunk.fromChunk(params));
					}
				}
				// This check runs for every parameter, including the ones the branches above
				// applied.
				if (SctpParameter.isReportableType(params.getType())) {
					unknownParams.add(SupportedExtensionsChunk.fromChunk(params));
				}
				offset += bytesRead.getValue();
			}
			// unknownParams stays null, not an empty array, when nothing was collected.
			if (CollectionUtil.count(unknownParams) > 0) {
				returnValue.setUnknownParams(unknownParams.toArray(new SupportedExtensionsChunk[0]));
			}

			// Reports the offset reached by the last parameter. This can exceed the declared
			// length if that parameter's consumed size runs past it.
			bytesRead.setValue(offset);
			return returnValue;
		}
		catch (Exception ex) {
			// Any exception, such as a read past the end of a short array or a parameter object
			// that fails the cast for its type, becomes the same null result.
			bytesRead.setValue(0);
			return null;
		}
	}

	/**
	 * Called only from the 32776 branch, right after supportedChunkTypes is set. The
	 * getTypeCode192 and getTypeCode130 codes enable ECN and optional-chunk support on their own,
	 * creating the objects when needed. The address parameters are enabled only when the 193, 128
	 * and 15 codes all appear in this same list, because the three flags are local to the call.
	 */
	private void applyOptionalChunks() {
		boolean hasAuth = false;
		boolean hasAsconf = false;
		boolean hasAsconfAck = false;

		for (int i = 0; i < ArrayLengths.byteLength(getSupportedChunkTypes()); i++) {
			if (getSupportedChunkTypes()[i] == SctpTypeCodes.getTypeCode192()) {
				if (getEcnSupport() == null) {
					setEcnSupport(new EcnSupport(true));
				}
				else {
					getEcnSupport().setSupported(true);
				}
			}
			else if (getSupportedChunkTypes()[i] == SctpTypeCodes.getTypeCode130()) {
				if (getOptionalSupport() == null) {
					setOptionalSupport(new OptionalChunkSupport(true));
				}
				else {
					getOptionalSupport().setSupported(true);
				}
			}
			else if (getSupportedChunkTypes()[i] == SctpTypeCodes.getTypeCode193()) {
				hasAuth = true;
			}
			else if (getSupportedChunkTypes()[i] == SctpTypeCodes.getTypeCode128()) {
				hasAsconf = true;
			}
			else if (getSupportedChunkTypes()[i] == SctpTypeCodes.getTypeCode15()) {
				hasAsconfAck = true;
			}
			else {
				// Other codes are only logged and change no state.
				Log.debug(Strings.format("Remote party declared ability to send an unknow optional SCTP chunk: {0}", ByteFormatter.format(getSupportedChunkTypes()[i])));
			}
		}

		// enable the address parameters only when all three chunk types are declared
		if (hasAuth
			&& hasAsconf
			&& hasAsconfAck)
		{
			if (getAddressParams() == null) {
				setAddressParams(new SctpAuthSupport(true, null, null, null));
			}
			else {
				getAddressParams().setEnabled(true);
			}
		}
	}

	private byte[] supportedChunkTypes;

	private void setSupportedChunkTypes(byte[] value) {
		supportedChunkTypes = value;
	}

	public byte[] getSupportedChunkTypes() {
		return supportedChunkTypes;
	}

	private ForwardTsnSupportedParameter forwardTsnParam;

	public ForwardTsnSupportedParameter getForwardTsnParam() {
		return forwardTsnParam;
	}

	private SupportedExtensionsChunk[] unknownParams;

	public SupportedExtensionsChunk[] getUnknownParams() {
		return unknownParams;
	}

	public void setAdvertisedWindow(long value) {
		advertisedWindow = value;
	}

	public void setAddressParams(SctpAuthSupport value) {
		addressParams = value;
	}

	public void setOptionalSupport(OptionalChunkSupport value) {
		optionalSupport = value;
	}

	public void setExtensionParam(SupportedExtensionsParameter value) {
		extensionParam = value;
	}

	public void setVariableParams(SctpVariableParameter[] value) {
		variableParams = value;
	}

	public void setInitialTsn(long value) {
		initialTsn = value;
	}

	public void setInitiateTag(long value) {
		initiateTag = value;
	}

	public void setOutboundStreams(int value) {
		outboundStreams = value;
	}

	public void setInboundStreams(int value) {
		inboundStreams = value;
	}

	public void setEcnSupport(EcnSupport value) {
		ecnSupport = value;
	}

	public void setStateCookie(SctpStateCookieParameter value) {
		stateCookie = value;
	}

	public void setForwardTsnParam(ForwardTsnSupportedParameter value) {
		forwardTsnParam = value;
	}

	public void setUnknownParams(SupportedExtensionsChunk[] value) {
		unknownParams = value;
	}

	@Override
	public byte[] toBytes() {
		return serialize(this);
	}

	/**
	 * Expects a state cookie, since its bytes are written without a null check. The variable,
	 * extension and Forward TSN parameters are optional and are written in that order.
	 */
	public static byte[] serialize(SctpInitAckChunk chunk) {
		ByteWriter bytes = new ByteWriter();

		bytes.writeByte((byte)chunk.getType());
		// The flags byte is always written as 0.
		bytes.writeByte((byte)0);
		bytes.writeBytes(ByteReader.toUInt32Bytes(chunk.getInitiateTag(), false));
		bytes.writeBytes(ByteReader.toUInt32Bytes(chunk.getAdvertisedWindow(), false));
		bytes.writeBytes(ByteReader.toUInt16Bytes(chunk.getInboundStreams(), false));
		bytes.writeBytes(ByteReader.toUInt16Bytes(chunk.getOutboundStreams(), false));
		bytes.writeBytes(ByteReader.toUInt32Bytes(chunk.getInitialTsn(), false));
		bytes.writeBytes(chunk.getStateCookie().toBytes());

		if (chunk.getVariableParams() != null) {
			for (int i = 0; i < ArrayLengths.objectLength(chunk.getVariableParams()); i++) {
				bytes.writeBytes(chunk.getVariableParams()[i].toBytes());
			}
		}

		if (chunk.getExtensionParam() != null) {
			bytes.writeBytes(chunk.getExtensionParam().toBytes());
		}
		if (chunk.getForwardTsnParam() != null) {
			bytes.writeBytes(chunk.getForwardTsnParam().toBytes());
		}

		// The length is inserted at index 2 after everything else is written, and it counts
		// itself: 18 bytes of fixed fields plus an 8-byte cookie makes 26 written, so 28 is
		// stored. No padding is added here.
		bytes.insertBytes(2, ByteReader.toUInt16Bytes(bytes.getLength() + 2, false));
		return bytes.toArray();
	}

	public long getAdvertisedWindow() {
		return advertisedWindow;
	}

	private SctpAuthSupport addressParams;

	public SctpAuthSupport getAddressParams() {
		return addressParams;
	}

	private OptionalChunkSupport optionalSupport;

	public OptionalChunkSupport getOptionalSupport() {
		return optionalSupport;
	}

	private SupportedExtensionsParameter extensionParam;

	public SupportedExtensionsParameter getExtensionParam() {
		return extensionParam;
	}

	public SctpVariableParameter[] getVariableParams() {
		return variableParams;
	}

	public long getInitialTsn() {
		return initialTsn;
	}

	public long getInitiateTag() {
		return initiateTag;
	}

	public int getOutboundStreams() {
		return outboundStreams;
	}

	public int getInboundStreams() {
		return inboundStreams;
	}

	private EcnSupport ecnSupport;

	public EcnSupport getEcnSupport() {
		return ecnSupport;
	}

	public SctpStateCookieParameter getStateCookie() {
		return stateCookie;
	}
}
