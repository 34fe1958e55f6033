/*
 * Builds and reads the VP8 RTP payload descriptor that comes before each packet's payload, keeping
 * descriptor and payload together in one buffer. Byte 0 holds the extension, non-reference, start
 * and partition-index bits. When the extension bit is set, byte 1 flags which optional fields
 * follow, in this order: a picture ID of one or two bytes, a TL0 picture index, then one byte
 * shared by temporal layer index, layer sync and key index. Every reader recomputes field offsets
 * from these flags, so flags must be written before the fields they locate. Constructors allocate
 * the exact size of header plus payload, while parse wraps a received buffer.
 */
package fm.liveswitch.vp8;

import fm.liveswitch.BufferFactory;
import fm.liveswitch.BufferFactories;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.Log;

class Vp8PayloadDescriptor {

    private DataBuffer buffer;

    /**
     * Source of replacement buffers when growHeader cannot enlarge a pooled buffer in place.
     */
    private static BufferFactory bufferFactory = BufferFactories.forType(Vp8PayloadDescriptor.class);

    private Vp8PayloadDescriptor() {
    }

    private void setBuffer(DataBuffer val) {
        buffer = val;
    }

    public DataBuffer getBuffer() {
        return buffer;
    }

    public static int getBaseLength() {
        return 1;
    }

    /**
     * Counts the bytes after the required first byte: the extension byte, the picture ID (1 or 2
     * bytes), the TL0 index, and one shared byte for temporal layer and key index. Example: an
     * extension with a long picture ID and a key index gives 1 + 2 + 1 = 4.
     */
    private static int computeDescriptorSize(boolean includeExtended, boolean includePictureId, boolean longPictureId, boolean includeTl0PicIndex, boolean includeTemporalLayerIndex, boolean includeKeyIndex) {
        int result = 0;
        if (includeExtended) {
            result += 1;
        }
        if (includePictureId) {
            result += (longPictureId ? 2 : 1);
        }
        if (includeTl0PicIndex) {
            result += 1;
        }
        if (includeTemporalLayerIndex || includeKeyIndex) {
            result += 1;
        }
        return result;
    }

    public boolean hasExtended() {
        return getBuffer().readBit(0, 0);
    }

    private void writeExtendedFlag(boolean val) {
        getBuffer().writeBit(val, 0, 0);
    }

    public boolean hasLayerSync() {
        // Optional fields start after the required byte and the extension byte.
        int offset = 2;
        if (hasPictureId()) {
            offset += (isLongPictureId() ? 2 : 1);
        }
        if (hasTl0PicIndex()) {
            offset += 1;
        }
        if (hasTemporalLayerIndex() || hasKeyIndex()) {
            // Layer sync is bit 2 of the shared temporal-layer and key-index byte. It reads as
            // false when that byte is absent.
            return getBuffer().readBit(offset, 2);
        }
        return false;
    }

    public boolean isStartOfPartition() {
        return getBuffer().readBit(0, 3);
    }

    public boolean isNonReference() {
        return getBuffer().readBit(0, 2);
    }

    public int getPictureId() {
        if (hasPictureId()) {
            int offset = 2;
            // The picture ID starts at byte 2 and is read from bit 1, because bit 0 of that byte
            // is the long flag. A short ID is 7 bits, a long ID is 15 bits, and the result is -1
            // when there is no picture ID.
            return (isLongPictureId() ? getBuffer().read15Bits(offset, 1) : getBuffer().read7Bits(offset, 1));
        }
        return -1;
    }

    public boolean isLongPictureId() {
        if (hasPictureId()) {
            // The long flag is the first bit of byte 2, which exists only when a picture ID is
            // flagged.
            return getBuffer().readBit(2, 0);
        }
        return false;
    }

    public int getKeyIndex() {
        int offset = 2;
        if (hasPictureId()) {
            offset += (isLongPictureId() ? 2 : 1);
        }
        if (hasTl0PicIndex()) {
            offset += 1;
        }
        // The key index is five bits starting at bit 3 of the shared byte, so it ranges from 0 to
        // 31. It is -1 when the key index is not flagged.
        if (hasKeyIndex()) {
            return getBuffer().read5Bits(offset, 3);
        }
        return -1;
    }

    public int getTemporalLayerIndex() {
        int offset = 2;
        if (hasPictureId()) {
            offset += (isLongPictureId() ? 2 : 1);
        }
        if (hasTl0PicIndex()) {
            offset += 1;
        }
        // The temporal layer index is the top two bits of the shared byte, so it ranges from 0 to
        // 3. It is -1 when not flagged.
        if (hasTemporalLayerIndex()) {
            return getBuffer().read2Bits(offset, 0);
        }
        return -1;
    }

    public int getTl0PicIndex() {
        int offset = 2;
        if (hasPictureId()) {
            offset += (isLongPictureId() ? 2 : 1);
        }
        // The TL0 index is the whole byte right after the picture ID, or byte 2 when there is no
        // picture ID.
        if (hasTl0PicIndex()) {
            return getBuffer().readByte(offset);
        }
        return -1;
    }

    public int getPartitionIndex() {
        // The partition index is three bits starting at bit 5 of byte 0, so it ranges from 0 to 7.
        return getBuffer().read3Bits(0, 5);
    }

    public int getPayloadOffset() {
        return getHeaderLength();
    }

    public int getPayloadLength() {
        if (getBuffer() == null) {
            return 0;
        }
        // Clamped at zero so that a buffer shorter than its flagged header reports no payload
        // rather than a negative length.
        int payloadLength = getBuffer().getLength() - getHeaderLength();
        if (payloadLength < 0) {
            return 0;
        }
        return payloadLength;
    }

    public DataBuffer getPayload() {
        return (getPayloadLength() >= 0 ? getBuffer().sliceFrom(getPayloadOffset()) : null);
    }

    public void writeNonReferenceFlag(boolean nonReference) {
        getBuffer().writeBit(nonReference, 0, 2);
    }

    public void writeStartOfPartitionFlag(boolean startOfPartition) {
        getBuffer().writeBit(startOfPartition, 0, 3);
    }

    public void writePartitionIndex(int partitionIndex) {
        getBuffer().write3Bits(partitionIndex, 0, 5);
    }

    private void writeTl0PicIndexFlag(boolean hasTl0PicIndex) {
        getBuffer().writeBit(hasTl0PicIndex, 1, 1);
    }

    private void writeLayerSyncFlag(boolean layerSync) {
        int offset = 2;
        if (hasPictureId()) {
            offset += (isLongPictureId() ? 2 : 1);
        }
        if (hasTl0PicIndex()) {
            offset += 1;
        }
        getBuffer().writeBit(layerSync, offset, 2);
    }

    private void writePictureIdFlag(boolean hasPictureId) {
        getBuffer().writeBit(hasPictureId, 1, 0);
    }

    private void writeLongPictureIdFlag(boolean values) {
        getBuffer().writeBit(values, 2, 0);
    }

    private void writeKeyIndexFlag(boolean hasKeyIndex) {
        getBuffer().writeBit(hasKeyIndex, 1, 3);
    }

    public boolean hasPictureId() {
        if (hasExtended()) {
            return getBuffer().readBit(1, 0);
        }
        return false;
    }

    public void writePictureId(int pictureId) {
        // Grows the header to fit a picture ID when needed. Without an extension byte it inserts
        // three bytes after byte 0: the extension byte plus a two-byte ID. With an extension but
        // no ID it inserts two bytes after byte 1. With a short ID and a value above 127 it
        // inserts one byte after byte 2. Every growth path sets the long flag, so only an ID that
        // is already short stays short.
        if (hasExtended()) {
            if (hasPictureId()) {
                if (!isLongPictureId() && pictureId > 127) {
                    growHeader(getBuffer().getLength() + 1, 3);
                    writeLongPictureIdFlag(true);
                }
            } else {
                growHeader(getBuffer().getLength() + 2, 2);
                writePictureIdFlag(true);
                writeLongPictureIdFlag(true);
            }
        } else {
            growHeader((getBuffer().getLength() + 3), 1);
            writeExtendedFlag(true);
            writePictureIdFlag(true);
            writeLongPictureIdFlag(true);
        }
        // The long form writes 15 bits. The short form writes 7 bits and so holds 0 to 127.
        if (isLongPictureId()) {
            getBuffer().write15Bits(pictureId, 2, 1);
        } else {
            getBuffer().write7Bits(pictureId, 2, 1);
        }
    }

    public boolean hasTl0PicIndex() {
        if (hasExtended()) {
            return getBuffer().readBit(1, 1);
        }
        return false;
    }

    public boolean hasTemporalLayerIndex() {
        if (hasExtended()) {
            return getBuffer().readBit(1, 2);
        }
        return false;
    }

    public boolean hasKeyIndex() {
        if (hasExtended()) {
            return getBuffer().readBit(1, 3);
        }
        return false;
    }

    public int getDescriptorSize() {
        return computeDescriptorSize(hasExtended(), hasPictureId(), isLongPictureId(), hasTl0PicIndex(), hasTemporalLayerIndex(), hasKeyIndex());
    }

    public int getHeaderLength() {
        return getBaseLength() + getDescriptorSize();
    }

    private void writeTemporalLayerIndexFlag(boolean hasTemporalLayerIndex) {
        getBuffer().writeBit(hasTemporalLayerIndex, 1, 2);
    }

    public void writeTl0PicIndex(int tl0PicIndex) {
        int offset = 2;
        if (hasPictureId()) {
            offset += (isLongPictureId() ? 2 : 1);
        }
        // Writes at the byte after the picture ID. The TL0 flag must already be set so that later
        // fields find their offsets past this byte.
        getBuffer().writeByte(tl0PicIndex, offset);
    }

    private void writeTemporalLayerIndex(int temporalLayerIndex) {
        int offset = 2;
        if (hasPictureId()) {
            offset += (isLongPictureId() ? 2 : 1);
        }
        if (hasTl0PicIndex()) {
            offset += 1;
        }
        getBuffer().write2Bits(temporalLayerIndex, offset, 0);
    }

    private void writeKeyIndex(int keyIndex) {
        int offset = 2;
        if (hasPictureId()) {
            offset += (isLongPictureId() ? 2 : 1);
        }
        if (hasTl0PicIndex()) {
            offset += 1;
        }
        getBuffer().write5Bits(keyIndex, offset, 3);
    }

    /**
     * Resizes the buffer to size, keeping the first preservedHeaderSize bytes in place and
     * shifting the rest toward the end by the growth amount. A pooled buffer that cannot take the
     * new size is replaced and then freed. Example: with length 10, size 12 and preserved 1, byte
     * 0 stays at 0 and bytes 1 to 9 move to 3 to 11, which leaves two bytes for new header fields.
     */
    private void growHeader(int size, int preservedHeaderSize) {
        if (getBuffer().isPooled() && !getBuffer().canWrite(size, preservedHeaderSize)) {
            DataBuffer container = getBuffer();
            DataBuffer newBuffer = bufferFactory.createBufferWithFlags(size, false, true);

            newBuffer.writeBuffer(container.slice(0, preservedHeaderSize));
            newBuffer.writeBufferAt(container.sliceFrom(preservedHeaderSize), preservedHeaderSize + (size - container.getLength()));

            setBuffer(newBuffer);
            container.free();

        } else {
            getBuffer().resizeAt(size, preservedHeaderSize, true);
        }
    }

    public void appendPayload(DataBuffer payload) {
        // The header length comes from the flags, so the flags must be final before the payload is
        // placed right after the header.
        int preservedHeaderSize = getHeaderLength();
        growHeader(preservedHeaderSize + payload.getLength(), preservedHeaderSize);
        getBuffer().writeBufferAt(payload, preservedHeaderSize);
    }

    public Vp8PayloadDescriptor(DataBuffer payload, boolean startOfPartition) {
        this(payload, startOfPartition, false);
    }

    public Vp8PayloadDescriptor(DataBuffer payload, boolean startOfPartition, boolean nonReference) {
        this(payload, startOfPartition, nonReference, 0);
    }

    public Vp8PayloadDescriptor(DataBuffer payload, boolean startOfPartition, boolean nonReference, int partitionIndex) {
        this(payload, startOfPartition, nonReference, partitionIndex, -1);
    }

    public Vp8PayloadDescriptor(DataBuffer payload, boolean startOfPartition, boolean nonReference, int partitionIndex, int pictureId) {
        this(payload, startOfPartition, nonReference, partitionIndex, pictureId, -1, -1, false);
    }

    public Vp8PayloadDescriptor(DataBuffer payload, boolean startOfPartition, boolean nonReference, int partitionIndex, int pictureId, int tl0PicIndex, int temporalLayerIndex, boolean layerSync) {
        this(payload, startOfPartition, nonReference, partitionIndex, pictureId, tl0PicIndex, temporalLayerIndex, layerSync, -1);
    }

    public Vp8PayloadDescriptor(DataBuffer payload, boolean startOfPartition, boolean nonReference, int partitionIndex, int pictureId, int tl0PicIndex, int temporalLayerIndex, boolean layerSync, int keyIndex) {
        // A value of -1 marks an optional field as absent. The extension byte is included only
        // when some optional field is present, and IDs above 127 take the two-byte form. Example:
        // picture ID 200 alone gives a descriptor size of 1 + 2 = 3 and a 4-byte header.
        boolean hasPictureId = (pictureId != -1);
        boolean hasTl0PicIndex = (tl0PicIndex != -1);
        boolean hasTemporalLayerIndex = (temporalLayerIndex != -1);
        boolean hasKeyIndex = (keyIndex != -1);

        boolean longPictureId = (hasPictureId && pictureId > 127);
        boolean includeExtended = (hasPictureId || hasTl0PicIndex || hasTemporalLayerIndex || hasKeyIndex);

        int descriptorSize = computeDescriptorSize(includeExtended, hasPictureId, longPictureId, hasTl0PicIndex, hasTemporalLayerIndex, hasKeyIndex);

        // All header bytes are allocated up front, so writePictureId and the field writers below
        // find room without growing the buffer.
        setBuffer(payload == null ? DataBuffer.allocate(getBaseLength() + descriptorSize) : DataBuffer.allocate(getBaseLength() + descriptorSize + payload.getLength()));

        writeExtendedFlag(includeExtended);
        writeNonReferenceFlag(nonReference);
        writeStartOfPartitionFlag(startOfPartition);
        writePartitionIndex(partitionIndex);

        if (includeExtended) {
            // The flags go first because each field writer computes its offset from them.
            writePictureIdFlag(hasPictureId);
            writeTl0PicIndexFlag(hasTl0PicIndex);
            writeTemporalLayerIndexFlag(hasTemporalLayerIndex);
            writeKeyIndexFlag(hasKeyIndex);

            if (hasPictureId) {
                // Setting the long flag before writePictureId makes it write the 7-bit or 15-bit
                // form without resizing.
                writeLongPictureIdFlag(longPictureId);
                writePictureId(pictureId);
            }
            if (hasTl0PicIndex) {
                writeTl0PicIndex(tl0PicIndex);
            }
            if (hasTemporalLayerIndex) {
                writeTemporalLayerIndex(temporalLayerIndex);
            }
            // Layer sync shares its byte with the temporal layer and key index, so it is written
            // whenever that byte exists.
            if (hasTemporalLayerIndex || hasKeyIndex) {
                writeLayerSyncFlag(layerSync);
            }
            if (hasKeyIndex) {
                writeKeyIndex(keyIndex);
            }
        }
        if (payload != null) {
            appendPayload(payload);
        }
    }

    public static Vp8PayloadDescriptor parse(DataBuffer buffer) {
        try {
            Vp8PayloadDescriptor descriptor = new Vp8PayloadDescriptor();
            descriptor.setBuffer(buffer);

            // Mirrors computeDescriptorSize plus the required byte, reading the flags straight
            // from the received buffer.
            int headerSize = 1;

            if (descriptor.hasExtended()) {
                // extension byte
                headerSize += 1;
                headerSize += (descriptor.hasPictureId() ? (descriptor.isLongPictureId() ? 2 : 1) : 0);
                headerSize += (descriptor.hasTl0PicIndex() ? 1 : 0);
                headerSize += (descriptor.hasTemporalLayerIndex() || descriptor.hasKeyIndex() ? 1 : 0);
            }

            int minimumBufferLength = headerSize + 1; // header size, plus 1 byte of payload
            // For example, a descriptor with only the required byte needs 2 bytes in all. An
            // extension with a long picture ID needs 5.
            if (minimumBufferLength > buffer.getLength()) {
                Log.warn("VP8 packet payload must be at least 1 byte.");
                return null;
            }

            descriptor.appendPayload(buffer.sliceFrom(headerSize));
            return descriptor;

        } catch (Exception ex) {
            // Any exception while reading the bits is logged and reported as null, just like the
            // too-short case.
            Log.error("Malformed VP8 packet.", ex);
            return null;
        }
    }
}
