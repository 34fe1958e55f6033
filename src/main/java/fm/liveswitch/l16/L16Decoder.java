/*
 * Decodes L16 audio by handing each incoming frame's data buffer, marked with the PCM output
 * format's byte order, to an AudioProcessor that reports processed samples to a callback applying
 * the output scale. The constructor creates the processor and registers that callback before any
 * frame arrives, and handleFrame relies on both. Each frame's buffer is kept while it is processed
 * and freed afterwards, even when processing throws.
 */
package fm.liveswitch.l16;

public class L16Decoder extends fm.liveswitch.DecodeSyncFilter
{
    public L16Decoder(fm.liveswitch.AudioFormat inputFormat)
    {
        super(new fm.liveswitch.l16.L16Settings(inputFormat), new fm.liveswitch.pcm.PcmFormat(inputFormat));

        setProcessor(new fm.liveswitch.AudioProcessor(-1, inputFormat));

        final L16Decoder closurethis = this;
        fm.liveswitch.Callback<fm.liveswitch.MediaSample> outputCallback = new fm.liveswitch.Callback<fm.liveswitch.MediaSample>()
        {
            @Override
            public void invoke(fm.liveswitch.MediaSample outputSample)
            {
                closurethis.applyOutputScale(outputSample);
            }
        };
        // The callback is registered once at construction, so samples the processor reports as
        // processed pass through applyOutputScale.
        getProcessor().addOnProcessed(outputCallback);
    }

    @Override
    protected void handleFrame(fm.liveswitch.MediaSample sample, fm.liveswitch.AudioBuffer metadata)
    {
        // take ownership of the data buffer
        fm.liveswitch.DataBuffer dataBuffer = metadata.getFirstDataBuffer().keep();
        try
        {
            // The byte order is set on the kept buffer before it is wrapped as output-format
            // audio, so the processor sees it with the output format's endianness.
            dataBuffer.setBigEndian(super.getOutputFormat().isBigEndian());

            getProcessor().processFrame(sample, new fm.liveswitch.AudioBuffer(dataBuffer, super.getOutputFormat()));
        }
        finally
        {
            // release ownership of the data buffer
            dataBuffer.free();
        }
    }

    @Override
    protected void releaseResources() {
    }

    private fm.liveswitch.AudioProcessor _Processor;
    private fm.liveswitch.AudioProcessor getProcessor()
    {
        return _Processor;
    }
    private void setProcessor(fm.liveswitch.AudioProcessor value)
    {
        _Processor = value;
    }

    @Override
    public java.lang.String getLabel()
    {
        return "PCM Uncompressed (L16) Decoder";
    }
}
