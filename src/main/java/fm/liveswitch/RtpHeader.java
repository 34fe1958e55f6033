/*
 * Holds the fields of an RTP packet header and converts them to and from a DataBuffer. parse reads
 * the 12 fixed bytes, the CSRC list, the padding size and an optional extension, and returns null
 * whenever the buffer is too short for the next part. writeTo lays out the same bit positions at a
 * given offset, and getSize gives the byte count that layout needs, so a buffer sized from getSize
 * fits what writeTo writes. setExtension keeps the extension-present flag in step with the
 * extension object.
 */
package fm.liveswitch;

public class RtpHeader {

    // fields
    private int version;
    private boolean padding;
    private boolean extensionPresent;
    private RtpExtensionHeader extension;
    /**
     * Number of 32-bit CSRC entries; when it is non-zero, writeTo requires it to equal the length
     * of the csrcs array.
     */
    private int csrcCount;
    private boolean marker;
    private int payloadType;
    private int sequenceNumber;
    private long ssrc;
    private long timestamp;
    private long[] csrcs;
    /**
     * Byte count taken from the final byte of the parsed buffer when the padding bit is set.
     */
    private int paddingSize;

    // properties
    public int getCsrcCount() {
        return csrcCount;
    }

    public long[] getCsrcs() {
        return csrcs;
    }

    public RtpExtensionHeader getExtension() {
        return extension;
    }

    /**
     * The fixed part is one version/flags byte, one marker/payload-type byte, a 16-bit sequence
     * number, a 32-bit timestamp and a 32-bit SSRC.
     */
    public static int getFixedSize() {
        return 12;
    }

    public boolean isMarker() {
        return marker;
    }

    public boolean isPadding() {
        return padding;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSsrc() {
        return ssrc;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean hasExtension() {
        return extensionPresent;
    }

    /**
     * Starts at version 2 with -1 in payload type, sequence number, timestamp and SSRC; the other
     * flags and counts keep Java defaults.
     */
    public RtpHeader() {
        this.setVersion(2);
        this.setPayloadType(-1);
        this.setSequenceNumber(-1);
        this.setTimestamp(-1);
        this.setSsrc(-1);
    }

    // properties (private)
    private void setExtensionPresent(boolean value) {
        this.extensionPresent = value;
    }

    private void setPaddingSize(int value) {
        this.paddingSize = value;
    }

    // methods

    public static RtpHeader parse(DataBuffer padded) {
        if (padded.getLength() < getFixedSize()) {
            return null;
        }

        RtpHeader header = new RtpHeader();
        // Byte 0 carries version in bits 0-1, padding in bit 2, extension in bit 3 and the CSRC
        // count in bits 4-7, as DataBuffer's bit readers number them.
        header.setVersion(padded.read2Bits(0, 0));
        header.setPadding(padded.readBit(0, 2));
        header.setExtensionPresent(padded.readBit(0, 3));
        header.setCsrcCount(padded.read4Bits(0, 4));

        // The CSRC count must be read before this check: with 3 CSRCs the header needs 12 + 3 * 4
        // = 24 bytes.
        int headerSize = getFixedSize() + header.getCsrcCount() * 4;
        if (padded.getLength() < headerSize) {
            return null;
        }

        header.setMarker(padded.readBit(1, 0));
        header.setPayloadType(padded.read7Bits(1, 1));
        header.setSequenceNumber(padded.read16(2));
        header.setTimestamp(padded.read32(4));
        header.setSsrc(padded.read32(8));

        if (header.getCsrcCount() > 0) {
            header.setCsrcs(new long[header.getCsrcCount()]);
            for (int i = 0; i < header.getCsrcCount(); i++) {
                header.getCsrcs()[i] = padded.read32(12 + i * 4);
            }
        }

        if (header.isPadding()) {
            // Read from the last byte of the whole buffer, not of the header, so the buffer has to
            // end where the packet ends.
            header.setPaddingSize(padded.read8(padded.getLength() - 1));
        }

        if (header.hasExtension()) {
            if (padded.getLength() < headerSize + 4) {
                return null;
            }

            // The extension length field counts 32-bit words, so a value of 3 means 12 content
            // bytes after the 4-byte extension header.
            int extensionContentLength = padded.read16(headerSize + 2) * 4;

            if (padded.getLength() < headerSize + 4 + extensionContentLength) {
                return null;
            }

            // The two profile id bytes are taken from the backing array at getIndex() plus the
            // offset, because the buffer's data begins at getIndex() in that array.
            header.setExtension(new ExtensionSource(
                    new byte[]{ padded.getData()[padded.getIndex() + headerSize], padded.getData()[padded.getIndex() + headerSize + 1] },
                    padded.subset(headerSize + 4, extensionContentLength).toArray()));
        }

        return header;
    }

    public void setCsrcCount(int value) {
        this.csrcCount = value;
    }

    public void setCsrcs(long[] value) {
        this.csrcs = value;
    }

    public void writeTo(DataBuffer padded, int offset) {
        padded.write2Bits(this.getVersion(), offset, 0);
        padded.writeBit(this.isPadding(), offset, 2);
        padded.writeBit(this.hasExtension(), offset, 3);
        padded.write4Bits(this.getCsrcCount(), offset, 4);
        padded.writeBit(this.isMarker(), offset + 1, 0);
        padded.write7Bits(this.getPayloadType(), offset + 1, 1);
        padded.write16(this.getSequenceNumber(), offset + 2);
        padded.write32(this.getTimestamp(), offset + 4);
        padded.write32(this.getSsrc(), offset + 8);

        // A non-zero count with a null or mismatched array throws rather than writing a partial
        // list.
        if (this.getCsrcCount() > 0) {
            if (this.getCsrcs() == null || this.getCsrcCount() != ArrayLengths.longLength(this.getCsrcs())) {
                throw new RuntimeException(
                        new Exception("Contributing sources count has a non-zero value but the contributing sources array is null or contains an invalid count."));
            }

            for (int i = 0; i < this.getCsrcCount(); i++) {
                padded.write32(this.getCsrcs()[i], offset + 12 + i * 4);
            }
        }

        if (this.hasExtension()) {
            // The extension begins right after the CSRC list; its length is written in 32-bit
            // words, and the extension writes its own content 4 bytes further on.
            int extensionOffset = offset + getFixedSize() + this.getCsrcCount() * 4;
            padded.getData()[padded.getIndex() + extensionOffset] = this.getExtension().getId()[0];
            padded.getData()[padded.getIndex() + extensionOffset + 1] = this.getExtension().getId()[1];
            padded.write16(this.getExtension().getLength(), extensionOffset + 2);
            this.getExtension().write(padded, extensionOffset + 4);
        }
    }

    public int getSize() {
        // Example: 2 CSRCs and an extension of length 3 give 12 + 8 + 4 + 12 = 36 bytes.
        int size = getFixedSize() + getCsrcCount() * 4;
        if (this.hasExtension()) {
            size += 4;
            size += getExtension().getLength() * 4;
        }

        return size;
    }

    @Override
    public RtpHeader clone() {
        // The copy holds the same extension object and the same csrcs array as this header rather
        // than duplicates, so changes to either show in both.
        RtpHeader header = new RtpHeader();

        header.setVersion(this.getVersion());
        header.setMarker(this.isMarker());
        header.setPadding(this.isPadding());
        header.setExtensionPresent(this.hasExtension());
        header.setExtension(this.getExtension());
        header.setCsrcCount(this.getCsrcCount());
        header.setPayloadType(this.getPayloadType());
        header.setSequenceNumber(this.getSequenceNumber());
        header.setTimestamp(this.getTimestamp());
        header.setSsrc(this.getSsrc());
        header.setCsrcs(this.getCsrcs());

        return header;
    }

    /**
     * Null clears the extension-present flag and any other value sets it, so hasExtension and
     * getExtension always agree.
     */
    public void setExtension(RtpExtensionHeader value) {
        if (value == null) {
            this.setExtensionPresent(false);
            this.extension = value;
        }
        else {
            this.extension = value;
            this.setExtensionPresent(true);
        }
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    public void setPadding(boolean padding) {
        this.padding = padding;
    }

    public void setPayloadType(int payloadType) {
        this.payloadType = payloadType;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSsrc(long ssrc) {
        this.ssrc = ssrc;
    }
}
