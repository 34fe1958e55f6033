package fm.liveswitch;

/**
 * Whether the peer declared the optional RE-CONFIG chunk (type 130).
 */
class OptionalChunkSupport {
	private boolean supported;

	public OptionalChunkSupport(boolean supported) {
		setSupported(supported);
	}

	public void setSupported(boolean value) {
		supported = value;
	}
}
