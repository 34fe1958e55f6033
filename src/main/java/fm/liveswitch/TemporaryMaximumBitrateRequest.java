/*
 * Models a TMMBR feedback packet as an array of fixed-length entries laid over one packet buffer.
 * The buffer constructor slices its entries out of received bytes, while the array constructor
 * allocates a buffer sized for its entries and copies each one into the payload. The create
 * helpers build a one-entry request from an SSRC and bitrate, optionally setting the sender SSRC.
 */
package fm.liveswitch;

/**
 * Temporary maximum media stream bit rate request, TMMBR (RFC 5104 4.2.1): transport layer
 * feedback format 3 whose payload is a run of fixed-length FeedbackEntry records.
 */
public class TemporaryMaximumBitrateRequest extends TransportLayerFeedbackControlFrame
{
	public static int getFeedbackFormat()
	{
		return 3;
	}

	private FeedbackEntry[] entries;

	public FeedbackEntry[] getEntries()
	{
		return entries != null ? entries : new FeedbackEntry[0];
	}

	public void setEntries(FeedbackEntry[] entries)
	{
		this.entries = entries != null ? entries : new FeedbackEntry[0];
	}

	public TemporaryMaximumBitrateRequest(DataBuffer buffer)
	{
		super(TemporaryMaximumBitrateRequest.getFeedbackFormat(), buffer);

		// Trailing bytes short of a whole entry are dropped: a payload two and a half entries long
		// gives 2.
		int packetCount = (int)Math.floor((double)super.getPayload().getLength() / FeedbackEntry.getFixedLength());
		setEntries(new FeedbackEntry[packetCount]);

		// The first entry starts after the control frame minimum and the packet header.
		int currentIndex = ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize();
		for (int i = 0; i < packetCount; i++)
		{
			getEntries()[i] = new FeedbackEntry(buffer.slice(currentIndex, FeedbackEntry.getFixedLength()));
			currentIndex += FeedbackEntry.getFixedLength();
		}
	}

	public TemporaryMaximumBitrateRequest(FeedbackEntry entry)
	{
		this(entry != null ? new FeedbackEntry[] {entry} : null);
	}

	public static TemporaryMaximumBitrateRequest create(int ssrc, long bitrate)
	{
		return new TemporaryMaximumBitrateRequest(FeedbackEntry.create(ssrc, bitrate));
	}

	public static TemporaryMaximumBitrateRequest createWithSenderSsrc(int ssrc, long bitrate, long senderSsrc)
	{
		TemporaryMaximumBitrateRequest returnValue = new TemporaryMaximumBitrateRequest(FeedbackEntry.create(ssrc, bitrate));
		// The sender SSRC is set after construction, so it is written into the already built
		// header.
		returnValue.setSenderSsrc(senderSsrc);
		return returnValue;
	}

	public FeedbackEntry getFirstEntry()
	{
		return BufferUtil.firstOrDefault(getEntries());
	}

	public TemporaryMaximumBitrateRequest(FeedbackEntry[] entries)
	{
		super(TemporaryMaximumBitrateRequest.getFeedbackFormat(), DataBuffer.allocate(ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize() + ArrayLengths.objectLength(entries) * FeedbackEntry.getFixedLength()));

		setEntries(new FeedbackEntry[ArrayLengths.objectLength(entries)]);
		// The length counts the header plus every entry.
		super.setLength(PacketHeaderBuffer.getHeaderSize() + ArrayLengths.objectLength(entries) * FeedbackEntry.getFixedLength());

		int currentIndex = 0;
		for (int i = 0; i < ArrayLengths.objectLength(entries); i++)
		{
			// The offset advances by each source entry's own buffer length.
			int packetLength = entries[i].getBuffer().getLength();
			// Each entry is a slice of this packet's payload, filled with the source entry's
			// bytes, so the entries read the packet's own buffer.
			getEntries()[i] = new FeedbackEntry(super.getPayload().slice(currentIndex, packetLength));
			getEntries()[i].getBuffer().writeBufferAt(entries[i].getBuffer(), 0);
			currentIndex += packetLength;
		}
	}
}
