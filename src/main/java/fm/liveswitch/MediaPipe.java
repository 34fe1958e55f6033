/*
 * Implements a generic media stage that takes frames from upstream nodes (held in the output
 * collection) and passes processed frames to downstream nodes (held in the input collection). An
 * upstream node is added with addOutput, and its output format must fit this pipe's input format.
 * A downstream node is added with addInput, and its input format must fit this pipe's output
 * format. pushFrame runs processFrameSync, which calls the subclass's preProcessFrame, handleFrame
 * and postProcessFrame. processIncomingFrame stamps a processed frame and fans it out to the
 * usable downstream inputs. Control frames travel upstream through processControlFrames and
 * routeControlFrames, and responses travel downstream through setParameters and
 * routeControlResponses. Volatile processing flags, the state field and stateLock let destroy wait
 * out in-flight work before releasing resources.
 */
package fm.liveswitch;

import fm.liveswitch.diagnostics.DurationMetric;
import fm.liveswitch.diagnostics.Metric;
import fm.liveswitch.diagnostics.RateMetric;
import fm.liveswitch.diagnostics.Timers;
import fm.liveswitch.sdp.MediaDescription;
import java.util.ArrayList;
import java.util.List;

/**
 * The pipe implements both the upstream role (IMediaOutput) and the downstream role (Processor),
 * so it can be chained on either side of another node. TIOutput is the type of the upstream
 * neighbours whose output format is checked against this pipe's input format. TIInput is the type
 * of the downstream neighbours that receive frames through pushFrame and responses through
 * setParameters.
 */
public abstract class MediaPipe<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIOutputCollection extends MediaConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIOutputCollection>,
        TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInputCollection extends MediaPipelineConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIInputCollection>,
        TPipe extends MediaPipe<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TPipe, TFrame, TBuffer, TBufferCollection, TFormat>,
        TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>>
        extends BaseObject implements IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, IMediaSource<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, IMediaNode<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, Closeable {

    private static Logger log = Log.getLogger(MediaPipeLogSource.class);

    /**
     * Created lazily by ensureOutputRateDiagnostic, then stopped and cleared in destroy.
     */
    private RateMetric outputRateDiagnostic;
    /**
     * Holds the downstream nodes. It is built in the constructor by createInputCollection, with
     * this pipe as the owner.
     */
    private TIInputCollection inputCollection;
    private ThreadingMode threadingMode;
    /**
     * Reused array returned by refreshInputs. processIncomingFrame nulls entries in it while
     * filtering, so every slot is rewritten on each refresh.
     */
    private TIInput[] inputCache;
    /**
     * Queue target for pushFrame in Asynchronous mode. destroy destroys it and clears the field.
     */
    private FrameSink<TFrame> frameDispatcher;
    private TFormat inputFormat;
    /**
     * Frame-duration timer. Its start value travels on the frame from processFrameSync to
     * processIncomingFrame.
     */
    private DurationMetric durationDiagnostic;
    /**
     * When true, each buffer processed by processFrameSync is marked discontinuous.
     */
    private boolean discontinuous;
    private RateMetric inputRateDiagnostic;
    /**
     * Holds the upstream nodes. It is built in the constructor by createOutputCollection.
     */
    private TIOutputCollection outputCollection;
    private TFormat outputFormat;
    /**
     * Set through setCopyFrames or setCopyOnDispatch. When true, processIncomingFrame marks the
     * outgoing buffer discontinuous.
     */
    private boolean copyFrames;
    private boolean frozen;
    /**
     * This pipe's own latency, which getLatencyFor adds to the latency reported by a compatible
     * downstream input.
     */
    private long latency;
    private String name;

    /**
     * Invoked through readyHook whenever updateReady changes the ready field.
     */
    private List<Action> readyHandlers = new ArrayList<Action>();
    /**
     * Invoked through activeHook whenever setActive changes the active flag.
     */
    private List<Action> pendingReadyHandlers = new ArrayList<Action>();

    private List<Callback<ControlFrame[]>> inputControlHandlers = new ArrayList<Callback<ControlFrame[]>>();
    private List<Callback<ControlFrame[]>> outputControlHandlers = new ArrayList<Callback<ControlFrame[]>>();
    private List<Callback<ControlFrame[]>> inputControlResponseHandlers = new ArrayList<Callback<ControlFrame[]>>();
    private List<Callback<ControlFrame[]>> outputControlResponseHandlers = new ArrayList<Callback<ControlFrame[]>>();
    private List<Callback<TFrame>> inputFrameHandlers = new ArrayList<Callback<TFrame>>();
    /**
     * Backing list for addListener and removeListener. inputFramePreHook runs it before each frame
     * is processed.
     */
    private List<Callback<TFrame>> inputFrameHooks = new ArrayList<Callback<TFrame>>();
    private List<IFrameErrorHandler<TFrame, Exception>> frameErrorHandlers = new ArrayList<IFrameErrorHandler<TFrame, Exception>>();
    private List<Callback<ControlFrame[]>> inputControlPreHandlers = new ArrayList<Callback<ControlFrame[]>>();
    private List<Callback<ControlFrame[]>> inputControlPostHandlers = new ArrayList<Callback<ControlFrame[]>>();
    private List<Callback<ControlFrame[]>> outputControlPreHandlers = new ArrayList<Callback<ControlFrame[]>>();
    private List<Callback<ControlFrame[]>> outputControlPostHandlers = new ArrayList<Callback<ControlFrame[]>>();
    private List<Callback<TFrame>> inputFrameSentHandlers = new ArrayList<Callback<TFrame>>();
    /**
     * Backing list for addOutputFrameHandler. outputFrameHook runs it before a processed frame is
     * forwarded.
     */
    private List<Callback<TFrame>> outputFrameHandlers = new ArrayList<Callback<TFrame>>();
    private List<Callback<TPipe>> pipeHandlers = new ArrayList<Callback<TPipe>>();

    /**
     * Each hook stays null until its first handler is added. Callers copy the field into a local
     * before testing and invoking it, so a concurrent reset to null between the check and the call
     * cannot dereference null.
     */
    private Action readyHook = null;
    private Action activeHook = null;
    private Callback<ControlFrame[]> inputControlHook = null;
    private Callback<ControlFrame[]> inputControlPreHook = null;
    private Callback<ControlFrame[]> inputControlResponseHook = null;
    private Callback<ControlFrame[]> inputControlResponsePostHook = null;
    private Callback<TFrame> inputFramePostHook = null;
    private Callback<TFrame> inputFramePreHook = null;
    private IFrameErrorHandler<TFrame, Exception> frameErrorHook = null;
    private Callback<ControlFrame[]> outputControlHook = null;
    private Callback<ControlFrame[]> outputControlPreHook = null;
    private Callback<ControlFrame[]> outputControlResponseHook = null;
    private Callback<ControlFrame[]> outputControlResponsePostHook = null;
    private Callback<TFrame> inputFrameSentHook = null;
    private Callback<TFrame> outputFrameHook = null;
    private Callback<TPipe> stateHook = null;

    /**
     * Default label for any buffer that passes through without one, in both processFrameSync and
     * processIncomingFrame.
     */
    private String id = BufferUtil.generateId();

    /**
     * Written by setPaused. processMaxBitrate reads it to decide whether a nonzero bit rate may
     * clear live and output.
     */
    private volatile boolean paused = false;
    /**
     * True while the last handled TMMBR or TMMBN bit rate was 0, which is possible only when
     * canPauseOnZeroBitrate is true.
     */
    private volatile boolean controlPending = false;

    /**
     * The limit set by the pipe's own SSRC or sender SSRC 0. processMaxBitrate combines it with
     * otherMaxBitrate through RateMath.min.
     */
    private int ownMaxBitrate = -1;
    /**
     * The limit set by any other sender SSRC. Like ownMaxBitrate it starts at -1.
     */
    private int otherMaxBitrate = -1;

    /**
     * Maintained by updateReady, and not the same as isReady(), which is just live and output
     * enabled together.
     */
    private boolean ready = true;
    /**
     * Changed by setActive. It becomes true on a TMMBN entry with bit rate 0 and false before each
     * frame and on nonzero TMMBN entries.
     */
    private boolean active = false;

    /**
     * Every processing path runs only while this is Initialized. destroy moves it through
     * Destroying to Destroyed.
     */
    private PipeState state = PipeState.Initialized;
    /**
     * Guards the state transitions in setState and destroy. The state hook is called while this
     * lock is held.
     */
    private Object stateLock = new Object();

    /**
     * Each flag is raised for the duration of one processing path. destroy sleeps in a loop until
     * all six are false.
     */
    private volatile boolean processingSync = false;
    private volatile boolean processingControl = false;
    private volatile boolean processingControlResponse = false;
    private volatile boolean processingFrame = false;
    private volatile boolean processingOutputControl = false;
    private volatile boolean processingInputControl = false;

    private DoublyLinkedList<Pair<TFrame, Deferred<TBuffer>>> frameProcessor = null;
    private Object frameLock = new Object();

    /**
     * Timestamp bases taken from the first frame whose input and output clock rates differ. They
     * are kept for the life of the pipe.
     */
    private long copyLatencyA = -1;
    private long copyLatencyB = -1;
    private long localSsrc = -1;
    private long sourceSsrc = -1;

    /**
     * Preferred by getDisplayName over getName.
     */
    private String nameOverride = null;
    /**
     * Preferred by getName over the upstream display names.
     */
    private String descriptionOverride = null;

    /**
     * Written by setEnabled and setPaused. It counts toward ready in updateReady and blocks
     * forwarding in processIncomingFrame while true.
     */
    private boolean outputEnabled = false;
    /**
     * Written by setLive and setPaused. While true, processFrameSync skips processing.
     */
    private boolean live = false;
    /**
     * For each bit rate field, -1 means unset, and the matching getter then derives a value from
     * neighbours or from the sibling limit.
     */
    private int minInputBitrate = -1;
    private int maxInputBitrate = -1;
    private int minOutputBitrate = -1;
    private int maxOutputBitrate = -1;
    private int targetOutputBitrate = -1;

    /**
     * Lets hasBufferedFrames report true without asking upstream nodes.
     */
    private boolean hasBufferedOutput = false;

    /**
     * Either format may be null. A null input format is filled by the first added upstream node or
     * by ensureFormat on the first frame. A null output format is filled from the first frame
     * reaching processIncomingFrame.
     */
    public MediaPipe(TFormat format, TFormat outputFormat) {
        initFormats(format, outputFormat);
    }

    /**
     * Compares through ListUtil.areEqual, so activeHook fires only on a real change, not on every
     * call.
     */
    private void setActive(boolean active) {
        if (!ListUtil.areEqual(this.active, active)) {
            this.active = active;

            Action activeHook = this.activeHook;
            if (activeHook != null) {
                activeHook.invoke();
            }
        }
    }

    /**
     * The state hook receives this pipe cast to TPipe. It runs inside stateLock, so it must not
     * wait on another thread that needs the lock.
     */
    private void setState(PipeState state) {
        synchronized (this.stateLock) {
            if (!ListUtil.areEqual(this.state, state)) {
                this.state = state;

                Callback<TPipe> stateHook = this.stateHook;
                if (stateHook != null) {
                    stateHook.invoke((TPipe) this);
                }
            }
        }
    }

    /**
     * Readiness is true whenever the pipe is live or output-enabled. Otherwise it is false for a
     * wildcard output format, and otherwise true only when no downstream input passes canUseInput.
     * For example, a pipe that is not live, has output off, has a concrete format and has one
     * usable input becomes not ready. Handlers are notified only when the stored value flips.
     */
    private boolean updateReady() {
        boolean ready = false;

        if (this.isLive() || this.isOutputEnabled()) {
            ready = true;
        } else if (this.getOutputFormat().isWildcard()) {
            ready = false;
        } else {
            ready = true;
            for (TIInput input : getInputs()) {
                if (canUseInput(input)) {
                    ready = false;
                    break;
                }
            }
        }

        if (!ListUtil.areEqual(this.ready, ready)) {
            this.ready = ready;

            notifyReady();
        }

        return this.ready;
    }

    /**
     * Handles the bit rate of a TMMBR or TMMBN entry, but only when the subclass opts in through
     * canPauseOnZeroBitrate and canChangeBitrate; both return false here. A bit rate of 0
     * sets controlPending. That turns live and output on even while paused; otherwise live and
     * output follow it only when not paused. Returns the recomputed ready flag.
     */
    private boolean processMaxBitrate(int bitrate, long senderSsrc) {
        // The snapshot is taken before controlPending can rewrite live and output, so the later
        // comparison sees the state from before this call.
        boolean preReady = isReady();

        if (canPauseOnZeroBitrate()) {
            controlPending = (bitrate == 0);
            if (this.controlPending || !this.paused) {
                this.live = this.controlPending;
                this.outputEnabled = this.controlPending;
            }
        }

        // Readiness is recomputed after live and output may have changed, and before the bit-rate
        // limits are touched.
        boolean ready = updateReady();

        // A bit rate of 0 only affects pausing. The stored limits keep their earlier values.
        if (bitrate != 0 && this.canChangeBitrate()) {
            // A bit rate of -1 is passed through without the adjustment against getMinOutputBitrate.
            if (bitrate != -1) {
                bitrate = RateMath.max(bitrate, getMinOutputBitrate());
            }

            // Sender SSRC 0, or the pipe's local SSRC, targets the pipe's own limit; any other
            // sender targets the other limit. Both start at -1, and the maximum output bit rate
            // is set from the pair.
            if (senderSsrc == 0 || senderSsrc == getLocalSsrc()) {
                ownMaxBitrate = bitrate;
            } else {
                otherMaxBitrate = bitrate;
            }

            setMaxOutputBitrate(RateMath.min(ownMaxBitrate, otherMaxBitrate));

            // The TMMBN is raised to the inputs only when the pipe was not ready before this
            // call, is still not ready, and updateReady also reported false.
            if (senderSsrc != 0 && !preReady && ListUtil.areEqual(preReady, isReady())) {
                if (!ready) {
                    // The notification carries the combined maximum output bit rate and the pipe's
                    // local SSRC, and goes to the downstream inputs.
                    TemporaryMaximumBitrateNotification notification = TemporaryMaximumBitrateNotification.create(getMaxOutputBitrate(), getLocalSsrc());
                    raiseControlFrame(notification);
                }
            }
        }
        return ready;
    }

    /**
     * Checks an upstream node. A MediaStream skips the check. Otherwise the first upstream node
     * added to a pipe with no input format supplies a clone of its output format, and an
     * incompatible node is rejected with a RuntimeException before it reaches the collection.
     */
    private void validateOutputFormat(TIOutput input) {
        if (input instanceof MediaStream) {
            return;
        }

        if (this.getInputFormat() == null) {
            this.setInputFormat(input.getOutputFormat().clone());
        }

        if (!input.getOutputFormat().isCompatible(this.getInputFormat())) {
            throw new RuntimeException(new Exception(Strings.concat(new String[]{"Output format [", input.getOutputFormat().toString(), "] of input (", input.getLabel(), ") is not compatible with input format [", this.getInputFormat().toString(), "] of self (", getLabel(), ")."})));
        }
    }

    /**
     * Checks a downstream node. A MediaStream is skipped, and a node without an input format is
     * accepted without a check.
     */
    private void validateInputFormat(TIInput output) {
        if (output instanceof MediaStream) {
            return;
        }

        if (output.getInputFormat() != null) {
            if (!output.getInputFormat().isCompatible(this.getOutputFormat())) {
                throw new RuntimeException(new Exception(Strings.concat(new String[]{"Input format [", output.getInputFormat().toString(), "] of output (", output.getLabel(), ") is not compatible with output format [", this.getOutputFormat().toString(), "] of self (", getLabel(), ")."})));
            }
        }
    }

    /**
     * Returns null when there are no inputs. The cache is rebuilt from the collection only when
     * its length differs from the current input count. Otherwise every slot is overwritten in
     * place. For example, with two inputs and a two-slot cache both slots are copied, and adding a
     * third input forces a new three-slot array.
     */
    private TIInput[] refreshInputs() {
        TIInput[] uncachedInputs = getInputs();

        if (ArrayLengths.objectLength(uncachedInputs) == 0) {
            return null;
        }

        if (this.inputCache == null || ArrayLengths.objectLength(this.inputCache) != ArrayLengths.objectLength(uncachedInputs)) {
            inputCache = (TIInput[]) this.inputCollection.toArray();

            if (ArrayLengths.objectLength(inputCache) == 0) {
                return null;
            }
        } else {
            for (int inputIndex = 0; inputIndex < ArrayLengths.objectLength(uncachedInputs); inputIndex++) {
                inputCache[inputIndex] = uncachedInputs[inputIndex];
            }
        }

        return inputCache;
    }

    /**
     * The collections are created last and receive this pipe cast to each of its roles. These
     * abstract factory calls run from the constructor, so subclass field initializers have not run
     * yet when they execute.
     */
    private void initFormats(TFormat inputFormat, TFormat outputFormat) {
        this.threadingMode = ThreadingMode.Synchronous;
        this.setInputFormat(inputFormat);
        this.setOutputFormat(outputFormat);
        this.inputCollection = createInputCollection((TIOutput) this);
        this.outputCollection = createOutputCollection((TIInput) this);
    }

    /**
     * Created at most once and only when diagnostics and duration timing are both enabled. The
     * metric name uses the label and both format names, with "null" for a missing format.
     */
    private DurationMetric ensureDurationDiagnostic() {
        if (this.durationDiagnostic == null && this.isDiagnosticsEnabled() && this.isDurationEnabled()) {
            TFormat inputFormat = this.getInputFormat();
            TFormat outputFormat = this.getOutputFormat();
            this.durationDiagnostic = Timers.createCounter(Strings.format("{0} Duration ({1} -> {2})", getLabel(), (inputFormat != null ? inputFormat.getName() : "null"), (outputFormat != null ? outputFormat.getName() : "null")));
        }
        return this.durationDiagnostic;
    }

    /**
     * Same lazy pattern as the duration timer, named after the input format.
     */
    private RateMetric ensureInputRateDiagnostic() {
        if (this.inputRateDiagnostic == null && this.isDiagnosticsEnabled() && this.isInputRateEnabled()) {
            TFormat inputFormat = this.getInputFormat();
            this.inputRateDiagnostic = Timers.createRate(Strings.format("{0} Input Rate ({1})", getLabel(), ((inputFormat != null) ? inputFormat.getName() : "null")));
        }
        return this.inputRateDiagnostic;
    }

    /**
     * Same lazy pattern, named after the output format.
     */
    private RateMetric ensureOutputRateDiagnostic() {
        if (this.outputRateDiagnostic == null && this.isDiagnosticsEnabled() && this.isOutputRateEnabled()) {
            TFormat outputFormat = this.getOutputFormat();
            this.outputRateDiagnostic = Timers.createRate(Strings.format("{0} Output Rate ({1})", getLabel(), ((outputFormat != null) ? outputFormat.getName() : "null")));
        }
        return this.outputRateDiagnostic;
    }

    /**
     * Returns true when the frame was processed or deliberately skipped (no buffer in the input
     * format, or a state or live change during the recheck). Returns false when the pipe is not
     * Initialized or is live at entry, when the pre-hook marks the frame discarded, or when
     * processing throws.
     */
    private boolean processFrameSync(TFrame frame) {
        TBuffer buffer;
        // Check for a format change prior to processing the frame.
        ensureFormat(frame);

        boolean handled = false;
        // The check runs twice. The outer check avoids raising processingSync needlessly. The
        // inner check, made after the flag is up, catches a destroy that switched the state in
        // between, because destroy waits only for raised flags.
        if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
            if (!this.isLive()) {
                this.processingSync = true;
                try {
                    if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
                        if (!this.isLive()) {
                            // The buffer matching the input format is the one handed to the
                            // subclass. A frame without one counts as handled and is dropped.
                            buffer = (TBuffer) frame.findBufferByFormat(this.getInputFormat());
                            if (buffer == null) {
                                handled = true;
                            } else {
                                if (Strings.isNullOrEmpty(buffer.getLabel())) {
                                    buffer.setLabel(this.getId());
                                }
                                if (this.isDiscontinuous()) {
                                    buffer.markDiscontinuous();
                                }
                                // The pipe's source SSRC and name replace the frame's only when set
                                // and the subclass does not preserve them.
                                if (this.getSourceSsrc() != -1 && !this.isPreserveSsrcAndName()) {
                                    frame.setSynchronizationSource(this.getSourceSsrc());
                                }
                                if (this.getName() != null && !this.isPreserveSsrcAndName()) {
                                    frame.setLabel(this.getName());
                                }

                                // Each frame entering processing clears the active flag, which
                                // fires activeHook if it was set.
                                setActive(false);

                                Callback<TFrame> inputFramePreHook = this.inputFramePreHook;
                                if (inputFramePreHook != null) {
                                    inputFramePreHook.invoke(frame);
                                }

                                // An addListener handler can mark the frame discarded, which skips
                                // processing and leaves handled false.
                                if (!frame.isDiscard()) {
                                    RateMetric inputRateDiagnostic;
                                    DurationMetric durationTimer;
                                    inputRateDiagnostic = this.ensureInputRateDiagnostic();
                                    if (inputRateDiagnostic != null) {
                                        inputRateDiagnostic.start();
                                    }
                                    durationTimer = this.ensureDurationDiagnostic();
                                    if (durationTimer != null) {
                                        // The value returned by start is stored on the frame so
                                        // that processIncomingFrame can stop the same measurement.
                                        frame.setDurationStart(durationTimer.start());
                                    }
                                    try {
                                        this.preProcessFrame(frame, buffer);
                                        this.handleFrame(frame, buffer);
                                        this.postProcessFrame(frame, buffer);
                                        handled = true;
                                    } finally {
                                        Callback<TFrame> inputFramePostHook = this.inputFramePostHook;
                                        if (inputFramePostHook != null) {
                                            inputFramePostHook.invoke(frame);
                                        }
                                    }
                                }
                            }
                        } else {
                            handled = true;
                        }
                    } else {
                        handled = true;
                    }
                } catch (Exception ex) {
                    log.error(Strings.format("Media pipe ({0}) could not process frame.", getLabel()), ex);
                    IFrameErrorHandler<TFrame, Exception> frameErrorHook = this.frameErrorHook;
                    if (frameErrorHook != null) {
                        frameErrorHook.invoke(frame, ex);
                    }
                } finally {
                    this.processingSync = false;
                }
            }
        }

        return handled;
    }

    public boolean isLive() {
        return live;
    }

    /**
     * Every change recomputes readiness, which may notify the ready handlers.
     */
    public void setLive(boolean live) {
        this.live = live;

        updateReady();
    }

    public boolean isDiscontinuous() {
        return discontinuous;
    }

    /**
     * Only the first downstream input with a compatible input format counts. For example, own
     * latency 20 with such an input reporting 30 yields 50. With no compatible input the result is
     * 20.
     */
    @Override
    public long getLatencyFor(TFormat format) {
        for (Processor input : getInputs()) {
            if (input.getInputFormat() != null && input.getInputFormat().isCompatible(format)) {
                return this.getLatency() + input.getLatencyFor(format);
            }
        }
        return this.getLatency();
    }

    @Override
    public int getMaxInputBitrate() {
        // -1 means unset, and the value is then derived from every output's maximum output bit
        // rate, starting from -1.
        int bitrate = maxInputBitrate;
        if (bitrate == -1) {
            TIOutput[] outputs = this.getOutputs();
            for (TIOutput output : outputs) {
                bitrate = RateMath.min(bitrate, output.getMaxOutputBitrate());
            }
        }
        return bitrate;
    }

    public boolean isOutputEnabled() {
        return outputEnabled;
    }

    /**
     * Sets outputEnabled and recomputes readiness.
     */
    public void setEnabled(boolean value) {
        outputEnabled = value;

        updateReady();
    }

    /**
     * Packs the name, the source SSRC, the live flag as enabled, and the maximum input bit rate as
     * the limit.
     */
    @Override
    public State getState() {
        State state = new State();
        state.setName(getName());
        state.setSsrc(getSourceSsrc());
        state.setEnabled(isLive());
        state.setLimit(getMaxInputBitrate());
        return state;
    }

    /**
     * Removes a callback for frames that are about to be processed.
     */
    @Override
    public void removeListener(Callback<TFrame> callback) {
        // A new IdentifiableCallback carrying the same id removes the registered callback. Once the list
        // is empty the hook is dropped, and the next add creates it again.
        if (callback instanceof IdentifiableCallback) {
            Callback<TFrame> registeredRetry = (Callback<TFrame>) ListUtil.findById(inputFrameHooks, ((IdentifiableCallback) callback).getId());
            if (registeredRetry != null) {
                callback = registeredRetry;
            }
        }
        // Removal relies on the list's equality. When the last callback is gone the dispatching
        // hook is cleared.
        inputFrameHooks.remove(callback);
        if (inputFrameHooks.size() == 0) {
            this.inputFramePreHook = null;
        }
    }

    /**
     * Removes a callback for ready state changes.
     */
    @Override
    public void removeAction(Action callback) {
        // An Identifiable argument is matched by id. This lets addInput and removeInput use two
        // different anonymous objects with the same id.
        if (callback instanceof Identifiable) {
            Action registeredHandler = ListUtil.findById(readyHandlers, ((Identifiable) callback).getId());
            if (registeredHandler != null) {
                callback = registeredHandler;
            }
        }
        readyHandlers.remove(callback);
        if (readyHandlers.size() == 0) {
            readyHook = null;
        }
    }

    @Override
    public String getDisplayName() {
        // The override wins. Otherwise getName is used, which itself may reach upstream nodes.
        return (nameOverride != null ? nameOverride : getName());
    }

    /**
     * Takes the input format from the first incoming frame if none is set yet.
     *
     * @param frame The incoming frame.
     * @return True if the input format was set from the frame; otherwise, false.
     */
    protected boolean ensureFormat(TFrame frame) {
        if (this.getInputFormat() == null) {
            this.setInputFormat(frame.getCurrentBuffer().getFormat());
            return true;
        }

        return false;
    }

    /**
     * Generates an offer from this pipe or, failing that, from its inputs.
     */
    @Override
    public Offer createOffer(MediaDescription sdp, boolean self, boolean remote) {
        // The loop checks for a result before each delegation, so it stops at the first non-null
        // offer. With no inputs it returns this pipe's own match, which is null by default.
        Offer offer = findSdpMatchSelf(sdp, self, remote);
        for (Processor input : this.getInputs()) {
            if (offer != null) {
                return offer;
            }
            offer = input.createOffer(sdp, self, remote);
        }
        return offer;
    }

    /**
     * Receives control frames coming from downstream and, by default, forwards them upstream
     * through routeControlFrames. The state is checked again after processingControl is raised,
     * for the same reason as in processFrameSync. Failures are logged and not rethrown.
     */
    @Override
    public void processControlFrames(ControlFrame[] frames) {
        if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
            this.processingControl = true;
            try {
                if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
                    Callback<ControlFrame[]> inputControlPreHook = this.inputControlPreHook;
                    if (inputControlPreHook != null) {
                        inputControlPreHook.invoke(frames);
                    }
                    for (ControlFrame frame : frames) {
                        // Frames that are not a TMMBR are left alone here but are still routed
                        // below.
                        TemporaryMaximumBitrateRequest request = ListUtil.tryCast(frame, TemporaryMaximumBitrateRequest.class);
                        if (request != null) {
                            for (FeedbackEntry entry : request.getEntries()) {
                                // Only entries whose SSRC equals this pipe's local SSRC drive
                                // bit rate handling.
                                long pipeSsrc = this.getLocalSsrc();
                                if (entry.getSsrc() == pipeSsrc) {
                                    processMaxBitrate(entry.getBitrate(), request.getSenderSsrc());
                                }
                            }
                        }
                    }
                    try {
                        // An empty array is not routed, but the post hook in the finally block
                        // still runs.
                        if (ArrayLengths.objectLength(frames) > 0) {
                            routeControlFrames(frames);
                        }
                    } finally {
                        Callback<ControlFrame[]> inputControlResponsePostHook = this.inputControlResponsePostHook;
                        if (inputControlResponsePostHook != null) {
                            inputControlResponsePostHook.invoke(frames);
                        }
                    }
                }
            } catch (Exception ex) {
                log.error(Strings.format("Media pipe ({0}) could not process control frames.", getLabel()), ex);
            } finally {
                this.processingControl = false;
            }
        }
    }

    @Override
    public void removeOutputFrameHandler(Callback<TFrame> callback) {
        // Matches by id as in removeListener. The hook is cleared when the list empties.
        if (callback instanceof IdentifiableCallback) {
            Callback<TFrame> registeredHandler = (Callback<TFrame>) ListUtil.findById(outputFrameHandlers, ((IdentifiableCallback) callback).getId());
            if (registeredHandler != null) {
                callback = registeredHandler;
            }
        }
        outputFrameHandlers.remove(callback);
        if (outputFrameHandlers.size() == 0) {
            this.outputFrameHook = null;
        }
    }

    /**
     * -1 falls back to getMaxInputBitrate.
     */
    @Override
    public int getMaxOutputBitrate() {
        int bitrate = this.maxOutputBitrate;
        return bitrate == -1 ? this.getMaxInputBitrate() : bitrate;
    }

    /**
     * The SSRC of the frames coming in from the outputs. An explicit value wins. Otherwise the
     * first output with a local SSRC other than -1 supplies it, and -1 means none is known.
     */
    @Override
    public long getSourceSsrc() {
        long ssrc = this.sourceSsrc;
        if (ssrc == -1L) {
            TIOutput[] outputs = this.getOutputs();
            for (TIOutput output : outputs) {
                ssrc = output.getLocalSsrc();
                if (ssrc != -1L) {
                    return ssrc;
                }
            }
        }
        return ssrc;
    }

    @Override
    public int getMinInputBitrate() {
        int bitrate = this.minInputBitrate;
        // -1 means unset, and the value is then derived from every output's minimum output bit rate,
        // starting from -1.
        if (bitrate == -1) {
            TIOutput[] outputs = this.getOutputs();
            for (TIOutput output : outputs) {
                bitrate = RateMath.max(bitrate, output.getMinOutputBitrate());
            }
        }
        return bitrate;
    }

    @Override
    public State getRequiredInfo() {
        State state = new State();
        state.setSsrc(getLocalSsrc());
        state.setEnabled(isOutputEnabled());
        state.setLimit(getMinOutputBitrate());
        // Packs the local SSRC, the output flag, and the minimum output bit rate as the limit.
        return state;
    }

    /**
     * Forwards to the first output, or returns 0 when there is none.
     */
    @Override
    public int getUpstreamCount() {
        // Only the first upstream node is asked, so the count follows a single upstream chain.
        TIOutput output = this.getFirstOutput();
        if (output != null) {
            return output.getUpstreamCount();
        }
        return 0;
    }

    @Override
    public String getName() {
        // The description override wins. Otherwise the first upstream node with a non-null display
        // name supplies it. The result is null when none exists. getName2 returns the separate
        // name field.
        String description = this.descriptionOverride;
        if (description == null) {
            TIOutput[] outputs = this.getOutputs();
            for (TIOutput output : outputs) {
                description = output.getDisplayName();
                if (description != null) {
                    return description;
                }
            }
        }
        return description;
    }

    /**
     * Generates an offer from this pipe or, failing that, from its outputs.
     */
    @Override
    public Offer createUpstreamOffer(MediaDescription sdp, boolean self, boolean remote) {
        Offer offer = findSdpMatchSelf(sdp, self, remote);
        // The first non-null result wins, so later upstream nodes are not queried.
        for (IMediaOutput output : this.getOutputs()) {
            if (offer != null) {
                return offer;
            }
            offer = output.createUpstreamOffer(sdp, self, remote);
        }
        return offer;
    }

    /**
     * Adds a callback for ready state changes.
     */
    @Override
    public void addAction(Action callback) {
        // A null argument is ignored. The dispatcher is built once and iterates over a copy, so a
        // handler can remove itself during notification. Adding the same action twice makes it run
        // twice.
        if (callback != null) {
            if (readyHook == null) {
                readyHook = new Action() {
                    @Override
                    public void invoke() {
                        for (Action handler : new ArrayList<Action>(readyHandlers)) {
                            handler.invoke();
                        }
                    }
                };
            }
            readyHandlers.add(callback);
        }
    }

    /**
     * Adds a callback for active state changes.
     */
    @Override
    public void addSecondaryAction(Action callback) {
        // Same pattern as addAction, but the dispatcher fires on active-flag changes from
        // setActive.
        if (callback != null) {
            if (activeHook == null) {
                activeHook = new Action() {
                    @Override
                    public void invoke() {
                        for (Action handler : new ArrayList<Action>(pendingReadyHandlers)) {
                            handler.invoke();
                        }
                    }
                };
            }
            pendingReadyHandlers.add(callback);
        }
    }

    /**
     * Forwards to the first output, if any.
     */
    @Override
    public void notifyUpstream() {
        // Only the first upstream node is notified. The call does nothing when there is none.
        TIOutput output = this.getFirstOutput();
        if (output != null) {
            output.notifyUpstream();
        }
    }

    /**
     * Moving to Destroying inside stateLock makes concurrent processing paths bail out at their
     * state checks. A second destroy during that phase throws, and one after completion returns
     * true at once. On failure the earlier state is restored and false returned, so the call can
     * be repeated.
     */
    @Override
    public boolean destroy() {
        PipeState previousState;
        synchronized (this.stateLock) {
            PipeState currentState = this.getState2();
            PipeState destroying = PipeState.Destroying;
            if (currentState == destroying) {
                throw new RuntimeException(new Exception("A media pipe cannot be destroyed while it is being destroyed on a different thread."));
            }
            if (currentState == PipeState.Destroyed) {
                return true;
            }
            previousState = this.getState2();
            setState(destroying);
        }
        log.debug(Strings.format("Media pipe ({0}) is being destroyed.", getLabel()));
        // Wait for in-flight processing to finish.
        while (processingSync || processingControl || processingControlResponse || processingFrame || processingOutputControl || processingInputControl) {
            ThreadUtil.sleep(10);
        }
        try {
            // Subclass cleanup runs before the metrics stop. If it throws, everything after it is
            // skipped and the state reverts.
            releaseResources();
            Metric outputRate = this.outputRateDiagnostic;
            if (outputRate != null) {
                outputRate.stop();
                this.outputRateDiagnostic = null;
            }
            Metric duration = this.durationDiagnostic;
            if (duration != null) {
                duration.stop();
                this.durationDiagnostic = null;
            }
            Metric inputRate = this.inputRateDiagnostic;
            if (inputRate != null) {
                inputRate.stop();
                this.inputRateDiagnostic = null;
            }
            // setState takes stateLock again, which is allowed because Java monitors are
            // reentrant.
            synchronized (this.stateLock) {
                setState(PipeState.Destroyed);
            }
            // Both neighbour collections and the cached input array are dropped only after the
            // state reads Destroyed.
            this.outputCollection.clear();
            this.inputCollection.clear();
            this.inputCache = null;
            FrameSink<TFrame> frameDispatcher = this.frameDispatcher;
            if (frameDispatcher != null) {
                frameDispatcher.destroy();
                this.frameDispatcher = null;
            }
            log.debug(Strings.format("Media pipe ({0}) has been destroyed.", getLabel()));
            return true;
        } catch (Exception ex) {
            synchronized (this.stateLock) {
                setState(previousState);
            }
            log.error(Strings.format("Media pipe ({0}) could not be destroyed.", getLabel()), ex);
            return false;
        }
    }

    /**
     * Processes control frame responses from outputs.
     *
     * @param responses The control frame responses.
     */
    @Override
    public void setParameters(ControlFrame[] responses) {
        // Receives responses coming from upstream and, by default, forwards them downstream
        // through routeControlResponses. The state is double-checked around
        // processingControlResponse as in the other paths. Exceptions are logged and not rethrown.
        if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
            this.processingControlResponse = true;
            try {
                if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
                    Callback<ControlFrame[]> inputControlHook = this.inputControlHook;
                    if (inputControlHook != null) {
                        inputControlHook.invoke(responses);
                    }
                    for (ControlFrame response : responses) {
                        TemporaryMaximumBitrateNotification notification = ListUtil.tryCast(response, TemporaryMaximumBitrateNotification.class);
                        if (notification != null) {
                            for (FeedbackEntry block : notification.getEntries()) {
                                // For example, with source SSRC -1 an entry of 0xFFFFFFFF is
                                // accepted, while with source SSRC 1234 only entries with SSRC
                                // 1234 pass.
                                long sourceSsrc = this.getSourceSsrc();
                                // Entry SSRCs must match this pipe's source SSRC, or be all ones when no source SSRC is set.
                                if (block.getSsrc() != sourceSsrc && (sourceSsrc != -1 || block.getSsrc() != 0xFFFFFFFFL)) {
                                    continue;
                                }
                                // A bit rate of 0 marks the pipe active. Any other bit rate goes
                                // through processMaxBitrate with sender SSRC 0, which stores it as
                                // the pipe's own limit.
                                int bitrate = block.getBitrate();
                                if (bitrate == 0) {
                                    setActive(true);
                                } else {
                                    processMaxBitrate(bitrate, 0);
                                    setActive(false);
                                }
                            }
                        }
                    }
                    try {
                        routeControlResponses(responses);
                    } finally {
                        Callback<ControlFrame[]> inputControlResponseHook = this.inputControlResponseHook;
                        if (inputControlResponseHook != null) {
                            inputControlResponseHook.invoke(responses);
                        }
                    }
                }
            } catch (Exception ex) {
                log.error(Strings.format("Media pipe ({0}) could not process control frame responses.", getLabel()), ex);
            } finally {
                this.processingControlResponse = false;
            }
        }
    }

    /**
     * Indicates whether the pipe has frames queued to be sent out.
     */
    @Override
    public boolean hasBufferedFrames() {
        // Asks every upstream node in turn, so a buffered frame anywhere upstream makes this true.
        if (hasBufferedOutput) {
            return true;
        }
        for (TIOutput output : this.getOutputs()) {
            if (output.hasBufferedFrames()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a callback for frames about to be passed to the inputs.
     */
    @Override
    public void addOutputFrameHandler(Callback<TFrame> callback) {
        // A null argument is ignored. The dispatcher iterates over a copy of the list so handlers
        // may change it while it runs.
        if (callback != null) {
            if (outputFrameHook == null) {
                outputFrameHook = new Callback<TFrame>() {
                    @Override
                    public void invoke(TFrame arg) {
                        for (Callback<TFrame> handler : new ArrayList<Callback<TFrame>>(outputFrameHandlers)) {
                            handler.invoke(arg);
                        }
                    }
                };
            }
            outputFrameHandlers.add(callback);
        }
    }

    /**
     * Each limit below is skipped when either side is -1. For example, a maximum bit rate of 5
     * against an input's minimum input bit rate of 8 rejects the input, while -1 accepts it.
     */
    protected boolean canUseInput(TIInput input) {
        // A downstream node that reports ready for input is treated as unusable, matching the
        // filter in processIncomingFrame.
        if (input.isReadyForInput()) {
            return false;
        }
        TFormat outputFormat = this.getOutputFormat();
        TFormat inputFormat = input.getInputFormat();

        // A downstream node with no input format, or with one incompatible with the output format,
        // is rejected before any bit-rate check.
        if ((inputFormat == null || !inputFormat.isCompatible(outputFormat))) {
            return false;
        }

        int maxBitrate = this.getMaxOutputBitrate();
        int inputMinBitrate = input.getMinInputBitrate();
        if ((inputMinBitrate != -1) && (maxBitrate != -1) && (inputMinBitrate > maxBitrate)) {
            return false;
        }

        int minBitrate = getMinOutputBitrate();
        int inputMaxBitrate = input.getMaxInputBitrate();
        return ((inputMaxBitrate == -1) || (minBitrate == -1) || (inputMaxBitrate >= minBitrate));
    }

    /**
     * Adds a callback for frames that are about to be processed.
     */
    @Override
    public void addListener(Callback<TFrame> callback) {
        // A null argument is ignored. The pre-hook is built once and runs every registered
        // callback on each frame before processing.
        if (callback != null) {
            if (inputFramePreHook == null) {
                inputFramePreHook = new Callback<TFrame>() {
                    @Override
                    public void invoke(TFrame arg) {
                        for (Callback<TFrame> handler : new ArrayList<Callback<TFrame>>(inputFrameHooks)) {
                            handler.invoke(arg);
                        }
                    }
                };
            }

            inputFrameHooks.add(callback);
        }
    }

    @Override
    public State getCapabilities() {
        // Packs the local SSRC, the output flag, and the clamped target output bit rate as the
        // limit.
        State state = new State();
        state.setSsrc(getLocalSsrc());
        state.setEnabled(isOutputEnabled());
        state.setLimit(getTargetOutputBitrate());
        return state;
    }

    /**
     * Wraps one frame and sends it upstream to every current output.
     */
    protected void sendControlFrame(ControlFrame frame) {
        sendControlFramesToOutputs(new ControlFrame[] { frame });
    }

    @Override
    public int getMinOutputBitrate() {
        // -1 falls back to getMinInputBitrate.
        return (minOutputBitrate == -1) ? this.getMinInputBitrate() : minOutputBitrate;
    }

    @Override
    public State getPreferredInfo() {
        // Packs the local SSRC, the output flag, and the maximum output bit rate as the limit.
        State state = new State();
        state.setSsrc(getLocalSsrc());
        state.setEnabled(isOutputEnabled());
        state.setLimit(getMaxOutputBitrate());
        return state;
    }

    /**
     * Wraps one frame and sends it downstream to every current input.
     */
    protected void raiseControlFrame(ControlFrame frame) {
        sendControlFramesToInputs(new ControlFrame[] { frame });
    }

    @Override
    public int getTargetOutputBitrate() {
        int bitrate = targetOutputBitrate;
        // The set value or the outputs' highest target is clamped between the minimum and the
        // maximum output bit rate.
        if (bitrate == -1) {
            TIOutput[] outputs = getOutputs();
            for (TIOutput output : outputs) {
                bitrate = RateMath.max(bitrate, output.getTargetOutputBitrate());
            }
        }
        return RateMath.clamp(bitrate, this.getMinOutputBitrate(), this.getMaxOutputBitrate());
    }

    /**
     * Pushes a frame into the pipe for processing.
     *
     * @param frame The frame.
     */
    @Override
    public boolean pushFrame(TFrame frame) {
        boolean handled = false;
        // Synchronous mode returns processFrameSync's verdict. Asynchronous mode calls retainAll
        // on every buffer of the frame, queues the frame on frameDispatcher and counts it as
        // handled. Any other mode returns false.
        if (ListUtil.areEqual(this.getThreadingMode(), ThreadingMode.Synchronous)) {
            // Process the frame immediately.
            handled = processFrameSync(frame);
        } else if (ListUtil.areEqual(this.getThreadingMode(), ThreadingMode.Asynchronous)) {
            // Queue the frame.
            MediaBufferBase[] frameBuffers = frame.getBuffers();
            for (MediaBufferBase frameBuffer : frameBuffers) {
                frameBuffer.retainAll();
            }
            frameDispatcher.push(frame);
            handled = true;
        }
        return handled;
    }

    /**
     * A PacketHeaderBuffer with sender SSRC 0 gets the local SSRC filled in before delivery.
     * This changes the shared frame, so every input sees the same value.
     */
    protected void raiseControlFramesToInputs(ControlFrame[] frames, TIInput[] inputs) {
        // The state is double-checked around processingInputControl. If one input's setParameters
        // throws, the remaining inputs are skipped, the finally hook still runs, and the catch
        // logs the failure.
        if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
            this.processingInputControl = true;
            try {
                if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
                    for (ControlFrame frame : frames) {
                        // Only PacketHeaderBuffer frames whose sender SSRC is still 0 are changed,
                        // and only when a local SSRC is known.
                        if (frame instanceof PacketHeaderBuffer) {
                            PacketHeaderBuffer headerBuffer = (PacketHeaderBuffer) frame;
                            if (headerBuffer.getSenderSsrc() == 0 && this.getLocalSsrc() != -1) {
                                headerBuffer.setSenderSsrc(this.getLocalSsrc());
                            }
                        }
                    }
                    Callback<ControlFrame[]> outputControlHook = this.outputControlHook;
                    if (outputControlHook != null) {
                        outputControlHook.invoke(frames);
                    }
                    try {
                        for (TIInput input : inputs) {
                            input.setParameters(frames);
                        }
                    } finally {
                        Callback<ControlFrame[]> outputControlResponseHook = this.outputControlResponseHook;
                        if (outputControlResponseHook != null) {
                            outputControlResponseHook.invoke(frames);
                        }
                    }
                }
            } catch (Exception ex) {
                log.error(Strings.format("Media pipe ({0}) could not raise control frame responses.", getLabel()), ex);
            } finally {
                this.processingInputControl = false;
            }
        }
    }

    /**
     * Same as raising to inputs, except zero sender SSRCs are filled from getSourceSsrc, not the
     * local SSRC.
     */
    protected void raiseControlFramesToOutputs(ControlFrame[] frames, TIOutput[] outputs) {
        // Same structure as raiseControlFramesToInputs, guarded by processingOutputControl. A
        // throw from one upstream node stops delivery to the rest.
        if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
            this.processingOutputControl = true;
            try {
                if (ListUtil.areEqual(this.state, PipeState.Initialized)) {
                    for (ControlFrame frame : frames) {
                        if (frame instanceof PacketHeaderBuffer) {
                            PacketHeaderBuffer headerBuffer = (PacketHeaderBuffer) frame;
                            if (headerBuffer.getSenderSsrc() == 0 && this.getSourceSsrc() != -1L) {
                                headerBuffer.setSenderSsrc(this.getSourceSsrc());
                            }
                        }
                    }
                    Callback<ControlFrame[]> outputControlPreHook = this.outputControlPreHook;
                    if (outputControlPreHook != null) {
                        outputControlPreHook.invoke(frames);
                    }
                    try {
                        for (TIOutput output : outputs) {
                            output.processControlFrames(frames);
                        }
                    } finally {
                        Callback<ControlFrame[]> outputControlResponsePostHook = this.outputControlResponsePostHook;
                        if (outputControlResponsePostHook != null) {
                            outputControlResponsePostHook.invoke(frames);
                        }
                    }
                }
            } catch (Exception ex) {
                log.error(Strings.format("Media pipe ({0}) could not raise control frames.", getLabel()), ex);
            } finally {
                this.processingOutputControl = false;
            }
        }
    }

    /**
     * Invokes the ready hooks
     */
    protected void notifyReady() {
        Action readyHook = this.readyHook;
        if (readyHook != null) {
            readyHook.invoke();
        }
    }

    /**
     * Passes a processed frame on to the inputs.
     *
     * @param frame The processed frame.
     */
    protected void processIncomingFrame(TFrame frame) {
        // The first frame to arrive with a current buffer fixes a missing output format.
        if (this.getOutputFormat() == null) {
            TBuffer buffer = frame.getCurrentBuffer();
            if (buffer != null) {
                this.setOutputFormat(buffer.getFormat());
            }
        }

        RateMetric outputRateMetric = null;
        // The timing started in processFrameSync is closed before the state check, so the metrics
        // also count frames that are not forwarded.
        DurationMetric durationMetric = ensureDurationDiagnostic();
        if (durationMetric != null && frame.getDurationStart() != null) {
            durationMetric.stop(frame.getDurationStart());
            frame.setDurationStart(null);
        }
        outputRateMetric = ensureOutputRateDiagnostic();
        if (outputRateMetric != null) {
            outputRateMetric.start();
        }

        // Frames are forwarded only while the pipe is Initialized and output is not enabled. The
        // condition is checked again after processingFrame is raised so that destroy can wait for
        // it.
        if (ListUtil.areEqual(this.state, PipeState.Initialized) && !this.isOutputEnabled()) {
            this.processingFrame = true;
            try {
                // Check for a state change.
                if (ListUtil.areEqual(this.state, PipeState.Initialized) && !this.isOutputEnabled()) {
                    TBuffer buffer = frame.getCurrentBuffer();
                    if (buffer != null) {
                        if (Strings.isNullOrEmpty(buffer.getLabel())) {
                            buffer.setLabel(this.getId());
                        }
                        if (this.isCopyFrames()) {
                            buffer.markDiscontinuous();
                        }
                    }
                    // The local SSRC and display name are stamped on every forwarded frame, even
                    // when the subclass preserves them on entry.
                    if (this.getLocalSsrc() != -1) {
                        frame.setSynchronizationSource(this.getLocalSsrc());
                    }
                    if (this.getDisplayName() != null) {
                        frame.setLabel(this.getDisplayName());
                    }

                    int inputClockRate = this.getInputFormat().getClockRate();
                    int outputClockRate = this.getOutputFormat().getClockRate();
                    // The first frame seen with differing clock rates fixes both timestamp
                    // bases. Every later frame is rebased against those same values.
                    if (inputClockRate != outputClockRate) {
                        if (copyLatencyA == -1) {
                            copyLatencyA = frame.getSampleTime();
                        }
                        if (copyLatencyB == -1) {
                            copyLatencyB = frame.getRtpTimestamp();
                        }
                        frame.interpolate(copyLatencyA, copyLatencyB, inputClockRate, outputClockRate);
                    }

                    Callback<TFrame> outputFrameHook = this.outputFrameHook;
                    if (outputFrameHook != null) {
                        outputFrameHook.invoke(frame);
                    }

                    // Unless the frame was processed by one of the event handlers, pass the frame on to the outputs.
                    if (!frame.isDiscard()) {
                        try {
                            // Refresh the local input cache.
                            TIInput[] uncachedInputs = refreshInputs();
                            if (uncachedInputs != null) {
                                int validInputs = ArrayLengths.objectLength(uncachedInputs);

                                // Filter out inputs that are disabled or won't accept our format.
                                for (int inputNumber = 0; inputNumber < ArrayLengths.objectLength(uncachedInputs); inputNumber++) {
                                    TIInput input = uncachedInputs[inputNumber];
                                    // An input is kept when it is present, does not report ready
                                    // for input, and the output format is a wildcard or compatible
                                    // with its input format. Every other slot is nulled and the
                                    // count drops.
                                    if (input != null && (!input.isReadyForInput()) && (this.getOutputFormat().isWildcard() || this.getOutputFormat().isCompatible((TFormat) input.getInputFormat()))) {
                                        continue;
                                    }

                                    uncachedInputs[inputNumber] = null;
                                    validInputs--;
                                }

                                // For example, with three inputs of which one reports ready for
                                // input, two remain and each gets its own clone.
                                if (validInputs > 1) {
                                    // Multiple outputs so copy the frame for each output.
                                    for (int inputNumber = 0; inputNumber < ArrayLengths.objectLength(uncachedInputs); inputNumber++) {
                                        TIInput input = uncachedInputs[inputNumber];
                                        // containsInput skips inputs removed after the cache was
                                        // filled.
                                        if (input != null && this.containsInput(input)) {
                                            input.pushFrame((TFrame) frame.clone());
                                        }
                                    }
                                } else if (validInputs == 1) {
                                    // One output so avoid unnecessary copy.
                                    for (int inputNumber = 0; inputNumber < ArrayLengths.objectLength(uncachedInputs); inputNumber++) {
                                        TIInput input = uncachedInputs[inputNumber];
                                        if (input != null && this.containsInput(input)) {
                                            // With one valid input the original frame is passed
                                            // without a copy.
                                            input.pushFrame(frame);
                                        }
                                    }
                                } else {
                                    // Two error conditions are possible here: the connector had no outputs, or all outputs are disabled.
                                    if (Log.isDebugEnabled()) {
                                        if (ArrayLengths.objectLength(uncachedInputs) > 0) {
                                            log.debug("Discarding frame. All outputs disabled.");
                                        } else {
                                            log.debug("Discarding frame. No outputs.");
                                        }
                                    }
                                }

                            }
                        } finally {
                            // The sent hook runs even when a push throws. The throw then reaches
                            // the catch below.
                            Callback<TFrame> inputFrameSentHook = this.inputFrameSentHook;
                            if (inputFrameSentHook != null) {
                                inputFrameSentHook.invoke(frame);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                log.error(Strings.format("Media pipe ({0}) could not raise frame.", getLabel()), ex);
            } finally {
                this.processingFrame = false;
            }
        }
    }

    /**
     * Without an explicit local SSRC this falls back to getSourceSsrc, and so to the outputs.
     */
    @Override
    public long getLocalSsrc() {
        return localSsrc == -1 ? this.getSourceSsrc() : localSsrc;
    }

    @Override
    public void addOutput(TIOutput input) {
        // The parameter is an upstream node. A null throws, and format validation may fix the
        // input format before the collection is changed.
        if (input == null) {
            throw new RuntimeException(new Exception(Strings.format("Cannot add null input to {0}.", this.getLabel())));
        }
        this.validateOutputFormat(input);
        // onOutputAdded fires only when the collection reports that it added the node.
        if (this.outputCollection.add(input)) {
            this.onOutputAdded(input);
        }
    }

    @Override
    public boolean removeOutput(TIOutput input) {
        // A null throws. onOutputRemoved fires only when the collection reports a removal.
        if (input == null) {
            throw new RuntimeException(new Exception(Strings.format("Cannot remove null input from {0}.", getLabel())));
        }
        if (this.outputCollection.remove(input)) {
            this.onOutputRemoved(input);
            return true;
        }
        return false;
    }

    /**
     * Adds an output to the media pipe.
     *
     * @param output The output to add.
     */
    @Override
    public void addInput(TIInput output) {
        if (output == null) {
            throw new RuntimeException(new Exception(Strings.format("Cannot add null output to {0}.", this.getLabel())));
        }
        this.validateInputFormat(output);
        // After a successful add, the downstream node receives an action with a fixed id, so its
        // ready changes make this pipe recompute its own readiness.
        if (this.inputCollection.add(output)) {
            this.onInputAdded(output);
            output.addAction(new Identifiable() {
                @Override
                public String getId() {
                    return "fm.liveswitch.MediaPipe<TIOutput,TIOutputCollection,TIInput,TIInputCollection,TPipe,TFrame,TBuffer,TBufferCollection,TFormat>.outputDisabledChanged";
                }

                @Override
                public void invoke() {
                    onOutputDisabledChanged();
                }
            });

            // A new downstream node can change whether any input is usable, so readiness is
            // recomputed at once.
            updateReady();
        }
    }

    /**
     * Removes an output from the media pipe.
     *
     * @param output The output to remove.
     */
    @Override
    public boolean removeInput(TIInput output) {
        if (output == null) {
            throw new RuntimeException(new Exception(Strings.format("Cannot remove null output from {0}.", this.getLabel())));
        }
        if (this.inputCollection.remove(output)) {
            this.onInputRemoved(output);
            // A new object with the same id detaches the action registered by addInput. This works
            // where the node's removeAction matches by id, as this class's does.
            output.removeAction(new Identifiable() {
                @Override
                public String getId() {
                    return "fm.liveswitch.MediaPipe<TIOutput,TIOutputCollection,TIInput,TIInputCollection,TPipe,TFrame,TBuffer,TBufferCollection,TFormat>.outputDisabledChanged";
                }

                @Override
                public void invoke() {
                    onOutputDisabledChanged();
                }
            });

            updateReady();
            return true;
        }

        return false;

    }

    /**
     * Pauses or unpauses the media pipe.
     */
    public void setPaused(boolean value) {
        // Pausing turns live and output on, and unpausing turns them off. Each setter recomputes
        // readiness. A pipe that was ready and is being unpaused sends a TMMBR to its
        // outputs.
        boolean preReady = isReady();
        paused = value;

        setLive(value);
        setEnabled(value);

        if (preReady && !value) {
            TemporaryMaximumBitrateRequest request = TemporaryMaximumBitrateRequest.createWithSenderSsrc(getMaxOutputBitrate(), getLocalSsrc(), getLocalSsrc());
            sendControlFrame(request);
        }
    }

    public boolean isReady() {
        // Differs from the ready field kept by updateReady, which also becomes true when only one
        // of the two flags is set.
        return (this.isLive() && this.isOutputEnabled());
    }

    public TIOutput getFirstOutput() {
        return (TIOutput) this.outputCollection.first();
    }

    public TIOutput[] getOutputs() {
        // Returns the collection's values array, which holds the upstream nodes.
        return (TIOutput[]) this.outputCollection.getValues();
    }

    @Override
    public TIInput getFirstInput() {
        return (TIInput) this.inputCollection.first();
    }

    @Override
    public TIInput[] getInputs() {
        // Returns the collection's values array, which holds the downstream nodes. refreshInputs
        // and the control paths read it.
        return (TIInput[]) this.inputCollection.getValues();
    }

    public ThreadingMode getThreadingMode() {
        return threadingMode;
    }

    @Override
    public boolean isFrozen() {
        return frozen;
    }

    public boolean isCopyFrames() {
        return copyFrames;
    }

    @Override
    public void setCopyFrames(boolean freeze) {
        // The parameter value goes straight into copyFrames through setCopyOnDispatch.
        setCopyOnDispatch(freeze);
    }

    /**
     * Returns the raw state field, unlike getState, which builds a State summary.
     */
    public PipeState getState2() {
        return state;
    }

    @Override
    public boolean shouldCopy() {
        return this.isCopyFrames();
    }

    public long getLatency() {
        return latency;
    }

    /**
     * Gets the name of the media pipe.
     */
    public String getName2() {
        return name;
    }

    @Override
    public TFormat getInputFormat() {
        return inputFormat;
    }

    /**
     * Compares by identity and scans the current inputs linearly.
     */
    public boolean containsInput(TIInput input) {
        for (TIInput input2 : getInputs()) {
            if (input2 == input) {
                return true;
            }
        }
        return false;
    }

    protected void onOutputAdded(TIOutput output) {
    }

    protected void onOutputRemoved(TIOutput output) {
    }

    public String getId() {
        return id;
    }

    protected void onInputAdded(TIInput input) {
    }

    protected void onInputRemoved(TIInput input) {
    }

    @Override
    public boolean isReadyForInput() {
        // Calling this recomputes readiness and can fire the ready handlers as a side effect.
        return updateReady();
    }

    /**
     * Gets the format of the media pipe output.
     */
    @Override
    public TFormat getOutputFormat() {
        return outputFormat;
    }

    @Override
    public void setSourceSsrc(long ssrc) {
        // -1 restores the fallback to the upstream nodes' local SSRCs.
        sourceSsrc = ssrc;
    }

    protected void sendControlFramesToInputs(ControlFrame[] frames) {
        this.raiseControlFramesToInputs(frames, this.getInputs());
    }

    protected void sendControlFramesToOutputs(ControlFrame[] frames) {
        this.raiseControlFramesToOutputs(frames, this.getOutputs());
    }

    /**
     * Called once per destroy, after in-flight processing has drained. Throwing makes destroy
     * restore the previous state and return false.
     */
    protected abstract void releaseResources();

    /**
     * Receives the buffer that matches the input format. It runs between preProcessFrame and
     * postProcessFrame inside processFrameSync's error handling.
     */
    protected abstract void handleFrame(TFrame frame, TBuffer buffer);

    protected void preProcessFrame(TFrame frame, TBuffer buffer) {
    }

    protected void postProcessFrame(TFrame frame, TBuffer buffer) {
    }

    /**
     * -1 makes getMaxOutputBitrate fall back to getMaxInputBitrate.
     */
    protected void setMaxOutputBitrate(int value) {
        maxOutputBitrate = value;
    }

    /**
     * By default responses continue downstream unchanged. An override can intercept or rewrite
     * them.
     */
    protected void routeControlResponses(ControlFrame[] responses) {
        sendControlFramesToInputs(responses);
    }

    /**
     * By default control frames continue upstream unchanged. An override can intercept or rewrite
     * them.
     */
    protected void routeControlFrames(ControlFrame[] frames) {
        sendControlFramesToOutputs(frames);
    }

    /**
     * Called from the constructor, before subclass fields are initialized, with this pipe as the
     * owner.
     */
    protected abstract TIInputCollection createInputCollection(TIOutput output);

    protected abstract TIOutputCollection createOutputCollection(TIInput input);

    public void setCopyOnDispatch(boolean value) {
        // When true, processIncomingFrame marks each outgoing buffer discontinuous.
        this.copyFrames = value;
    }

    public void setLocalSsrc(long ssrc) {
        // -1 makes getLocalSsrc fall back to getSourceSsrc.
        localSsrc = ssrc;
    }

    @Override
    public String toString() {
        return getLabel();
    }

    @Override
    public abstract String getLabel();

    protected Offer findSdpMatchSelf(MediaDescription sdp, boolean self, boolean remote) {
        // Returning null by default makes createOffer and createUpstreamOffer delegate to
        // neighbours.
        return null;
    }

    protected boolean isDiagnosticsEnabled() {
        // Returning false stops the ensure methods from creating any metric. Metrics already
        // created stay until destroy.
        return true;
    }

    protected boolean isDurationEnabled() {
        return true;
    }

    protected boolean isInputRateEnabled() {
        return true;
    }

    protected boolean isOutputRateEnabled() {
        return true;
    }

    protected boolean isPreserveSsrcAndName() {
        // Returning true keeps the incoming frame's SSRC and label in processFrameSync.
        return false;
    }

    protected boolean canChangeBitrate() {
        // Returning true lets processMaxBitrate store nonzero bit rates and update the maximum
        // output bit rate.
        return false;
    }

    protected boolean canPauseOnZeroBitrate() {
        // Returning true lets a zero bit rate set controlPending and switch live and output.
        return false;
    }

    /**
     * Runs when a downstream node's ready state changes, through the action attached in addInput.
     */
    private void onOutputDisabledChanged() {
        updateReady();
    }

    private void setInputFormat(TFormat format) {
        // Setting this changes what processFrameSync looks up and what new upstream nodes are
        // validated against.
        inputFormat = format;
    }

    private void setOutputFormat(TFormat format) {
        outputFormat = format;
    }

    public boolean isPaused() {
        return paused;
    }
}
