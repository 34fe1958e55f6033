package fm.liveswitch;

/**
 * Error cause 5: the address parameter (type, length and value) that could not be resolved.
 */
class UnresolvableAddressCause extends SctpErrorCause {
	private byte[] address;

	public UnresolvableAddressCause(byte[] address) {
		super.setType(5);
		setAddress(address);
	}

	public static UnresolvableAddressCause parse(byte[] data, ChunkLength chunkLength) {
		byte[] address = SctpErrorCause.readCauseData(data, chunkLength);
		return address == null ? null : new UnresolvableAddressCause(address);
	}

	@Override
	public byte[] toBytes() {
		return SctpErrorCause.writeCause(getType(), getAddress());
	}

	public byte[] getAddress() {
		return address;
	}

	public void setAddress(byte[] value) {
		address = value;
	}
}
