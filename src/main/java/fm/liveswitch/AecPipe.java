package fm.liveswitch;

/**
 * Represents an acoustic echo canceller (AEC) pipe.
 */
public abstract class AecPipe extends AbstractAudioConnection
{
    @Override
    protected void releaseResources()
    {
        // Read into a local so the field can be cleared after the listener call.
        Processor speakerInput = this.speakerInput;

        if (speakerInput != null)
        {
            // Uses the same listener id as setSpeakerInput.
            speakerInput.removeListener(new NamedAction<MediaSample>() { @Override public void invoke(MediaSample frame) { onSpeakerFrame(frame); } @Override public String getId() { return "fm.liveswitch.AecPipe.speaker_ProcessFrame"; } });
            this.speakerInput = null;
        }
    }

    private void onSpeakerFrame(MediaSample mediaSample)
    {
        processRenderFrame(mediaSample);
    }

    private PipeItem speakerInput;
    /**
     * Sets the speaker input pipe item.
     * @param value  Speaker input pipe item.
     */
    public void setSpeakerInput(PipeItem value)
    {
        // Setting the same item again changes nothing and adds no second listener.
        if (!ListUtil.areEqual(speakerInput, value))
        {
            Processor speakerInput = this.speakerInput;

            if (speakerInput != null)
            {
                speakerInput.removeListener(new NamedAction<MediaSample>() { @Override public void invoke(MediaSample frame) { onSpeakerFrame(frame); } @Override public String getId() { return "fm.liveswitch.AecPipe.speaker_ProcessFrame"; } });
            }

            this.speakerInput = value;

            if (value != null)
            {
                // Frames from the new speaker input reach processRenderFrame through
                // onSpeakerFrame.
                value.addListener(new NamedAction<MediaSample>() { @Override public void invoke(MediaSample frame) { onSpeakerFrame(frame); } @Override public String getId() { return "fm.liveswitch.AecPipe.speaker_ProcessFrame"; } });
            }
        }
    }

    /**
     * Creates and initializes a new instance of the AEC Pipe class.
     * @param audioCodec  An audio codec, cloned for each of the two streams.
     */
    public AecPipe(AudioCodec audioCodec)
    {
        // Each of the two streams gets its own clone. audioCodec must not be null, and the
        // instance passed in is not kept.
        super(audioCodec.clone(), audioCodec.clone());
    }

    /**
     * Processes a frame received from the speaker input.
     */
    protected abstract void processRenderFrame(MediaSample mediaSample);
}
