package fm.liveswitch;

/**
 * Fixed-size session header. Fields are read at byte offsets 0, 1, 2 and 4, and byte 0 carries the
 * version, enabled flag and bitrate together.
 */
class SessionHeader {
    private int versionField;

    /**
     * The version field.
     */
    public int getVersion()
    {
        return versionField;
    }

    /**
     * The version field.
     */
    public void setVersion(int value)
    {
        versionField = value;
    }

    private boolean enabledField;

    /**
     * The enabled flag.
     */
    public boolean isEnabled()
    {
        return enabledField;
    }

    /**
     * The enabled flag.
     */
    public void setEnabled(boolean value)
    {
        enabledField = value;
    }

    private int bitrateField;

    /**
     * The bitrate field.
     */
    public int getBitrate()
    {
        return bitrateField;
    }

    /**
     * The bitrate field.
     */
    public void setBitrate(int value)
    {
        bitrateField = value;
    }

    private int channelCountField;

    /**
     * The channel count.
     */
    public int getChannelCount()
    {
        return channelCountField;
    }

    /**
     * The channel count.
     */
    public void setChannelCount(int value)
    {
        channelCountField = value;
    }

    private int sessionIdField;

    /**
     * The session identifier.
     */
    public int getSessionId()
    {
        return sessionIdField;
    }

    /**
     * The session identifier.
     */
    public void setSessionId(int value)
    {
        sessionIdField = value;
    }

    private long timestampField;

    /**
     * The timestamp.
     */
    public long getTimestamp()
    {
        return timestampField;
    }

    /**
     * The timestamp.
     */
    public void setTimestamp(long value)
    {
        timestampField = value;
    }

    /**
     * The header size.
     */
    public static int getSize()
    {
        // read uses this as the minimum buffer length.
        return 8;
    }

    /**
     * Reads a header from a buffer, or returns null if the buffer is too short.
     * @param buffer A buffer.
     */
    public static SessionHeader read(DataBuffer buffer)
    {
        // A short buffer yields null rather than an exception, so callers must check the result.
        if (buffer.getLength() < getSize())
        {
            return null;
        }

        SessionHeader header = new SessionHeader();

        header.setVersion(buffer.read2Bits(0, 0));
        header.setEnabled(buffer.readBit(0, (2)));
        header.setBitrate(buffer.read5Bits(0, 3));

        // Channel count comes from offset 1.
        header.setChannelCount(buffer.readByte(1));
        // The session id comes from offset 2.
        header.setSessionId(buffer.readUShort(2));

        header.setTimestamp(buffer.read32(4));

        return header;
    }

    public SessionHeader()
    {
        // The version defaults to 2, enabled to false, and the numeric fields to -1, which marks
        // them unset.
        this.setVersion(2);

        this.setBitrate(-1);
        this.setChannelCount(-1);
        this.setSessionId(-1);
        this.setTimestamp(-1);
    }

    /**
     * Makes a copy.
     */
    public SessionHeader clone()
    {
        // Every field is overwritten after construction, so none of the constructor defaults
        // remain in the copy.
        SessionHeader copy = new SessionHeader();
        copy.setVersion(this.getVersion());
        copy.setEnabled(this.isEnabled());
        copy.setBitrate(this.getBitrate());
        copy.setChannelCount(this.getChannelCount());
        copy.setSessionId(this.getSessionId());
        copy.setTimestamp(this.getTimestamp());

        return copy;
    }
}
