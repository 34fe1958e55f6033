/*
 * Abstract base for a media frame that holds an ordered collection of typed buffers plus timing
 * and labelling metadata. Both constructors run initialize, which marks the timing fields and
 * index as unset with -1 and obtains the buffer collection from the subclass's
 * createBufferCollection. The find methods scan the buffers from the last one added back to the
 * first. flushBuffers and finishBuffers call releaseAll and retainAll on every buffer and return
 * this so calls can chain. clone rebuilds the frame through newFrame, and static helpers convert
 * between tick-based sample times and clock-rate timestamps.
 */
package fm.liveswitch;

public abstract class BufferedFrame<TBuffer extends fm.liveswitch.MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends fm.liveswitch.BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends fm.liveswitch.FormatBase<TFormat>, TFrame extends fm.liveswitch.BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>> extends fm.liveswitch.BaseObject
{
    private static Logger logger = fm.liveswitch.Log.getLogger(BufferedFrame.class);
    private String codecName;

    public String getCodecName()
    {
        return codecName;
    }

    public void setCodecName(String value)
    {
        codecName = value;
    }

    private String encoding;

    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding(String value)
    {
        encoding = value;
    }

    private boolean keyFrame;

    public boolean isKeyFrame()
    {
        return keyFrame;
    }

    public void setKeyFrame(boolean value)
    {
        keyFrame = value;
    }

    private long duration;

    public long getDuration()
    {
        return duration;
    }

    public void setDuration(long value)
    {
        duration = value;
    }

    private long startTime;

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long value)
    {
        startTime = value;
    }

    private long captureTime;

    /**
     * The frame capture time.
     */
    public long getCaptureTime()
    {
        return captureTime;
    }

    /**
     * The frame capture time.
     */
    public void setCaptureTime(long value)
    {
        captureTime = value;
    }

    private String label;

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }

    private boolean discontinuous;

    public boolean isDiscontinuous()
    {
        return discontinuous;
    }

    public void setDiscontinuous(boolean value)
    {
        discontinuous = value;
    }

    private long presentationTime;

    public long getPresentationTime()
    {
        return presentationTime;
    }

    public void setPresentationTime(long value)
    {
        presentationTime = value;
    }

    private long sampleTime;

    public long getSampleTime()
    {
        return sampleTime;
    }

    public void setSampleTime(long value)
    {
        sampleTime = value;
    }

    private long lastTime;

    public long getLastTime()
    {
        return lastTime;
    }

    public void setLastTime(long value)
    {
        lastTime = value;
    }

    private long rtpTimestamp;

    public long getRtpTimestamp()
    {
        return rtpTimestamp;
    }

    public void setRtpTimestamp(long value)
    {
        rtpTimestamp = value;
    }

    private int index;

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int value)
    {
        index = value;
    }

    private long[] timestamps;
    /**
     * The timestamps of this frame.
     */
    public long[] getTimestamps()
    {
        return timestamps;
    }

    public void setTimestamps(long[] value)
    {
        timestamps = value;
    }

    /**
     * Set once in initialize and never null afterwards; the order of additions decides what
     * getCurrentBuffer, getLastBuffer and the reverse-scanning find methods return.
     */
    private TBufferCollection buffers;

    /**
     * The buffers included in this frame.
     */
    public TBuffer[] getBuffers()
    {
        return (TBuffer[])((buffers.getValues()));
    }

    public void addBuffer(TBuffer value)
    {
        buffers.add(value);
    }

    public TBuffer getCurrentBuffer()
    {
        // Returns the collection's first element, while getLastBuffer returns the element at the
        // end of the values array.
        return (TBuffer)(buffers.first());
    }

    private fm.liveswitch.diagnostics.Sample debugInfo;

    /**
     * Tracks information about buffered frames.
     */
    fm.liveswitch.diagnostics.Sample getDebugInfo()
    {
        return debugInfo;
    }

    void setDebugInfo(fm.liveswitch.diagnostics.Sample value)
    {
        debugInfo = value;
    }

    public BufferedFrame()
    {
        initialize();
    }

    public BufferedFrame(TBuffer buffer)
    {
        initialize();

        addBuffer(buffer);
    }

    /**
     * Uses -1 as the "not set" marker for every timing field and the index, and interpolate relies
     * on it for the RTP timestamp. Fields it does not touch keep Java defaults: timestamps and
     * label are null and the flags are false.
     */
    private void initialize()
    {
        setDuration(-1);
        setPresentationTime(-1);
        setSampleTime(-1);
        setStartTime(-1);
        setLastTime(-1);
        setRtpTimestamp(-1);
        setCaptureTime(-1);
        setIndex(-1);

        // This runs inside the base constructor, so the subclass's createBufferCollection executes
        // before the subclass's own field initializers.
        buffers = createBufferCollection();
    }

    protected abstract TBufferCollection createBufferCollection();

    /**
     * clone calls this to get an empty instance of the concrete frame type before it copies values
     * into it.
     */
    public abstract TFrame newFrame();

    public TBuffer getLastBuffer()
    {
        // Indexes length minus one, so on an empty collection the index is -1 and the array access
        // throws ArrayIndexOutOfBoundsException instead of returning null.
        return ((TBuffer[])(buffers.getValues()))[(fm.liveswitch.ArrayUtil.getLength(buffers.getValues()) - 1)];
    }

    public void clearBuffers()
    {
        buffers.clear();
    }

    /**
     * Calls releaseAll on each buffer, which is the counterpart of the retainAll calls in
     * finishBuffers.
     */
    public TFrame flushBuffers()
    {
        for (TBuffer buffer : getBuffers())
        {
            buffer.releaseAll();
        }

        return (TFrame)(this);
    }

    /**
     * Because the scan runs backwards, the buffer added last wins when several buffers have
     * equivalent formats; returns null when none match or the frame has no buffers.
     */
    public TBuffer findBufferByFormat(TFormat format)
    {
        TBuffer[] bufferArray = getBuffers();
        for (int i = fm.liveswitch.ArrayUtil.getLength(bufferArray) - 1; i >= 0; i--)
        {
            TBuffer buffer = bufferArray[i];
            if (buffer.getFormat().isEquivalent(format))
            {
                return buffer;
            }
        }

        return null;
    }

    public TBuffer findBufferByName(String name)
    {
        TBuffer[] bufferArray = getBuffers();
        for (int i = fm.liveswitch.ArrayUtil.getLength(bufferArray) - 1; i >= 0; i--)
        {
            TBuffer buffer = bufferArray[i];
            // Compares format names ordinally and ignores case, so "VP8" and "vp8" match.
            if (fm.liveswitch.Strings.equals(buffer.getFormat().getName(), name, fm.liveswitch.StringComparison.OrdinalIgnoreCase))
            {
                return buffer;
            }
        }

        return null;
    }

    public TBuffer findBufferByFlag(boolean keyframe)
    {
        TBuffer[] bufferArray = getBuffers();
        for (int i = fm.liveswitch.ArrayUtil.getLength(bufferArray) - 1; i >= 0; i--)
        {
            TBuffer buffer = bufferArray[i];
            // Matches on the format's primary flag only. For a given value, the most recently
            // added buffer with that flag is returned.
            if (fm.liveswitch.ListUtil.areEqual(buffer.getFormat().getPrimaryFlag(), keyframe))
            {
                return buffer;
            }
        }

        return null;
    }

    public TBuffer findBufferByFlags(boolean piRepair, boolean fecRepair)
    {
        TBuffer[] bufferArray = getBuffers();
        for (int i = fm.liveswitch.ArrayUtil.getLength(bufferArray) - 1; i >= 0; i--)
        {
            TBuffer buffer = bufferArray[i];
            // Both flags must match. The first argument is compared with the primary flag and the
            // second with the secondary flag.
            if (fm.liveswitch.ListUtil.areEqual(buffer.getFormat().getPrimaryFlag(), piRepair) && fm.liveswitch.ListUtil.areEqual(buffer.getFormat().getSecondaryFlag(), fecRepair))
            {
                return buffer;
            }
        }

        return null;
    }

    public int getTotalBytes()
    {
        // Sums getTotalSize over all buffers into an int; a frame with no buffers gives 0.
        int bytes = 0;

        for(TBuffer buffer : getBuffers())
        {
            bytes += buffer.getTotalSize();
        }

        return bytes;
    }

    public TFrame finishBuffers()
    {
        for(TBuffer buffer : getBuffers())
        {
            buffer.retainAll();
        }

        return (TFrame)(this);
    }

    /**
     * Stretches the gap from a previous frame by newDuration/originalDuration. Example: previous
     * sample time 1000, this frame 1600, original 30, new 60 gives 1000 + 600*60/30 = 2200. An
     * originalDuration of 0 throws ArithmeticException from the long division.
     */
    public void interpolate(long previousSampleTime, long previousRtpTimestamp, int originalDuration, int newDuration)
    {
        setSampleTime(previousSampleTime + (((getSampleTime() - previousSampleTime) * newDuration)/originalDuration));

        // The RTP timestamp is rescaled only when both this frame's value and the previous value
        // are set, meaning neither is -1. The result wraps at 2^32. Example: previous 4294967000,
        // current 4294967200, doubled gives 4294967400, which becomes 104.
        if (getRtpTimestamp() != -1 && previousRtpTimestamp != -1)
        {
            setRtpTimestamp((previousRtpTimestamp + (((getRtpTimestamp() - previousRtpTimestamp) * newDuration) / originalDuration)) % 4294967296L);
        }
    }

    public TFrame clone()
    {
        TFrame frame = newFrame();
        // Dynamic properties come from the base object. Each buffer is cloned separately and the
        // timestamps array is copied with BufferUtil.copy.
        frame.setDynamicProperties(super.getDynamicProperties());

        for (int i = 0; i < fm.liveswitch.ArrayUtil.getLength(getBuffers()); i++)
        {
            frame.addBuffer(getBuffers()[i].clone());
        }

        frame.setDuration(getDuration());
        frame.setTimestamps(fm.liveswitch.BufferUtil.copy(getTimestamps()));
        frame.setPresentationTime(getPresentationTime());
        frame.setSampleTime(getSampleTime());
        frame.setStartTime(getStartTime());
        frame.setLastTime(getLastTime());
        frame.setRtpTimestamp(getRtpTimestamp());
        frame.setCaptureTime(getCaptureTime());
        frame.setIndex(getIndex());
        frame.setDiscontinuous(isDiscontinuous());
        frame.setLabel(getLabel());
        frame.setEncoding(getEncoding());
        frame.setCodecName(getCodecName());
        // The same Sample object is passed to the copy, so the original and the clone share it.
        // synchronizationSource, discard and durationStart are not set here, so the copy keeps
        // whatever newFrame gave it.
        frame.setDebugInfo(getDebugInfo());
        frame.setKeyFrame(isKeyFrame());

        return frame;
    }

    public static long fromTimestamp(long timestamp, long timestampBase, int format_clock_rate, long sample_time_base)
    {
        // Adds the base difference, converted from clock units to ticks, to the timestamp.
        // Example: at a clock rate of 90000, a base difference of 90000 units adds one second's
        // worth of ticks.
        return timestamp + (((timestampBase - sample_time_base) * fm.liveswitch.Constants.getTicksPerSecond()) / format_clock_rate);
    }

    public static long toTimestampDefault(long sample_time, long timestamp_base, int format_clock_rate)
    {
        // Same as toTimestamp with a sample time base of 0.
        return toTimestamp(sample_time, timestamp_base, format_clock_rate, 0);
    }

    public static long toTimestamp(long sample_time, long timestamp_base, int format_clock_rate, long sample_time_base)
    {
        // Converts the tick difference timestamp_base minus sample_time into clock units and adds
        // sample_time_base. Example: at 48000 Hz, a difference of one second of ticks adds 48000.
        // The long division truncates toward zero.
        return sample_time_base + (((timestamp_base - sample_time) * format_clock_rate) / fm.liveswitch.Constants.getTicksPerSecond());
    }

    /**
     * Starts at -1 through its field initializer rather than in initialize.
     */
    private long synchronizationSource = -1;

    public void setSynchronizationSource(long value)
    {
        synchronizationSource = value;
    }

    public long getSynchronizationSource()
    {
        return synchronizationSource;
    }

    private boolean discard;

    /**
     * A discarded frame is not passed on by the pipe that holds it.
     */
    public boolean isDiscard()
    {
        return discard;
    }

    public void setDiscard(boolean value)
    {
        discard = value;
    }

    /**
     * A boxed Long, so null means no value has been assigned.
     */
    private Long durationStart;

    public Long getDurationStart()
    {
        return durationStart;
    }

    public void setDurationStart(Long value)
    {
        durationStart = value;
    }
}
