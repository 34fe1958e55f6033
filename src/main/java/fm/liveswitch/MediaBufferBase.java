/*
 * Base for typed media buffers. It holds one or more data buffers and their format, plus optional
 * RTP headers, timestamps, a label and an enabled flag. The self-referencing TBuffer parameter
 * lets retainAll, releaseAll and clone return the concrete subclass type. The data buffers and
 * format must be set before getTotalSize, retainAll, releaseAll, clone or toString is called,
 * because those use them directly; the setters reject null for both. Subclasses supply readiness
 * and an empty instance for clone to fill.
 */
package fm.liveswitch;

public abstract class MediaBufferBase<TFormat extends FormatBase<TFormat>, TBuffer extends MediaBufferBase<TFormat, TBuffer>> extends BaseObject {

    protected MediaBufferBase() {

    }

    protected MediaBufferBase(DataBuffer dataBuffer, TFormat format) {
        setDataBuffer(dataBuffer);
        setFormat(format);
    }

    protected MediaBufferBase(DataBuffer[] dataBuffers, TFormat format) {
        setDataBuffers(dataBuffers);
        setFormat(format);
    }

    private boolean enabled;
    private RtpHeader[] metadata;
    private long[] timestamps;
    private String label;
    private DataBuffer[] dataBuffers;
    private TFormat format;

    public RtpHeader getFirstMetadata() {
        return BufferUtil.first(getMetadata());
    }

    /**
     * Returns the first header's sequence number through getIntValues. The result is -1 when
     * metadata is unset or its first entry is null.
     */
    public int getFirstIntValue() {
        int[] values = getIntValues();
        if (values == null) {
            return -1;
        }
        return values[0];
    }

    /**
     * Maps each header to its sequence number and marks null entries with -1. For example, headers
     * [seq 10, null] give [10, -1]. Unset metadata yields null rather than an empty array.
     */
    public int[] getIntValues() {
        RtpHeader[] metadataValue = getMetadata();
        if (metadataValue == null) {
            return null;
        }

        int[] value = new int[ArrayLengths.objectLength(metadataValue)];
        for (int i = 0; i < ArrayLengths.intLength(value); i++) {
            if (metadataValue[i] == null) {
                value[i] = -1;
            }
            else {
                value[i] = metadataValue[i].getSequenceNumber();
            }
        }

        return value;
    }

    /**
     * Returns -1 when no timestamps are set, otherwise the first one.
     */
    public long getFirstLongValue() {
        long[] value = getTimestamps();
        if (value == null) {
            return -1;
        }
        return value[0];
    }

    /**
     * The base class reports not pooled.
     */
    boolean isPooled() {
        return false;
    }

    public abstract boolean isReady();

    public DataBuffer getFirstDataBuffer() {
        return BufferUtil.first(getDataBuffers());
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setMetadata(RtpHeader[] value) {
        this.metadata = value;
    }

    public void setTimestamps(long[] value) {
        this.timestamps = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Calls keep on every data buffer. It pairs with releaseAll, which calls free on each, and it
     * returns this cast to TBuffer so calls can chain.
     */
    public TBuffer retainAll() {
        for (DataBuffer dataBuffer : getDataBuffers()) {
            dataBuffer.keep();
        }
        return (TBuffer) this;
    }

    public TBuffer releaseAll() {
        for (DataBuffer dataBuffer : getDataBuffers()) {
            dataBuffer.free();
        }
        return (TBuffer) this;
    }

    /**
     * Sums the lengths of all data buffers. For example, buffers of 100 and 60 bytes give 160, and
     * an empty array gives 0.
     */
    public int getTotalSize() {
        int totalSize = 0;
        for (DataBuffer dataBuffer : getDataBuffers()) {
            totalSize += dataBuffer.getLength();
        }
        return totalSize;
    }

    /**
     * Wraps a single buffer in a one-element array, so the rest of the class always works on the
     * array form.
     */
    public void setDataBuffer(DataBuffer value) {
        if (value == null) {
            throw new RuntimeException(new Exception("Data buffer cannot be null."));
        }
        setDataBuffers(new DataBuffer[]{value});
    }

    public void setDataBuffers(DataBuffer[] value) {
        if (value == null) {
            throw new RuntimeException(new Exception("Data buffers cannot be null."));
        }
        this.dataBuffers = value;
    }

    public void setFormat(TFormat value) {
        if (value == null) {
            throw new RuntimeException(new Exception("Format cannot be null."));
        }
        this.format = value;
    }

    /**
     * A null header clears the metadata instead of storing a one-element array holding null.
     */
    public void setMetadataSingle(RtpHeader value) {
        setMetadata(value == null ? null : new RtpHeader[]{value});
    }

    /**
     * Always stores a one-element array. Unlike the metadata setter, this cannot clear timestamps.
     */
    public void setTimestampSingle(long value) {
        setTimestamps(new long[]{value});
    }

    public RtpHeader[] getMetadata() {
        return metadata;
    }

    public long[] getTimestamps() {
        return timestamps;
    }

    public String getLabel() {
        return label;
    }

    public DataBuffer[] getDataBuffers() {
        return dataBuffers;
    }

    public TFormat getFormatValue() {
        return format;
    }

    public TFormat getFormat() {
        return format;
    }

    protected abstract TBuffer createEmpty();

    /**
     * The copy refers to the same data buffer array, so payload bytes are shared with the
     * original. Each non-null header and the format are cloned, and null header slots stay null.
     */
    @Override
    public TBuffer clone() {
        TBuffer copy = createEmpty();

        copy.setDataBuffers(getDataBuffers());
        copy.setTimestamps(BufferUtil.copy(getTimestamps()));

        if (getMetadata() != null) {
            copy.setMetadata(new RtpHeader[ArrayLengths.objectLength(getMetadata())]);
            for (int i = 0; i < ArrayLengths.objectLength(copy.getMetadata()); i++) {
                if (getMetadata()[i] != null) {
                    copy.getMetadata()[i] = getMetadata()[i].clone();
                }
            }
        }

        copy.setFormat(getFormatValue().clone());

        return copy;
    }

    @Override
    public String toString() {
        return getFormatValue().toString();
    }

    /**
     * Set to true by markDiscontinuous. Nothing in this class resets it.
     */
    private boolean discontinuous;

    public void markDiscontinuous() {
        this.discontinuous = true;
    }
}
