package fm.liveswitch;

/**
 * Transport feedback packet whose payload is a run of fixed-length FeedbackEntry records.
 */
public class RtcpPacketList extends TransportLayerFeedbackControlFrame
{
	public static int getFeedbackFormat()
	{
		return 3;
	}

	private FeedbackEntry[] packets;

	public FeedbackEntry[] getPackets()
	{
		// Never returns null.
		return packets != null ? packets : new FeedbackEntry[0];
	}

	public void setPackets(FeedbackEntry[] packets)
	{
		this.packets = packets != null ? packets : new FeedbackEntry[0];
	}

	public RtcpPacketList(DataBuffer buffer)
	{
		super(RtcpPacketList.getFeedbackFormat(), buffer);

		// Trailing bytes shorter than one entry are ignored. For example, a 25-byte payload with
		// 8-byte entries yields 3 entries.
		int packetCount = (int)Math.floor((double)super.getPayload().getLength() / FeedbackEntry.getFixedLength());
		setPackets(new FeedbackEntry[packetCount]);

		// Entries start after the minimum frame length plus the packet header size.
		int currentIndex = ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize();
		for (int i = 0; i < packetCount; i++)
		{
			getPackets()[i] = new FeedbackEntry(buffer.slice(currentIndex, FeedbackEntry.getFixedLength()));
			currentIndex += FeedbackEntry.getFixedLength();
		}
	}

	public RtcpPacketList(FeedbackEntry packet)
	{
		this(packet != null ? new FeedbackEntry[] {packet} : null);
	}

	public static RtcpPacketList createWithSsrc(int ssrc, long value)
	{
		return new RtcpPacketList(FeedbackEntry.create(ssrc, value));
	}

	public static RtcpPacketList createWithTimestamp(int ssrc, long timestamp, long timestampSecondPart)
	{
		RtcpPacketList returnValue = new RtcpPacketList(FeedbackEntry.create(ssrc, timestamp));
		returnValue.setTimestamp(timestampSecondPart);
		return returnValue;
	}

	/**
	 * Returns the first entry, or the default when there are none.
	 */
	public FeedbackEntry getMerged()
	{
		return BufferUtil.firstOrDefault(getPackets());
	}

	/**
	 * Each input entry is expected to be getFixedLength() bytes long. The buffer is sized on that
	 * basis, while offsets advance by each entry's actual length.
	 */
	public RtcpPacketList(FeedbackEntry[] packets)
	{
		super(RtcpPacketList.getFeedbackFormat(), DataBuffer.allocate(ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize() + ArrayLengths.objectLength(packets) * FeedbackEntry.getFixedLength()));

		setPackets(new FeedbackEntry[ArrayLengths.objectLength(packets)]);
		super.setLength(PacketHeaderBuffer.getHeaderSize() + ArrayLengths.objectLength(packets) * FeedbackEntry.getFixedLength());

		int currentIndex = 0;
		for (int i = 0; i < ArrayLengths.objectLength(packets); i++)
		{
			int packetLength = packets[i].getBuffer().getLength();
			getPackets()[i] = new FeedbackEntry(super.getPayload().slice(currentIndex, packetLength));
			getPackets()[i].getBuffer().writeBufferAt(packets[i].getBuffer(), 0);
			currentIndex += packetLength;
		}
	}
}
