/*
 * Splits each incoming audio frame's data into pieces no longer than a maximum length and turns
 * every piece into a timestamped sample with the output scale applied. handleFrame keeps the
 * frame's buffer, runs splitBuffer to fill the output queue, then encodeFrames to drain it, and
 * frees the buffer whether or not those steps throw. The input sink and output queue are fields
 * that persist between frames. The constructor creates both, sets the maximum length to 1000 and
 * sets the current and effective value to the output format's minimum bitrate.
 */
package fm.liveswitch.l16;

public class L16Encoder extends fm.liveswitch.ResolvableValueBase
{
    /**
     * Drains the output queue in order, wrapping each buffer as an output-format AudioBuffer
     * inside a new sample and applying the output scale. Times start at the incoming sample's time
     * and advance piece by piece, so the pieces of one frame get consecutive times.
     */
    private void encodeFrames(fm.liveswitch.MediaSample sample)
    {
        long sampleTime = sample.getSampleTime();

        {
            // run as long as we can dequeue frames
            fm.liveswitch.Box<fm.liveswitch.DataBuffer> outputBox = new fm.liveswitch.Box<fm.liveswitch.DataBuffer>(null);
            boolean outputDequeued = getOutputQueue().tryDequeue(outputBox);
            fm.liveswitch.DataBuffer decodedData = outputBox.getValue();
            while (outputDequeued)
            {
                fm.liveswitch.AudioBuffer metadata = new fm.liveswitch.AudioBuffer(decodedData, super.getOutputFormat());

                fm.liveswitch.MediaSample decodedSample = new fm.liveswitch.MediaSample(-1, metadata);
                decodedSample.setSampleTime(sampleTime);
                applyOutputScale(decodedSample);

                // The next time is the current one plus the delta Clock derives from this piece's
                // length and the input channel count, so longer pieces push later pieces further
                // ahead.
                sampleTime += (long) fm.liveswitch.Clock.getTimestampDelta(decodedData.getLength(), super.getInputFormat().getChannels());

                {
                    outputDequeued = getOutputQueue().tryDequeue(outputBox);
                    decodedData = outputBox.getValue();
                }
            }
        }
    }

    /**
     * Loops until the input sink yields no more buffers: a buffer longer than getMaxSamples is cut
     * into two slices that go back into the sink, and a buffer that fits goes to the output queue,
     * so only fitting pieces reach encodeFrames.
     */
    private void splitBuffer(fm.liveswitch.DataBuffer data)
    {
        // add to queue
        getInputQueue().add(data);

        // dequeue a buffer
        {
            fm.liveswitch.Box<fm.liveswitch.DataBuffer> inputBox = new fm.liveswitch.Box<fm.liveswitch.DataBuffer>(data);
            boolean inputDequeued = getInputQueue().remove(inputBox);
            fm.liveswitch.DataBuffer inputData = inputBox.getValue();
            // halve buffers larger than allowed until every piece fits
            while (inputDequeued)
            {
                if (inputData.getLength() > getMaxSamples())
                {
                    // An odd length gives the extra unit to the second slice: with the limit of
                    // 1000, a length of 2501 becomes 1250 and 1251, and each of those is split
                    // again into 625 and 625 or 625 and 626.
                    int firstLen = inputData.getLength() / 2;
                    fm.liveswitch.DataBuffer first = inputData.slice(0, firstLen);
                    fm.liveswitch.DataBuffer second = inputData.slice(firstLen, inputData.getLength() - firstLen);
                    // Both slices get the output format's byte order explicitly before they
                    // re-enter the sink.
                    first.setBigEndian(super.getOutputFormat().isBigEndian());
                    second.setBigEndian(super.getOutputFormat().isBigEndian());

                    getInputQueue().add(second);
                    getInputQueue().add(first);
                }
                else
                {
                    getOutputQueue().enqueue(inputData);
                }

                // dequeue the next sub buffer
                inputDequeued = getInputQueue().remove(inputBox);
                inputData = inputBox.getValue();
            }
        }
    }

    @Override
    protected void handleFrame(fm.liveswitch.MediaSample sample, fm.liveswitch.AudioBuffer metadata)
    {
        // take ownership of the dataBuffer and free it when method returns
        fm.liveswitch.DataBuffer data = metadata.getFirstDataBuffer().keep();
        try
        {
            // Splitting must run first so that encodeFrames finds this frame's pieces waiting in
            // the output queue.
            splitBuffer(data);
            encodeFrames(sample);
        }
        finally
        {
            data.free();
        }
    }

    @Override
    protected void releaseResources() {
    }

    private fm.liveswitch.LogQueue<fm.liveswitch.DataBuffer> _OutputQueue;
    private fm.liveswitch.LogQueue<fm.liveswitch.DataBuffer> getOutputQueue()
    {
        return _OutputQueue;
    }
    private void setOutputQueue(fm.liveswitch.LogQueue<fm.liveswitch.DataBuffer> value)
    {
        _OutputQueue = value;
    }

    private fm.liveswitch.ValueSink<fm.liveswitch.DataBuffer> _InputQueue;
    private fm.liveswitch.ValueSink<fm.liveswitch.DataBuffer> getInputQueue()
    {
        return _InputQueue;
    }
    private void setInputQueue(fm.liveswitch.ValueSink<fm.liveswitch.DataBuffer> value)
    {
        _InputQueue = value;
    }

    private int _MaxSamples;
    int getMaxSamples()
    {
        return _MaxSamples;
    }
    void setMaxSamples(int value)
    {
        _MaxSamples = value;
    }

    public L16Encoder(fm.liveswitch.AudioFormat outputFormat)
    {
        super(new fm.liveswitch.pcm.PcmFormat(outputFormat), new fm.liveswitch.l16.L16Settings(outputFormat));

        // Upper bound on a piece's length, compared against DataBuffer.getLength in splitBuffer.
        setMaxSamples(1000);
        setInputQueue(new fm.liveswitch.ValueSink<fm.liveswitch.DataBuffer>());
        setOutputQueue(new fm.liveswitch.LogQueue<fm.liveswitch.DataBuffer>());
        // Both values start at the output format's minimum bitrate.
        setEffectiveValue(super.getOutputFormat().getMinBitrate());
        setCurrentValue(super.getOutputFormat().getMinBitrate());
    }

    @Override
    public java.lang.String getLabel()
    {
        return "PCM Uncompressed (L16) Encoder";
    }
}
