/*
 * Models the VP9 RTP payload descriptor in both directions. On send, the packetizer builds one
 * from a payload and layer-sync flag, and toBuffer writes eight flag bits into a header and
 * appends the payload. On receive, parse walks the flag byte and each optional field the flags
 * announce (picture id, layer indices, reference diffs, scalability structure), keeps only the
 * flags and picture id, and slices the remaining bytes off as the payload that Vp9Frame reads.
 */
package fm.liveswitch.vp9;

import fm.liveswitch.BitReader;
import fm.liveswitch.DataBuffer;

class Vp9PayloadDescriptor {

    private boolean hasPictureId;
    private boolean hasPendingReferences;
    private boolean hasLayerIndices;
    private boolean flexibleMode;
    private boolean layerSync;
    private boolean interPicturePredicted;
    private boolean hasScalabilityStructure;
    private boolean extendedPictureId;
    /**
     * Filled by parse from 7 or 15 bits, depending on the extended picture id flag.
     */
    private short pictureId;

    private DataBuffer payload;

    /**
     * Header bytes built once, on the first toBuffer call, and reused after that, so flags must be
     * set before that call.
     */
    private DataBuffer buffer;

    public Vp9PayloadDescriptor() {        
    }

    public Vp9PayloadDescriptor(DataBuffer payload, boolean layerSync) {
        setPayload(payload);
        setLayerSync(layerSync);
    }

    public boolean getExtendedPictureId() {
        return extendedPictureId;
    }

    public DataBuffer getBuffer() {
        return buffer;
    }

    public boolean getHasPictureId() {
        return hasPictureId;
    }

    public boolean getHasPendingReferences() {
        return hasPendingReferences;
    }

    public boolean getHasLayerIndices() {
        return hasLayerIndices;
    }

    public boolean getFlexibleMode() {
        return flexibleMode;
    }

    public boolean getLayerSync() {
        return layerSync;
    }

    public boolean getInterPicturePredicted() {
        return interPicturePredicted;
    }
    
    /**
     * Always false, so bit 7 of the flag byte is written as zero.
     */
    public boolean isReserved() {
        return false;
    }

    public DataBuffer getPayload() { return payload; }

    public boolean getHasScalabilityStructure() {
        return hasScalabilityStructure;
    }

    public void setLayerSync(boolean layerSync) {
        this.layerSync = layerSync;
    }

    public int getBaseLength() {
        return 1;
    }

    /**
     * One byte for a picture id and one more when it is extended, so with both set the total
     * length is 3.
     */
    public int getExtensionLength() {
        return (getHasPictureId() ? 1 : 0) + (getExtendedPictureId() ? 1 : 0);
    }

    public int getTotalLength() {
        return getBaseLength() + getExtensionLength();
    }

    public void setHasPictureId(boolean hasPictureId) {
        this.hasPictureId = hasPictureId;
    }

    public void setExtendedPictureId(boolean extendedPictureId) {
        this.extendedPictureId = extendedPictureId;
    }

    public void setHasPendingReferences(boolean hasPendingReferences) {
        this.hasPendingReferences = hasPendingReferences;
    }

    public void setHasLayerIndices(boolean hasLayerIndices) {
        this.hasLayerIndices = hasLayerIndices;
    }

    public void setFlexibleMode(boolean flexibleMode) {
        this.flexibleMode = flexibleMode;
    }

    public void setInterPicturePredicted(boolean interPicturePredicted) {
        this.interPicturePredicted = interPicturePredicted;
    }

    public void setHasScalabilityStructure(boolean hasScalabilityStructure) {
        this.hasScalabilityStructure = hasScalabilityStructure;
    }

    public void setPayload(DataBuffer payload) {
        this.payload = payload;
        
    }

    public void setPictureId(short pictureId) {        
        this.pictureId = pictureId;        
    }

    private void setBuffer(DataBuffer buffer) { this.buffer = buffer; }

    /**
     * Sizes the header from getTotalLength, then writes the eight flags into byte 0 in the same
     * order parseDescriptor reads them back.
     */
    private void assignBuffers() {
        setBuffer(DataBuffer.allocate(getTotalLength()));
        getBuffer().writeBit(getHasPictureId(), 0, 0);
        getBuffer().writeBit(getHasPendingReferences(), 0, 1);
        getBuffer().writeBit(getHasLayerIndices(), 0, 2);
        getBuffer().writeBit(getFlexibleMode(), 0, 3);
        getBuffer().writeBit(getLayerSync(), 0, 4);
        getBuffer().writeBit(getInterPicturePredicted(), 0, 5);
        getBuffer().writeBit(getHasScalabilityStructure(), 0, 6);
        getBuffer().writeBit(isReserved(), 0, 7);
    }

    public DataBuffer toBuffer() {
        if (getBuffer() == null) {
            assignBuffers();
        }
        
        // The returned buffer is the header followed by the payload; calling it again reuses the
        // cached header.
        DataBuffer buffer = getBuffer().append(getPayload());
        return buffer;
    }

    public static Vp9PayloadDescriptor parse(DataBuffer rtpPayload) {
        BitReader bitReader = new BitReader(rtpPayload);
        // Big-endian order is set on the reader's buffer before any field is read, so the
        // multi-bit fields and 16-bit dimensions decode in network order.
        bitReader.getBuffer().setBigEndian(true);
        return parseDescriptor(rtpPayload, bitReader);
    }

    private static Vp9PayloadDescriptor parseDescriptor(DataBuffer rtpPayload, BitReader bitReader) {
        Vp9PayloadDescriptor result = new Vp9PayloadDescriptor();

        result.setHasPictureId(bitReader.readBit());
        result.setHasPendingReferences (bitReader.readBit());
        result.setHasLayerIndices(bitReader.readBit());
        result.setFlexibleMode(bitReader.readBit());
        result.setLayerSync(bitReader.readBit());
        result.setInterPicturePredicted(bitReader.readBit());
        result.setHasScalabilityStructure(bitReader.readBit());
        // Read only to move the reader past the eighth flag bit.
        boolean rBit = bitReader.readBit();

        // Together with the extension bit, the id fills one byte (1 + 7 bits) or two bytes (1 + 15
        // bits).
        if (result.getHasPictureId()) {
            result.setExtendedPictureId(bitReader.readBit());
            // If hasPictureId and extendedPictureId, read 15 bits
            if (result.getExtendedPictureId()) {
                result.setPictureId((short)bitReader.read15Bits());
            }
            // If hasPictureId and !extendedPictureId, read 7 bits
            else {
                result.setPictureId ((short)bitReader.read7Bits());
            }
        }

        // Temporal id, switching bit, spatial id and a further bit fill one byte; non-flexible
        // mode adds a TL0 index byte; all values are read only to advance the reader.
        if (result.getHasLayerIndices()) {
            int temporalLayer = bitReader.read3Bits(); 
            boolean dBit = bitReader.readBit();
            int spatialLayer = bitReader.read3Bits();
            boolean sBit = bitReader.readBit();

            if (!result.getFlexibleMode()) {
                int tl0PicIdx = bitReader.readByteAligned();
            }
        }

        // If P is set and F is not set, P_DIFF does not exist
        if (result.getHasPendingReferences() && result.getFlexibleMode()) {
            // Each byte carries 7 bits and a flag telling whether another byte follows
            do {
                // With two reference bytes, the first continuation bit is 1 and the second is 0,
                // so the loop runs twice and consumes two bytes.
                bitReader.read7Bits();
            } while (bitReader.readBit());
        }

        if (result.getHasScalabilityStructure()) {
            // The field stores the count minus one: a value of 2 means 3 spatial layers, and with
            // resolutions present 3 width and height pairs of 16 bits, 12 bytes.
            int numberOfSpatialLayers = bitReader.read3Bits() + 1;
            boolean resolutionPresent = bitReader.readBit(); // Sets the Y bit
            boolean pictureGroup = bitReader.readBit(); // Sets the G bit
            int futureExtensions = bitReader.read3Bits(); // Padding bits
            
            // For now, only parse specification version_02. The last three bits in version_02 are 0
            if (futureExtensions != 0) {
                // The exception is unchecked and propagates out of parse, and so out of the
                // Vp9Frame constructor.
                throw new RuntimeException(new Exception("VP9 RTP Scalability Structure failed sanity check for spec version 02."));
            }

            // If Y = 1, there is dimension structure, otherwise it is unspecified
            if (resolutionPresent) {
                for (int i = 0; i < numberOfSpatialLayers; i++) {
                    int heightPixels = bitReader.readShort();
                    int widthPixels = bitReader.readShort();
                }
            }

            // If G flag is set, there is picture group bytes
            if (pictureGroup) {
                int numberOfGroups = bitReader.readByteAligned();
                for (int i = 0; i < numberOfGroups; i++) {
                    int temporalId = bitReader.read3Bits();
                    boolean upSwitch = bitReader.readBit();
                    int numberOfReferences = bitReader.read2Bits();
                    bitReader.reset();
                    for (int j = 0; j < numberOfReferences; j++) {
                        int referenceIndex = bitReader.readByteAligned();
                    }
                }
            }
        }
        // Whatever follows the last field read becomes the payload, sliced from the reader's
        // current byte index; a descriptor with no optional fields leaves it starting at offset 1.
        result.setPayload (rtpPayload.sliceFrom(bitReader.getByteIndex()));
        return result;
    }
}
