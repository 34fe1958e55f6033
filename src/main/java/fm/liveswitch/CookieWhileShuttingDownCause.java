package fm.liveswitch;

/**
 * Error cause 10: a COOKIE ECHO arrived while shutting down. It carries no cause data.
 */
class CookieWhileShuttingDownCause extends SctpErrorCause {
	public CookieWhileShuttingDownCause() {
		super.setType(10);
	}

	public static CookieWhileShuttingDownCause parse(byte[] data, ChunkLength chunkLength) {
		return SctpErrorCause.readCauseData(data, chunkLength) == null ? null : new CookieWhileShuttingDownCause();
	}

	@Override
	public byte[] toBytes() {
		return SctpErrorCause.writeCause(getType(), new byte[0]);
	}
}
