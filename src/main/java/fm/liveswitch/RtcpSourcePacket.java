/*
 * RTCP packet holding one SSRC; parse2 reads it from a buffer and reports the bytes consumed
 * through chunkLength.
 */
package fm.liveswitch;

class RtcpSourcePacket extends RtcpPacket {
	private static BufferFactory logger = BufferFactories.forType(RtcpSourcePacket.class);

	public RtcpSourcePacket(long ssrc) {
		super.setPacketType(PacketTypes.getTypeOne());

		this.setSsrc(ssrc);
	}

	private void setSsrc(long value) {
		this.ssrc = value;
	}
	private long ssrc;

	static RtcpPacket parse2(DataBuffer buffer, int packetPosition, ChunkLength chunkLength) {
		int length = packetPosition;

		// Three bytes after packetPosition are skipped before the 32-bit SSRC, so the reported
		// chunk length is always 7.
		length += 3;

		// SSRC/CSRC
		long ssrc = buffer.read32(length);
		length += 4;

		// set the chunk length and return
		chunkLength.setLength(length - packetPosition);

		return new RtcpSourcePacket(ssrc);
	}
}
