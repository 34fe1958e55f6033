package fm.liveswitch;

public class BlockList extends TransportFeedbackPacket2 {

	private Block[] blocks;
	public void setBlocks(Block[] value) {
		// A null array becomes empty, so getBlocks never returns null.
		blocks = value != null ? value : new Block[0];
	}

	public BlockList(DataBuffer dataBuffer) {
        super(getHeaderSize2(), dataBuffer);
		// Bytes after the last whole block are not turned into a block.
		int count = super.getPayload().getLength() / Block.getSize();
		setBlocks(new Block[count]);
		// Blocks start after the frame minimum length plus the packet header.
		int index = FrameBuffer2.getMinLength() + PacketHeaderBuffer.getHeaderSize();
		for (int i = 0; i < count; i++) {
			getBlocks()[i] = new Block(dataBuffer.slice(index, Block.getSize()));
			index += Block.getSize();
		}
	}

	public BlockList(Block[] blocks) {
		// The buffer holds the frame minimum, the packet header and one Block.getSize() per block.
		super(getHeaderSize2(), DataBuffer.Allocate(FrameBuffer2.getMinLength() + PacketHeaderBuffer.getHeaderSize() + ArrayLengths.objectLength(blocks) * Block.getSize()));
		setBlocks(new Block[ArrayLengths.objectLength(blocks)]);

		// copy each block into this packet's payload
		int index = 0;
		for (int i = 0; i < ArrayLengths.objectLength(blocks); i++) {
			// The offset advances by each source block's own buffer length, not by
			// Block.getSize().
			int length = blocks[i].getBuffer().getLength();
			getBlocks()[i] = new Block(super.getPayload().slice(index, length));
			getBlocks()[i].getBuffer().writeBufferAt(blocks[i].getBuffer(), 0);
			index += length;
		}
	}

	public BlockList(Block block) {
		// A null block is passed on as a null array.
		this(block == null ? null : new Block[] { block });
	}

	public static int getHeaderSize2() {
		return 4;
	}

	public static BlockList create(int sequenceNumber, long eventBufferIndex) {
		return new BlockList(Block.create(sequenceNumber, eventBufferIndex));
	}

	public Block[] getBlocks() {
		return blocks == null ? new Block[0] : blocks;
	}

	public Block getCombinedBlock() {
		return BufferUtil.combine(getBlocks());
	}
}
