package fm.liveswitch;

public class GenericNackControlFrame extends TransportLayerFeedbackControlFrame {
    private GenericNack[] nacks;

    /**
     * Creates a new object with default settings.
     * 
     */
    public GenericNackControlFrame() {
        super(GenericNackControlFrame.getFrameType());
    }
    /**
     * Null clears the nacks. Otherwise the single nack is handled as a one-item array.
     */
    private void setNack(GenericNack nack) {
        setNacks(nack == null ? null : new GenericNack[] { nack });
    }
    private void setNacks(GenericNack[] nacks) {
        if (nacks == null) {
            this.nacks = null;
        }
        else {
            this.nacks = new GenericNack[ArrayLengths.objectLength(nacks)];
            // Nacks start right after the frame minimum length plus the packet header.
            int offset = ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize();
            int nackSize = GenericNack.getSize();
            for (int i = 0; i < ArrayLengths.objectLength(nacks); i++) {
                DataBuffer nackBuffer = super.getDataBuffer().subset(offset, nackSize);
                this.nacks[i] = new GenericNack(nackBuffer);
                // Each given nack's bytes are written into this frame's buffer. The stored nacks
                // are built on that buffer, not on the caller's objects.
                nackBuffer.writeBufferAt(nacks[i].getBuffer(), 0);
                offset += nackSize;
            }
        }
    }
    /**
     * Creates a new object with the specified main data buffer.
     * @param mainBuffer The main data buffer for this object.
     */
    public GenericNackControlFrame(DataBuffer mainBuffer){
        super(GenericNackControlFrame.getFrameType(), mainBuffer);
        // Buffers shorter than the frame minimum plus the packet header throw.
        if (mainBuffer.getLength() < ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize()) {
            throw new RuntimeException(new Exception(Strings.concat("DataBuffer must be at least ", ValueFormatter.format(ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize()), " bytes for a GenericNackControlFrame.")));
        }

        // read in the data for the nacks
        DataBuffer dataBuffer = super.getPayload();
        if (dataBuffer != null) {
            int offset = super.getPayloadOffset();
            // Integer division: trailing payload bytes shorter than one nack are ignored.
            int length = dataBuffer.getLength() / GenericNack.getSize();

            GenericNack[] g = new GenericNack[length];
            for (int i = 0; i < length; i++) {
                g[i] = new GenericNack(super.getDataBuffer().subset(offset, GenericNack.getSize()));
                offset += GenericNack.getSize();
            }

            setNacks(g);
        }
    }
    /**
     * Creates a new object with the specified nack.
     * @param nack The nack for this object.
     */
    public GenericNackControlFrame(GenericNack nack) {
        // The buffer holds exactly one nack. setNack must run after this allocation because it
        // writes into the buffer.
        this(DataBuffer.allocate(ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize() + GenericNack.getSize()));
        setNack(nack);
        // Set length
        super.setLength(PacketHeaderBuffer.getHeaderSize() + GenericNack.getSize());
    }
    /**
     * Creates a new object with the specified array of nacks.
     * @param nacks An array of nacks for this object.
     */
    public GenericNackControlFrame(GenericNack[] nacks) {
        // Size is minimum + header + count * nack size. For example, 3 nacks need minimum + header
        // + 3 * GenericNack.getSize() bytes.
        this(DataBuffer.allocate(ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize() + (ArrayLengths.objectLength(nacks) * GenericNack.getSize())));
        setNacks(nacks);
        // Set length
        super.setLength((PacketHeaderBuffer.getHeaderSize() + (ArrayLengths.objectLength(nacks) * GenericNack.getSize())));
    }

    /**
     * Gets the type of this frame.
     * @return The type of this frame.
     */
    public static int getFrameType() {
        // Both constructors pass type 1 to the base packet.
        return 1;
    }
    /**
     * Gets an array of GenericNack items.
     * @return The array of GenericNack items.
     */
    public GenericNack[] getNacks() {
        return nacks;
    }
}
