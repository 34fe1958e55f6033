package fm.liveswitch;

/**
 * Temporary maximum media stream bit rate notification, TMMBN (RFC 5104 4.2.2): transport layer
 * feedback format 4 whose payload is a run of fixed-length FeedbackEntry records.
 */
public class TemporaryMaximumBitrateNotification extends TransportLayerFeedbackControlFrame {

	private FeedbackEntry[] entries;
	public void setEntries(FeedbackEntry[] value) {
		// A null array becomes empty, so getEntries never returns null.
		entries = value != null ? value : new FeedbackEntry[0];
	}

	public TemporaryMaximumBitrateNotification(DataBuffer dataBuffer) {
        super(getFeedbackFormat(), dataBuffer);
		// Bytes after the last whole entry are not turned into an entry.
		int count = super.getPayload().getLength() / FeedbackEntry.getFixedLength();
		setEntries(new FeedbackEntry[count]);
		// Blocks start after the frame minimum length plus the packet header.
		int index = ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize();
		for (int i = 0; i < count; i++) {
			getEntries()[i] = new FeedbackEntry(dataBuffer.slice(index, FeedbackEntry.getFixedLength()));
			index += FeedbackEntry.getFixedLength();
		}
	}

	public TemporaryMaximumBitrateNotification(FeedbackEntry[] entries) {
		// The buffer holds the frame minimum, the packet header and one FeedbackEntry.getFixedLength() per entry.
		super(getFeedbackFormat(), DataBuffer.allocate(ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize() + ArrayLengths.objectLength(entries) * FeedbackEntry.getFixedLength()));
		setEntries(new FeedbackEntry[ArrayLengths.objectLength(entries)]);
		super.setLength(PacketHeaderBuffer.getHeaderSize() + ArrayLengths.objectLength(entries) * FeedbackEntry.getFixedLength());

		// copy each entry into this packet's payload
		int index = 0;
		for (int i = 0; i < ArrayLengths.objectLength(entries); i++) {
			// The offset advances by each source entry's own buffer length, not by
			// FeedbackEntry.getFixedLength().
			int length = entries[i].getBuffer().getLength();
			getEntries()[i] = new FeedbackEntry(super.getPayload().slice(index, length));
			getEntries()[i].getBuffer().writeBufferAt(entries[i].getBuffer(), 0);
			index += length;
		}
	}

	public TemporaryMaximumBitrateNotification(FeedbackEntry entry) {
		// A null entry is passed on as a null array.
		this(entry == null ? null : new FeedbackEntry[] { entry });
	}

	public static int getFeedbackFormat() {
		return 4;
	}

	public static TemporaryMaximumBitrateNotification create(int ssrc, long bitrate) {
		return new TemporaryMaximumBitrateNotification(FeedbackEntry.create(ssrc, bitrate));
	}

	public FeedbackEntry[] getEntries() {
		return entries == null ? new FeedbackEntry[0] : entries;
	}

	public FeedbackEntry getFirstEntry() {
		return BufferUtil.firstOrDefault(getEntries());
	}
}
