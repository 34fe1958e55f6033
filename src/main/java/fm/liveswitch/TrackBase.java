package fm.liveswitch;

import java.util.ArrayList;

/**
 * Base for a track: a chain of elements from a source through pipes to sinks. Each element added
 * takes frames from the one before it; a group of tracks added as one element is a branch that
 * each of its tracks takes frames into. Muting a track mutes its sources.
 */
public abstract class TrackBase<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIOutputCollection extends MediaConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIOutputCollection>, TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInputCollection extends MediaPipelineConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIInputCollection>, TIElement extends Closeable, TSource extends MediaSource<TIOutput, TIInput, TIInputCollection, TSource, TFrame, TBuffer, TBufferCollection, TFormat>, TSink extends MediaPipeBase<TIOutput, TIOutputCollection, TIInput, TSink, TFrame, TBuffer, TBufferCollection, TFormat>, TPipe extends MediaPipe<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TPipe, TFrame, TBuffer, TBufferCollection, TFormat>, TTrack extends TrackBase<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TIElement, TSource, TSink, TPipe, TTrack, TBranch, TFrame, TBuffer, TBufferCollection, TFormat>, TBranch extends TrackGroup<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TIElement, TSource, TSink, TPipe, TTrack, TBranch, TFrame, TBuffer, TBufferCollection, TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>> extends BaseObject implements Closeable {
    private boolean enabled = true;
    private boolean ended;
    private boolean stopped;
    private boolean muted;

    protected abstract void attach(TIElement element);

    public abstract TIElement[] getAttached();

    protected abstract TBranch createGroup(TTrack[] tracks);

    protected abstract boolean isGroup(TIElement element);

    protected abstract boolean isGainProcessor(TIElement element);

    protected abstract boolean isVolumeProcessor(TIElement element);

    protected abstract boolean isFrameProcessor(TIElement element);

    protected abstract boolean isSource(TIElement element);

    protected abstract boolean isSink(TIElement element);

    protected abstract TIInput[] toGainProcessorArray(ArrayList<TIInput> elements);

    protected abstract TIOutput[] toVolumeProcessorArray(ArrayList<TIOutput> elements);

    protected abstract TSink[] toTrackArray(ArrayList<TSink> elements);

    /**
     * Adds an element after the last one: the last element's outputs feed the new element's
     * inputs. Returns this track.
     */
    public TTrack next(TIElement element) {
        TIOutput[] outputs = getInputs();
        for (TIInput input : inputsOf(element)) {
            for (TIOutput output : outputs) {
                output.addInput(input);
            }
        }
        attach(element);
        return (TTrack) this;
    }

    /**
     * Adds a branch: the tracks, as one group, each take frames from the last element.
     */
    public TTrack next(TTrack[] tracks) {
        return next((TIElement) createGroup(tracks));
    }

    private ArrayList<TIInput> inputsOf(TIElement element) {
        ArrayList<TIInput> inputs = new ArrayList<TIInput>();
        if (isGroup(element)) {
            for (TTrack track : ((TBranch) element).getTracks()) {
                for (TIInput input : track.getOutputs()) {
                    inputs.add(input);
                }
            }
        } else if (isGainProcessor(element)) {
            inputs.add((TIInput) element);
        }
        return inputs;
    }

    /**
     * The elements at the end of the track that give frames: the last element, or the ends of the
     * tracks of a last group.
     */
    public TIOutput[] getInputs() {
        ArrayList<TIOutput> outputs = new ArrayList<TIOutput>();
        TIElement[] attached = getAttached();
        TIElement last = attached.length == 0 ? null : attached[attached.length - 1];
        if (last != null) {
            if (isGroup(last)) {
                for (TTrack track : ((TBranch) last).getTracks()) {
                    for (TIOutput output : track.getInputs()) {
                        outputs.add(output);
                    }
                }
            } else if (isVolumeProcessor(last)) {
                outputs.add((TIOutput) last);
            }
        }
        return toVolumeProcessorArray(outputs);
    }

    /**
     * The elements at the start of the track that take frames: the first element, or the starts
     * of the tracks of a first group.
     */
    public TIInput[] getOutputs() {
        TIElement first = BufferUtil.first(getAttached());
        return toGainProcessorArray(first == null ? new ArrayList<TIInput>() : inputsOf(first));
    }

    public TSink[] getSinks() {
        ArrayList<TSink> sinks = new ArrayList<TSink>();
        for (TIElement element : getAttached()) {
            if (isFrameProcessor(element)) {
                sinks.add((TSink) element);
            }
        }
        return toTrackArray(sinks);
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Mutes or unmutes the track's sources; the track follows as they report it.
     */
    public void setMuted(boolean value) {
        for (TIElement element : getAttached()) {
            if (isSource(element)) {
                ((TSource) element).setMuted(value);
            }
        }
    }

    protected void raiseMuted() {
        muted = true;
    }

    protected void raiseUnmuted() {
        muted = false;
    }

    protected void raiseStarted() {
        stopped = false;
    }

    protected void raiseStopped() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isActive() {
        return enabled && !ended;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Destroys every element; true only for the first call.
     */
    public boolean destroy() {
        if (ended) {
            return false;
        }
        ended = true;
        for (TIElement element : getAttached()) {
            element.destroy();
        }
        return true;
    }
}
