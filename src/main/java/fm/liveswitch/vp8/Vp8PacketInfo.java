/*
 * Turns one RTP packet into the per-packet view that the VP8 depacketizer compares. The
 * constructor parses the VP8 payload descriptor and makes the bytes after it the pipe. It copies
 * the sequence number and timestamp from the RTP header and stores the descriptor fields. The
 * inherited enabled and active flags carry frame-start and marker state, and optional descriptor
 * fields that are absent are kept as -1.
 */
package fm.liveswitch.vp8;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.PipeController;
import fm.liveswitch.RtpHeader;

public class Vp8PacketInfo extends PipeController {

    private boolean startOfPartition;

    private int partitionIndex;

    private boolean nonReference;

    private boolean layerSync;

    private int keyIndex;

    private int pictureId;

    /**
     * Holds -1 when the descriptor has no temporal layer index. Vp8Utils only tests this for being
     * above zero, so an absent index and index 0 are treated alike.
     */
    private int temporalLayerIndex;

    private int tl0PicIndex;

    private int sequenceNumber;

    private long timestamp;

    public Vp8PacketInfo(RtpHeader header, DataBuffer buffer) {
        // parse returns null for a malformed payload or one with no payload byte. Every step below
        // reads from the parsed descriptor.
        Vp8PayloadDescriptor descriptor = Vp8PayloadDescriptor.parse(buffer);
        // Enabled requires both the start flag and partition index 0. Active mirrors the RTP
        // marker bit. Vp8Utils.isFrameContinuation depends on both.
        setEnabled(descriptor.isStartOfPartition() && descriptor.getPartitionIndex() == 0);
        setActive(header.isMarker());
        // The pipe holds only the bytes after the descriptor, so reassembled frames carry no
        // descriptor bytes.
        setPipe(descriptor.getPayload());
        setTimestamp(header.getTimestamp());
        setSequenceNumber(header.getSequenceNumber());
        setNonReference(descriptor.isNonReference());
        setStartOfPartition(descriptor.isStartOfPartition());
        setPartitionIndex(descriptor.getPartitionIndex());
        // Holds -1 when the descriptor has no picture ID, which turns off the picture-ID branch in
        // Vp8Utils.isFrameContinuation.
        setPictureId(descriptor.getPictureId());
        setTl0PicIndex(descriptor.getTl0PicIndex());
        setTemporalLayerIndex(descriptor.getTemporalLayerIndex());
        setLayerSync(descriptor.hasLayerSync());
        setKeyIndex(descriptor.getKeyIndex());
    }

    private void setKeyIndex(int val) {
        keyIndex = val;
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

    private void setPictureId(int val) {
        pictureId = val;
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

    private void setTemporalLayerIndex(int val) {
        temporalLayerIndex = val;
    }

    private void setTl0PicIndex(int val) {
        tl0PicIndex = val;
    }

    public int getPictureId() {
        return pictureId;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTemporalLayerIndex() {
        return temporalLayerIndex;
    }
}
