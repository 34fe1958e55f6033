package fm.liveswitch;

public class BlockList extends TransportLayerFeedbackControlFrame {

	private FeedbackEntry[] blocks;
	public void setBlocks(FeedbackEntry[] value) {
		// A null array becomes empty, so getBlocks never returns null.
		blocks = value != null ? value : new FeedbackEntry[0];
	}

	public BlockList(DataBuffer dataBuffer) {
        super(getFeedbackFormat(), dataBuffer);
		// Bytes after the last whole block are not turned into a block.
		int count = super.getPayload().getLength() / FeedbackEntry.getFixedLength();
		setBlocks(new FeedbackEntry[count]);
		// Blocks start after the frame minimum length plus the packet header.
		int index = ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize();
		for (int i = 0; i < count; i++) {
			getBlocks()[i] = new FeedbackEntry(dataBuffer.slice(index, FeedbackEntry.getFixedLength()));
			index += FeedbackEntry.getFixedLength();
		}
	}

	public BlockList(FeedbackEntry[] blocks) {
		// The buffer holds the frame minimum, the packet header and one FeedbackEntry.getFixedLength() per block.
		super(getFeedbackFormat(), DataBuffer.allocate(ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize() + ArrayLengths.objectLength(blocks) * FeedbackEntry.getFixedLength()));
		setBlocks(new FeedbackEntry[ArrayLengths.objectLength(blocks)]);
		super.setLength(PacketHeaderBuffer.getHeaderSize() + ArrayLengths.objectLength(blocks) * FeedbackEntry.getFixedLength());

		// copy each block into this packet's payload
		int index = 0;
		for (int i = 0; i < ArrayLengths.objectLength(blocks); i++) {
			// The offset advances by each source block's own buffer length, not by
			// FeedbackEntry.getFixedLength().
			int length = blocks[i].getBuffer().getLength();
			getBlocks()[i] = new FeedbackEntry(super.getPayload().slice(index, length));
			getBlocks()[i].getBuffer().writeBufferAt(blocks[i].getBuffer(), 0);
			index += length;
		}
	}

	public BlockList(FeedbackEntry block) {
		// A null block is passed on as a null array.
		this(block == null ? null : new FeedbackEntry[] { block });
	}

	public static int getFeedbackFormat() {
		return 4;
	}

	public static BlockList create(int sequenceNumber, long eventBufferIndex) {
		return new BlockList(FeedbackEntry.create(sequenceNumber, eventBufferIndex));
	}

	public FeedbackEntry[] getBlocks() {
		return blocks == null ? new FeedbackEntry[0] : blocks;
	}

	public FeedbackEntry getCombinedBlock() {
		return BufferUtil.firstOrDefault(getBlocks());
	}
}
