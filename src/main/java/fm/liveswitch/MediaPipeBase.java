/*
 * Base class for a sink, the end of a media chain. pushFrame is the entry point: it learns the
 * input format if none is set, runs the frame listeners, picks the buffer that matches the input
 * format and passes it to onStatsChanged. The state moves once, from Initialized to Destroyed, in
 * destroy; after that every pushFrame is rejected. destroy also runs onStop, detaches each output
 * and runs the ready handlers. The input format is fixed by the constructor, the first addOutput
 * or the first frame, and later outputs must be compatible with it. Control frames and upstream
 * notifications go back to the outputs.
 */
package fm.liveswitch;

import fm.liveswitch.sdp.MediaDescription;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for a sink: the last element of a chain. It takes frames from its outputs and hands each
 * one to processSample; nothing is passed on. Control frames go on to the outputs.
 */
public abstract class MediaPipeBase<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIOutputCollection extends MediaConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIOutputCollection>,
        TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>,
        TPipe extends MediaPipeBase<TIOutput, TIOutputCollection, TIInput, TPipe, TFrame, TBuffer, TBufferCollection, TFormat>,
        TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>>
        extends BaseObject implements Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat> {

    /**
     * One logger shared by all sinks; pushFrame uses it to report exceptions thrown while a frame
     * is processed.
     */
    private static Logger log = Log.getLogger(MediaPipeBase.class);

    /**
     * Generated once per instance, when the object is built.
     */
    private String id = BufferUtil.generateId();
    /**
     * Null until it is set by the constructor, by the first addOutput or by ensureFormat; neither
     * of those two methods replaces a format that is already set.
     */
    private TFormat inputFormat;
    private TIOutputCollection outputCollection;
    /**
     * This class moves the state only from Initialized to Destroyed; Destroying is never assigned
     * here.
     */
    private PipeState state = PipeState.Initialized;
    private boolean copyFrames;
    /**
     * -1 until setSourceSsrc is called; getSourceSsrc, getLocalSsrc and getState all report this
     * one field.
     */
    private long sourceSsrc = -1;
    /**
     * Run for every frame accepted while Initialized, before the buffer match and discard checks,
     * so listeners also see frames that are then dropped.
     */
    private List<Callback<TFrame>> frameHandlers = new ArrayList<Callback<TFrame>>();
    /**
     * Run once, at the end of the first destroy call.
     */
    private List<Action> readyHandlers = new ArrayList<Action>();
    private List<Action> activeHandlers = new ArrayList<Action>();

    /**
     * A null format is learned later, from the first output or the first frame.
     */
    public MediaPipeBase() {
        this(null);
    }

    public MediaPipeBase(TFormat inputFormat) {
        this.inputFormat = inputFormat;
        // This runs inside the base constructor, so a subclass's createOutputCollection must not
        // rely on the subclass's own fields, which are not yet initialized.
        this.outputCollection = createOutputCollection((TIInput) this);
    }

    protected abstract TIOutputCollection createOutputCollection(TIInput input);

    protected abstract void processSample(TFrame frame, TBuffer buffer);

    /**
     * Each buffer taken goes to processSample; a sink may look at it first.
     */
    protected void onStatsChanged(TFrame frame, TBuffer buffer) {
        processSample(frame, buffer);
    }

    /**
     * Called once, when the sink is destroyed.
     */
    protected abstract void onStop();

    public abstract String getLabel();

    public String getId() {
        return id;
    }

    /**
     * Takes the input format from the frame's first buffer if none is set yet.
     */
    protected boolean ensureFormat(TFrame frame) {
        // Returns true only when this call set the format; pushFrame ignores the result.
        if (inputFormat == null && frame.getCurrentBuffer() != null) {
            inputFormat = frame.getCurrentBuffer().getFormat();
            return true;
        }
        return false;
    }

    /**
     * Frames without a buffer in the input format, discarded frames and frames that arrive after
     * destroy are dropped, and false is returned.
     */
    public boolean pushFrame(TFrame frame) {
        // A destroyed sink returns false at once, before any listener runs.
        if (state != PipeState.Initialized) {
            return false;
        }
        ensureFormat(frame);
        // The loop walks a copy, so a listener can add or remove listeners without disturbing this
        // pass.
        for (Callback<TFrame> handler : new ArrayList<Callback<TFrame>>(frameHandlers)) {
            handler.invoke(frame);
        }
        TBuffer buffer = frame.findBufferByFormat(inputFormat);
        if (buffer == null || frame.isDiscard()) {
            return false;
        }
        // A processing exception is logged and turned into false, so it never reaches the caller
        // of pushFrame.
        try {
            onStatsChanged(frame, buffer);
            return true;
        } catch (Exception ex) {
            log.error(Strings.format("Media sink ({0}) could not process frame.", getLabel()), ex);
            return false;
        }
    }

    /**
     * Same sense as MediaPipe: a node that is ready wants no frames, so a sink is ready only once
     * destroyed.
     */
    public boolean isReadyForInput() {
        // A new sink returns false, and getState then reports it enabled; after destroy this
        // returns true.
        return state != PipeState.Initialized;
    }

    public boolean destroy() {
        // The check and the change of state happen together under the lock, so only the first
        // caller goes on; later callers get true and nothing is repeated. Everything after the
        // block runs outside the lock.
        synchronized (this) {
            if (state != PipeState.Initialized) {
                return true;
            }
            state = PipeState.Destroyed;
        }
        onStop();
        // Each output that is current at this point is removed from the collection.
        for (TIOutput output : getOutputs()) {
            removeOutput(output);
        }
        // Runs a copy, so a handler may remove itself while it runs.
        for (Action handler : new ArrayList<Action>(readyHandlers)) {
            handler.invoke();
        }
        return true;
    }

    public void addOutput(TIOutput output) {
        if (output == null) {
            throw new RuntimeException(new Exception(Strings.format("Cannot add null input to {0}.", getLabel())));
        }
        // With no format yet, the first output decides it, as a clone of that output's format.
        if (inputFormat == null) {
            inputFormat = output.getOutputFormat().clone();
        }
        // The first output is also checked, against the clone of its own format.
        if (!output.getOutputFormat().isCompatible(inputFormat)) {
            throw new RuntimeException(new Exception(Strings.concat(new String[]{"Output format [", output.getOutputFormat().toString(), "] of input (", output.getLabel(), ") is not compatible with input format [", inputFormat.toString(), "] of self (", getLabel(), ")."})));
        }
        outputCollection.add(output);
    }

    public boolean removeOutput(TIOutput output) {
        return outputCollection.remove(output);
    }

    public TIOutput[] getOutputs() {
        return (TIOutput[]) outputCollection.getValues();
    }

    public TIOutput getFirstOutput() {
        return (TIOutput) outputCollection.first();
    }

    public TFormat getInputFormat() {
        return inputFormat;
    }

    public TFormat getOutputFormat() {
        // A sink produces nothing, so it has no output format.
        return null;
    }

    public PipeState getState2() {
        return state;
    }

    /**
     * Control frames raised by the sink go on to the outputs.
     */
    public void processControlFrames(ControlFrame[] frames) {
        for (TIOutput output : getOutputs()) {
            output.processControlFrames(frames);
        }
    }

    public void setParameters(ControlFrame[] responses) {
    }

    public void notifyUpstream() {
        // Only the first output is told; if there are no outputs, nothing happens.
        TIOutput output = getFirstOutput();
        if (output != null) {
            output.notifyUpstream();
        }
    }

    public String getName() {
        TIOutput output = getFirstOutput();
        return output == null ? null : output.getDisplayName();
    }

    public State getState() {
        // Each call builds a new State. Enabled is true only while the sink is Initialized.
        State state = new State();
        state.setName(getName());
        state.setSsrc(getSourceSsrc());
        state.setEnabled(!isReadyForInput());
        return state;
    }

    /**
     * The required, capability and preferred info are all the same fresh State that getState
     * builds.
     */
    public State getRequiredInfo() {
        return getState();
    }

    public State getCapabilities() {
        return getState();
    }

    public State getPreferredInfo() {
        return getState();
    }

    public long getSourceSsrc() {
        return sourceSsrc;
    }

    public void setSourceSsrc(long value) {
        sourceSsrc = value;
    }

    public long getLocalSsrc() {
        return sourceSsrc;
    }

    public long getLatencyFor(TFormat format) {
        return 0;
    }

    public int getMaxOutputBitrate() {
        return -1;
    }

    public int getMinInputBitrate() {
        return -1;
    }

    public int getMaxInputBitrate() {
        return -1;
    }

    public boolean isFrozen() {
        return false;
    }

    /**
     * Only stored here and read back through shouldCopy.
     */
    public void setCopyFrames(boolean value) {
        copyFrames = value;
    }

    public boolean shouldCopy() {
        return copyFrames;
    }

    public boolean hasBufferedFrames() {
        return false;
    }

    /**
     * The sink makes no offer of its own.
     */
    public Offer createOffer(MediaDescription description, boolean local, boolean offer) {
        return null;
    }

    /**
     * Null is ignored. Duplicates are kept, so a listener added twice runs twice for each frame.
     */
    public void addListener(Callback<TFrame> callback) {
        if (callback != null) {
            frameHandlers.add(callback);
        }
    }

    public void removeListener(Callback<TFrame> callback) {
        frameHandlers.remove(callback);
    }

    /**
     * Ready handlers run when the sink is destroyed.
     */
    public void addAction(Action action) {
        if (action != null) {
            readyHandlers.add(action);
        }
    }

    public void removeAction(Action action) {
        // When the given action is Identifiable, the registered action with the same id is the one
        // removed.
        if (action instanceof Identifiable) {
            Action registered = ListUtil.findById(readyHandlers, ((Identifiable) action).getId());
            if (registered != null) {
                action = registered;
            }
        }
        readyHandlers.remove(action);
    }

    public void addSecondaryAction(Action action) {
        if (action != null) {
            activeHandlers.add(action);
        }
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
