/*
 * Holds a stream's two sides: the pipes it sends from, which each get the stream added as an
 * input, and the tracks it receives into, which each become an input of the stream. Each new
 * pipe's output format or track's input format joins the stream's formats unless a compatible
 * format is already there. Those formats supply the codec names, the disabled-codec check, the
 * payload types of the generated m= line and the reported input and output format. Frames pushed
 * in run the process-frame handlers, and outbound control frames only reach the discard handlers.
 * destroy detaches both sides once and marks the stream destroyed, after which frames are refused.
 */
package fm.liveswitch;

import fm.liveswitch.sdp.FormatParameters;
import fm.liveswitch.sdp.MediaDescription;
import fm.liveswitch.sdp.SessionDescription;
import fm.liveswitch.sdp.rtp.RtpMapAttribute;
import java.util.ArrayList;
import java.util.List;

/**
 * Typed media stream: the pipes it sends from and the tracks it receives into, its formats and
 * feature modes, and the stream as a node between them (frames pushed in run the process-frame
 * handlers).
 */
public abstract class AudioStreamBase<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIOutputCollection extends MediaConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIOutputCollection>, TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInputCollection extends MediaPipelineConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIInputCollection>, TIElement extends Closeable, TSource extends MediaSource<TIOutput, TIInput, TIInputCollection, TSource, TFrame, TBuffer, TBufferCollection, TFormat>, TSink extends MediaPipeBase<TIOutput, TIOutputCollection, TIInput, TSink, TFrame, TBuffer, TBufferCollection, TFormat>, TPipe extends MediaPipe<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TPipe, TFrame, TBuffer, TBufferCollection, TFormat>, TTrack extends TrackBase<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TIElement, TSource, TSink, TPipe, TTrack, TBranch, TFrame, TBuffer, TBufferCollection, TFormat>, TBranch extends TrackGroup<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TIElement, TSource, TSink, TPipe, TTrack, TBranch, TFrame, TBuffer, TBufferCollection, TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>, TFormatCollection extends FormatCollection<TFormat, TFormatCollection>> extends MediaStreamBase {
    // Read only by getMinOutputBitrate, which reports its capacity while it is enabled and 0
    // otherwise.
    private BufferOptions bufferOptions;
    // Upstream pipes in the order they were added; getMaxInputBitrate reads only the first one.
    private ArrayList<TIOutput> pipes = new ArrayList<TIOutput>();
    private ArrayList<TIInput> tracks = new ArrayList<TIInput>();
    // One handle per track and, in remoteStreams, one group list per pipe, created in step with
    // addTracks and addPipes.
    private ArrayList<TIOutputCollection> localStreams = new ArrayList<TIOutputCollection>();
    private ArrayList<TIInputCollection> remoteStreams = new ArrayList<TIInputCollection>();
    private ArrayList<TPipe> senderElements = new ArrayList<TPipe>();
    private ArrayList<TPipe> receiverElements = new ArrayList<TPipe>();
    // Read through a copy in handleFrame, so a handler may add or remove handlers while a frame is
    // being dispatched.
    private List<Callback<TFrame>> processFrameHandlers = new ArrayList<Callback<TFrame>>();
    private List<Action> actions = new ArrayList<Action>();
    // Built by createDtmfSettings in the constructor and grown by addFormat; its first entry is
    // the stream's input and output format.
    private TFormatCollection formats;
    private TTrack localTrack;
    private TTrack remoteTrack;
    private AudioSourceConnection sourceConnection;
    private AudioSinkConnection sinkConnection;
    private LocalMedia localMedia;
    private RemoteMedia remoteMedia;
    private String localContent;
    private String remoteContent;
    private List<Callback<ControlFrame>> discardOutboundControlFrameHandlers = new ArrayList<Callback<ControlFrame>>();
    private DirectionMode directionMode;
    private NegotiationMode4 negotiationMode4;
    private NegotiationMode2 negotiationMode2;
    private NegotiationState negotiationState;
    private SendMode sendMode;
    private ReceiveMode receiveMode;
    // Starts disabled, so isDtmfEnabled is false until setToggle(Toggle.Enabled) is called.
    private Toggle toggle = Toggle.Disabled;
    // -1 until setSourceSsrc is called.
    private long sourceSsrc = -1;
    private boolean copyFrames;
    private boolean destroyed;

    public AudioStreamBase(MediaType type, BufferOptions bufferOptions) {
        super(type);
        this.bufferOptions = bufferOptions;
        // This call runs inside the super constructor chain before the subclass's own field
        // initializers have run, so an override of createDtmfSettings must not depend on its
        // class's fields.
        this.formats = createDtmfSettings();
    }

    protected abstract boolean getInputMuted(TIOutput pipe);
    protected abstract void setInputMuted(TIOutput pipe, boolean muted);
    protected abstract TIInput[] toOutputArray(ArrayList<TIInput> items);
    protected abstract TIOutput[] toInputArray(ArrayList<TIOutput> groups);
    protected abstract TFormat getDefaultFormat();
    protected abstract TFormat getPreferredFormat();
    protected abstract void updateFromSdp(MediaDescription media, boolean isAnswer);
    protected abstract TIOutputCollection createPipeItemHandle(TIInput item);
    protected abstract TIInputCollection createPipeGroupList(TIOutput itemOptions);
    protected abstract TFormatCollection createDtmfSettings();
    protected abstract TFormat createFormatFromRtp(RtpMapAttribute rtpFormat, FormatParameters parameters);
    protected abstract TFormat createFormat(String name, int clockRate, String channels, int rtpPayloadType);

    public void setDirectionMode(DirectionMode value) { directionMode = value; }
    public void setNegotiationMode4(NegotiationMode4 value) { negotiationMode4 = value; }
    public void setNegotiationMode2(NegotiationMode2 value) { negotiationMode2 = value; }
    public void setNegotiationState(NegotiationState value) { negotiationState = value; }
    public void setSendMode(SendMode value) { sendMode = value; }
    public void setReceiveMode(ReceiveMode value) { receiveMode = value; }
    public void setToggle(Toggle value) { toggle = value; }

    /**
     * DTMF runs while the stream's toggle is enabled.
     */
    public boolean isDtmfEnabled() {
        return toggle == Toggle.Enabled;
    }

    protected void setSourceConnection(AudioSourceConnection value) { sourceConnection = value; }
    protected void setSinkConnection(AudioSinkConnection value) { sinkConnection = value; }
    protected void setLocalTrack(TTrack value) { localTrack = value; }
    protected void setLocalMedia(LocalMedia value) { localMedia = value; }
    protected void setRemoteMedia(RemoteMedia value) { remoteMedia = value; }

    /**
     * The content (such as "camera" or "screen") of the local side; the remote side's is kept as
     * the remote description gives it.
     */
    public String getContent() { return localContent; }
    protected void setLocalContent(String value) { localContent = value; }
    protected void setRemoteContent(String value) { remoteContent = value; }

    /**
     * The names of the stream's formats.
     */
    public String[] getNames() {
        // Names come out in the order formats.getValues gives them, one per format.
        ArrayList<String> names = new ArrayList<String>();
        for (TFormat format : formats.getValues()) {
            names.add(format.getName());
        }
        return names.toArray(new String[0]);
    }
    protected void setRemoteTrack(TTrack value) { remoteTrack = value; }

    /**
     * The pipes the stream sends from: the stream joins each as its input and takes its output
     * format into the stream's formats.
     */
    public void addPipes(TIOutput[] values) {
        // Pipes are appended without the contains check that addOutput makes. Each pipe adds this
        // stream as its input through a cast, so a concrete subclass must also be a TIInput or the
        // cast throws ClassCastException.
        for (TIOutput pipe : values) {
            pipes.add(pipe);
            remoteStreams.add(createPipeGroupList(pipe));
            pipe.addInput((TIInput) this);
            // A pipe with no output format adds no format.
            addFormat(pipe.getOutputFormat());
        }
    }

    /**
     * The tracks the stream receives into: each becomes an input of the stream.
     */
    public void addTracks(TIInput[] values) {
        for (TIInput track : values) {
            tracks.add(track);
            localStreams.add(createPipeItemHandle(track));
            // tracks already holds the track here, so the base addInput's contains check finds it
            // and the track is not listed twice.
            addInput(track);
            addFormat(track.getInputFormat());
        }
    }

    private void addFormat(TFormat format) {
        // A null format is skipped, and a format compatible with one already held is dropped, so
        // the first compatible format added wins.
        if (format != null && formats.findFirstCompatible(format) == null) {
            formats.add(format);
        }
    }

    public TIOutput[] getPipes() {
        return toInputArray(pipes);
    }

    public TIInput[] getTracks() {
        return toOutputArray(tracks);
    }

    /**
     * A codec is disabled when none of the stream's formats carries its name.
     */
    protected boolean isCodecDisabled(String name) {
        // The match ignores case, so "OPUS" and "opus" count as the same codec; with no formats at
        // all, every codec counts as disabled.
        for (TFormat format : formats.getValues()) {
            if (Strings.equals(format.getName(), name, StringComparison.OrdinalIgnoreCase)) {
                return false;
            }
        }
        return true;
    }

    protected boolean getInputsMuted(TIOutput[] inputs) {
        // True as soon as any one pipe is muted; an empty array gives false.
        for (TIOutput input : inputs) {
            if (getInputMuted(input)) {
                return true;
            }
        }
        return false;
    }

    protected void setInputsMuted(TIOutput[] inputs, boolean muted) {
        for (TIOutput input : inputs) {
            setInputMuted(input, muted);
        }
    }

    @Override
    public void applyMuted(boolean value) {
        // Muting is applied to every pipe the stream sends from, each through the subclass's
        // setInputMuted.
        setInputsMuted(getPipes(), value);
    }

    @Override
    public boolean isConnected() {
        // Counts as connected whenever getPrimaryStream returns a non-null stream.
        return getPrimaryStream() != null;
    }

    /**
     * An m= line of this stream's type with its formats' payload types, in the stream's
     * effective direction.
     */
    @Override
    MediaDescription createDescription(SessionDescription session, boolean offer, boolean local, boolean renegotiation, BundlePolicy bundlePolicy) {
        ArrayList<String> payloadTypes = new ArrayList<String>();
        for (TFormat format : formats.getValues()) {
            // One payload type per format, in format order; formats with payload types 111 and 0
            // give the format list "111 0".
            payloadTypes.add(String.valueOf(format.getPayloadType()));
        }
        // The port is the fixed value 9 and the profile is UDP/TLS/RTP/SAVPF; the media name is
        // the type's name lower-cased. The description is added to the session before it is
        // returned.
        MediaDescription media = new MediaDescription(getType().toString().toLowerCase(), 9, "UDP/TLS/RTP/SAVPF", payloadTypes.toArray(new String[0]));
        session.addMediaDescription(media);
        return media;
    }

    public void addOnProcessFrame(Callback<TFrame> value) {
        // A null handler is ignored, so dispatch never meets null.
        if (value != null) {
            processFrameHandlers.add(value);
        }
    }

    public void removeOnProcessFrame(Callback<TFrame> value) {
        // An identifiable callback is looked up by id, so a different callback object carrying the
        // same id removes the one that was registered; removing a handler that is not present
        // changes nothing.
        if (value instanceof IdentifiableCallback) {
            Callback<TFrame> registered = ListUtil.findById(processFrameHandlers, ((IdentifiableCallback) value).getId());
            if (registered != null) {
                value = registered;
            }
        }
        processFrameHandlers.remove(value);
    }

    public void addOnDiscardOutboundControlFrame(Callback<ControlFrame> value) {
        if (value != null) {
            discardOutboundControlFrameHandlers.add(value);
        }
    }

    public void removeOnDiscardOutboundControlFrame(Callback<ControlFrame> value) {
        if (value instanceof IdentifiableCallback) {
            Callback<ControlFrame> registered = ListUtil.findById(discardOutboundControlFrameHandlers, ((IdentifiableCallback) value).getId());
            if (registered != null) {
                value = registered;
            }
        }
        discardOutboundControlFrameHandlers.remove(value);
    }

    /**
     * The stream has no transport of its own to carry control frames (TransportStream sends
     * none), so an outbound control frame is discarded and the discard handlers are told.
     */
    protected void sendControlFrame(ControlFrame frame) {
        // The handler list is copied first so a handler may unregister itself while being invoked.
        for (Callback<ControlFrame> handler : new ArrayList<Callback<ControlFrame>>(discardOutboundControlFrameHandlers)) {
            handler.invoke(frame);
        }
    }

    protected void addSenderElement(TPipe element) {
        senderElements.add(element);
    }

    protected void addReceiverElement(TPipe element) {
        receiverElements.add(element);
    }

    protected void removeElement(TPipe element) {
        // An element is removed from both lists, so the caller need not know which side it was
        // added to.
        senderElements.remove(element);
        receiverElements.remove(element);
    }

    /**
     * A frame pushed into the stream runs the process-frame handlers; a handler may discard it.
     */
    public boolean handleFrame(TFrame frame) {
        // Once destroyed, frames are refused without running any handler.
        if (destroyed) {
            return false;
        }
        for (Callback<TFrame> handler : new ArrayList<Callback<TFrame>>(processFrameHandlers)) {
            handler.invoke(frame);
        }
        // The result is the frame's discard flag as the handlers left it: true means the frame
        // goes on, false means some handler discarded it.
        return !frame.isDiscard();
    }

    public boolean pushFrame(TFrame frame) {
        return handleFrame(frame);
    }

    void doDestroy() {
        // Each pipe drops this stream as its input, undoing what addPipes did.
        for (TIOutput pipe : pipes) {
            pipe.removeInput((TIInput) this);
        }
        // Iterates a copy because removeInput removes from tracks while the loop is running.
        for (TIInput track : new ArrayList<TIInput>(tracks)) {
            removeInput(track);
        }
        pipes.clear();
        tracks.clear();
        // Close handlers run after both lists are emptied but before destroy sets destroyed, so
        // during them handleFrame still accepts frames.
        invokeCloseHandlers();
    }

    public boolean destroy() {
        // A second call does nothing and returns false, so the teardown runs once.
        if (destroyed) {
            return false;
        }
        doDestroy();
        // Set only after doDestroy returns, so if doDestroy throws, the stream stays usable and
        // destroy can be called again.
        destroyed = true;
        return true;
    }

    // node members: the stream sits between its pipes (upstream) and its tracks (downstream)
    public void addListener(Callback<TFrame> callback) { addOnProcessFrame(callback); }
    public void removeListener(Callback<TFrame> callback) { removeOnProcessFrame(callback); }
    public void addOutputFrameHandler(Callback<TFrame> callback) { addOnProcessFrame(callback); }
    public void removeOutputFrameHandler(Callback<TFrame> callback) { removeOnProcessFrame(callback); }
    public void addAction(Action action) { actions.add(action); }
    // Primary and secondary actions share one list, in the order they were added.
    public void addSecondaryAction(Action action) { actions.add(action); }
    public void removeAction(Action action) { actions.remove(action); }
    public long getLatencyFor(TFormat format) { return 0; }
    public long getSourceSsrc() { return sourceSsrc; }
    public void setSourceSsrc(long value) { sourceSsrc = value; }
    public long getLocalSsrc() { return 0; }
    public void setParameters(ControlFrame[] data) { }
    public void processControlFrames(ControlFrame[] frames) { }
    public void notifyUpstream() { }
    public int getMinInputBitrate() { return 0; }
    public int getMaxOutputBitrate() { return pipes.size(); }
    public int getUpstreamCount() { return pipes.size(); }
    public int getMinOutputBitrate() { return bufferOptions.isEnabled() ? bufferOptions.getCapacity() : 0; }
    public int getTargetOutputBitrate() { return -1; }
    public String getLabel() { return getDescription(); }
    public String getName() { return getDescription(); }
    public String getDisplayName() { return getDescription(); }
    // With no pipes this is 0; otherwise it is taken from the first pipe alone.
    public int getMaxInputBitrate() { return pipes.isEmpty() ? 0 : pipes.get(0).getMaxInputBitrate(); }
    public boolean isFrozen() { return destroyed; }
    public void setCopyFrames(boolean value) { copyFrames = value; }
    public boolean shouldCopy() { return copyFrames; }
    public boolean isReadyForInput() { return !destroyed; }
    public boolean hasBufferedFrames() { return false; }
    public TFormat getInputFormat() { return formats.first(); }
    public TFormat getOutputFormat() { return formats.first(); }
    // Unlike addPipes, this adds a pipe only when it is not already listed, and neither joins the
    // pipe nor takes its format.
    public void addOutput(TIOutput output) { if (!pipes.contains(output)) { pipes.add(output); } }
    public boolean removeOutput(TIOutput output) { return pipes.remove(output); }
    public void addInput(TIInput input) { if (!tracks.contains(input)) { tracks.add(input); } }
    public boolean removeInput(TIInput input) { return tracks.remove(input); }
    public TIInput[] getInputs() { return getTracks(); }
    public TIInput getFirstInput() { return tracks.isEmpty() ? null : tracks.get(0); }
    public Offer createOffer(fm.liveswitch.sdp.MediaDescription description, boolean local, boolean offer) { return null; }
    public Offer createUpstreamOffer(fm.liveswitch.sdp.MediaDescription description, boolean self, boolean remote) { return null; }

    public State getState() {
        // Each call builds a new State: the name is the description, it is enabled until destroy,
        // and the limit is getMaxOutputBitrate.
        State state = new State();
        state.setName(getDescription());
        state.setEnabled(!destroyed);
        state.setLimit(getMaxOutputBitrate());
        return state;
    }

    // Required, capability and preferred info are all the same current state, built fresh on each
    // call.
    public State getRequiredInfo() { return getState(); }
    public State getCapabilities() { return getState(); }
    public State getPreferredInfo() { return getState(); }
}
