package fm.liveswitch;

import java.util.ArrayList;

/**
 * One RTCP packet of a compound packet (RFC 3550 6.1), as a slice of the compound buffer.
 */
class PacketSegment {
	private DataBuffer buffer;

	public PacketSegment(DataBuffer buffer) {
		this.buffer = buffer;
	}

	public DataBuffer getBuffer() {
		return buffer;
	}

	/**
	 * Splits on each packet's length field (32-bit words minus one). A packet whose length runs
	 * past the end of the buffer ends the list.
	 */
	public static PacketSegment[] wrap(DataBuffer buffer) {
		ArrayList<PacketSegment> segments = new ArrayList<PacketSegment>();
		int offset = 0;
		while (offset + 4 <= buffer.getLength()) {
			int length = (buffer.readUShort(offset + 2) + 1) * 4;
			DataBuffer packet = buffer.slice(offset, length);
			if (packet == null) {
				break;
			}
			segments.add(new PacketSegment(packet));
			offset += length;
		}
		return segments.toArray(new PacketSegment[0]);
	}
}
