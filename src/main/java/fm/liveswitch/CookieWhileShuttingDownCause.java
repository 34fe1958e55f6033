package fm.liveswitch;

/**
 * Error cause 10: a COOKIE ECHO arrived while shutting down. It carries no cause data.
 */
class CookieWhileShuttingDownCause extends Packet2 {
	public CookieWhileShuttingDownCause() {
		super.setType(10);
	}

	public static CookieWhileShuttingDownCause parse(byte[] data, ChunkLength chunkLength) {
		return Packet2.readCauseData(data, chunkLength) == null ? null : new CookieWhileShuttingDownCause();
	}

	@Override
	public byte[] toBytes() {
		return Packet2.writeCause(getType(), new byte[0]);
	}
}
