package fm.liveswitch;

/**
 * Whether the peer supports partial reliability: SctpInitAckChunk sets it from the
 * Forward-TSN-Supported parameter and from FORWARD TSN among the supported extensions.
 */
class EcnSupport {
	private boolean supported;

	public EcnSupport(boolean supported) {
		setSupported(supported);
	}

	public void setSupported(boolean value) {
		supported = value;
	}
}
