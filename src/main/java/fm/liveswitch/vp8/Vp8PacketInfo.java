package fm.liveswitch.vp8;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.PipeController;
import fm.liveswitch.RtpHeader;

public class Vp8PacketInfo extends PipeController {

    private boolean startOfPartition;

    private int partitionIndex;

    private boolean nonReference;

    private boolean layerSync;

    private int pictureId;

    private int tl0PicIndex;

    private int keyIndex;

    private int layerIndex;

    private int sequenceNumber;

    private long timestamp;

    /**
     * If parse returns null, the first descriptor call below throws. This happens when the payload
     * is shorter than its header plus one byte, or when it is malformed.
     */
    public Vp8PacketInfo(RtpHeader header, DataBuffer buffer) {
        Vp8PayloadDescriptor descriptor = Vp8PayloadDescriptor.parse(buffer);
        // Enabled requires both the start flag and frame flags of zero. Active mirrors the RTP
        // marker bit. Vp8Utils.isFrameContinuation depends on both.
        setEnabled(descriptor.isStartOfPartition() && descriptor.getFrameFlags() == 0);
        setActive(header.isMarker());
        setPipe(descriptor.getPayload());
        setTimestamp(header.getTimestamp());
        setSequenceNumber(header.getSequenceNumber());
        setNonReference(descriptor.hasTl0Flag());
        setStartOfPartition(descriptor.isStartOfPartition());
        setPartitionIndex(descriptor.getFrameFlags());
        setTl0PicIndex(descriptor.getPictureId());
        setLayerIndex(descriptor.getKeyIndex());
        setKeyIndex(descriptor.getTl0PicIndex());
        setLayerSync(descriptor.hasLayerSync());
        setPictureId(descriptor.getPartitionIndex());
    }

    private void setPictureId(int val) {
        pictureId = val;
    }

    private void setLayerSync(boolean val) {
        layerSync = val;
    }

    private void setNonReference(boolean val) {
        nonReference = val;
    }

    private void setPartitionIndex(int val) {
        partitionIndex = val;
    }

    private void setTl0PicIndex(int val) {
        tl0PicIndex = val;
    }

    private void setSequenceNumber(int val) {
        sequenceNumber = val;
    }

    private void setTimestamp(long val) {
        timestamp = val;
    }

    private void setStartOfPartition(boolean val) {
        startOfPartition = val;
    }

    private void setKeyIndex(int val) {
        keyIndex = val;
    }

    private void setLayerIndex(int val) {
        layerIndex = val;
    }

    public int getTl0PicIndex() {
        return tl0PicIndex;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getKeyIndex() {
        return keyIndex;
    }
}
