/*
 * Applies gain and volume to a track's PCM audio, hands its buffers to PCM listeners and its level
 * to level listeners, and forwards source mute and state events to TrackBase. attach hooks the
 * track into whatever it is given. The first PCM-capable pipe item or stage becomes the gain
 * point, and the most recent one becomes the volume point, so gain is applied early and volume
 * late. When neither point exists but a track group is attached, buffers from the member tracks
 * are handled in onPcmBuffer instead. destroy unhooks from every attached element, passing
 * callbacks that carry the same ids used when hooking.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioTrack extends TrackBase <PipeGroupOptions, PipeItemList, PipeItem, PipeGroupList, IElement, AudioSource, ScaledMediaOutput, AbstractAudioConnection, AudioTrack, AudioTrackGroup, MediaSample, AudioBuffer, PipeEvent, AudioCodec> implements AudioVolumeControl {
    // Calculate audio level.
    private AudioLevelContext levelContext;

    /**
     * Gain point: the first PipeItem whose input format is PCM. It is set at most once and only
     * while gainStage is null, and gainStage is guarded the same way, so at most one of the two is
     * ever set.
     */
    private PipeItem gainProcessor;
    private PipeGroupOptions gainStage;

    /**
     * Volume point: the most recently attached PCM element. Attaching another one takes the
     * onVolumeFrame handler off an earlier volumeProcessor or volumeStage, but that field keeps
     * its value.
     */
    private PipeItem volumeProcessor;
    private PipeGroupOptions volumeStage;

    private List<Callback<Double>> levelListeners = new ArrayList<Callback<Double>>();
    private List<Callback<AudioBuffer>> pcmListeners = new ArrayList<Callback<AudioBuffer>>();

    /**
     * Both handlers stay null until the first listener is added. The apply and notify steps check
     * them, so metering and PCM dispatch are skipped while nobody listens.
     */
    private Callback<Double> levelHandler = null;
    private Callback<AudioBuffer> pcmHandler = null;

    /**
     * Both start at 1.0. The setters clamp volume to 0..1 but give gain only a lower bound.
     */
    private double gain = 1.0;
    private double volume = 1.0;

    /**
     * Every element passed to attach, in order. destroy and getAttached walk it, and its size
     * decides whether a source gets hooked.
     */
    private ArrayList<IElement> attached = new ArrayList<IElement>();

    public AudioTrack(IElement source)  {
        initialize(source);
    }

    public AudioTrack()  {
        initialize(null);
    }

    private void initialize(IElement source) {
        if (source != null)
            attach(source);

        levelContext = new AudioLevelContext();
        // Levels computed by levelContext go to audioLevelContextOnLevel and then on to
        // levelHandler.
        levelContext.addOnLevel(new IdentifiableCallback<Double>() { public void invoke(Double x) { audioLevelContextOnLevel(x); } public String getId() { return "fm.liveswitch.AudioTrack.audioLevelContextOnLevel"; }});
    }

    /**
     * Runs on frames leaving the gain point. Gain is applied first, so PCM and level listeners see
     * gain-adjusted samples taken before volume. Volume is applied here only when there is no
     * volume point.
     */
    private void onGainFrame(MediaSample frame) {
        // There may be no buffer with the PCM name, so every step below checks the buffer for
        // null.
        AudioBuffer buffer = frame.findBufferByName(AudioCodec.getPcmName());
        applyGain(buffer);
        notifyPcmListeners(buffer);
        applyLevel(buffer);
        if (volumeProcessor == null && volumeStage == null) {
            applyVolume(buffer);
        }
    }

    /**
     * Runs on frames leaving the volume point. Without a gain point, it does the gain, PCM and
     * level steps itself before applying volume. When one element is both points, onGainFrame
     * skips volume and this skips gain, so each step runs once.
     */
    private void onVolumeFrame(MediaSample frame) {
        AudioBuffer buffer = frame.findBufferByName(AudioCodec.getPcmName());
        if (gainProcessor == null && gainStage == null) {
            applyGain(buffer);
            notifyPcmListeners(buffer);
            applyLevel(buffer);
        }
        applyVolume(buffer);
    }

    /**
     * Meters only while a level listener exists. levelContext gets the first data buffer plus the
     * clock rate and channel count.
     */
    private void applyLevel(AudioBuffer buffer) {
        if (buffer != null && levelHandler != null) {
            levelContext.process(buffer.getFirstDataBuffer(), buffer.getFormat().getClockRate(), buffer.getFormat().getChannels());
        }
    }

    private void notifyPcmListeners(AudioBuffer buffer) {
        if (buffer != null && pcmHandler != null) {
            pcmHandler.invoke(buffer);
        }
    }

    private void audioLevelContextOnLevel(double e)  {
        if (levelHandler != null) {
            levelHandler.invoke(e);
        }
    }

    /**
     * Only Started and Stopped are forwarded; any other source state raises nothing.
     */
    private void onSourceStateChange(AudioSource sender)  {
        SourceState sourceState = sender.getState();

        if (sourceState == SourceState.Started)
            super.raiseStarted();
        else if (sourceState == SourceState.Stopped)
            super.raiseStopped();
    }

    /**
     * Receives buffers from the member tracks of an attached group. It does all four steps only
     * when this track has no gain or volume point of its own, and otherwise does nothing with the
     * buffer.
     */
    private void onPcmBuffer(AudioBuffer buffer) {
        if (volumeProcessor == null && volumeStage == null && gainProcessor == null && gainStage == null) {
            applyGain(buffer);
            notifyPcmListeners(buffer);
            applyLevel(buffer);
            applyVolume(buffer);
        }
    }

    @Override
    protected void attach(IElement obj) {
        // For a group, the track subscribes to each member track's PCM buffers, which arrive in
        // onPcmBuffer.
        if (obj instanceof AudioTrackGroup) {
            AudioTrackGroup group = (AudioTrackGroup)obj;
            AudioTrack[] tracks = group.getTracks();
            for (AudioTrack track : tracks) {
                track.addPcmListener(new IdentifiableCallback<AudioBuffer>() { public void invoke(AudioBuffer e) { onPcmBuffer(e); } public String getId() { return "fm.liveswitch.AudioTrack.trackOnPcmBuffer"; }});
            }
        } else {
            if (obj instanceof PipeItem) {
                PipeItem processor = (PipeItem)obj;
                AudioCodec inputCodec = processor.getInputFormat();
                // A PipeItem qualifies by PCM input, and a PipeGroupOptions, below, by PCM output.
                // A null or non-PCM format leaves the element unhooked, though it is still
                // recorded in attached.
                if (inputCodec != null && inputCodec.isPcm()) {
                    if (gainProcessor == null && gainStage == null) {
                        gainProcessor = processor;
                        processor.addListener(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onGainFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmGainOnProcessFrame"; }});
                    }
                    // Take the volume handler off the previous volume point first, so the old
                    // point stops applying volume once this element takes over.
                    if (volumeProcessor != null) {
                        volumeProcessor.removeListener(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onVolumeFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmVolumeOnProcessFrame"; }});
                    }
                    if (volumeStage != null) {
                        volumeStage.removeOutputFrameHandler(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onVolumeFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmVolumeOnProcessFrame"; }});
                    }
                    volumeProcessor = processor;
                    processor.addListener(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onVolumeFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmVolumeOnProcessFrame"; }});
                }
            }
            if (obj instanceof PipeGroupOptions) {
                PipeGroupOptions stage = (PipeGroupOptions)obj;
                AudioCodec outputCodec = stage.getOutputFormat();
                if (outputCodec != null && outputCodec.isPcm()) {
                    if (gainProcessor == null && gainStage == null) {
                        gainStage = stage;
                        stage.addOutputFrameHandler(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onGainFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmGainOnProcessFrame"; }});
                    }
                    if (volumeProcessor != null) {
                        volumeProcessor.removeListener(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onVolumeFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmVolumeOnProcessFrame"; }});
                    }
                    if (volumeStage != null) {
                        volumeStage.removeOutputFrameHandler(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onVolumeFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmVolumeOnProcessFrame"; }});
                    }
                    volumeStage = stage;
                    stage.addOutputFrameHandler(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onVolumeFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmVolumeOnProcessFrame"; }});
                }
            }
        }
        // The count is read before obj is added. So only an AudioSource that is the first element
        // attached, such as one passed to the constructor, gets mute, unmute and state handlers.
        if (CollectionUtil.count(attached) == 0 && obj instanceof AudioSource) {
            AudioSource source = (AudioSource)obj;
            source.addOnMuted(new IdentifiableAction() { public void invoke() { onMuted(); } public String getId() { return "fm.liveswitch.AudioTrack.sourceOnMuted"; }});
            source.addOnUnmuted(new IdentifiableAction() { public void invoke() { onUnmuted(); } public String getId() { return "fm.liveswitch.AudioTrack.sourceOnUnmuted"; }});
            source.addOnStateChange(new IdentifiableCallback<AudioSource>() { public void invoke(AudioSource e) { onSourceStateChange(e); } public String getId() { return "fm.liveswitch.AudioTrack.sourceOnStateChange"; }});
        }
        attached.add(obj);
    }

    /**
     * Null is ignored and duplicates are kept, so a callback added twice runs twice per buffer.
     * The dispatcher is created once and iterates a copy of pcmListeners, so a listener may add or
     * remove listeners while it is being called.
     */
    void addPcmListener(Callback<AudioBuffer> value) {
        if (value != null) {
            if (pcmHandler == null) {
                pcmHandler = new Callback<AudioBuffer>() { public void invoke(AudioBuffer buffer) { {
                    Iterator<Callback<AudioBuffer>> iterator = new ArrayList<Callback<AudioBuffer>>(pcmListeners).iterator();
                    while (iterator.hasNext()) {
                        Callback<AudioBuffer> listener = iterator.next();
                        {
                            listener.invoke(buffer);
                        }
                    }
                }
                }};
            }
            pcmListeners.add(value);
        }
    }

    /**
     * Null is ignored. The first listener sets levelHandler, which starts metering.
     */
    public void addLevelListener(Callback<Double> value) {
        if (value != null) {
            if (levelHandler == null) {
                levelHandler = new Callback<Double>() { public void invoke(Double level) {
                    // Iterates a copy, so a listener can add listeners during dispatch without
                    // disturbing the loop.
                    for (Callback<Double> listener : new ArrayList<Callback<Double>>(levelListeners)) {
                        listener.invoke(level);
                    }
                }};
            }
            levelListeners.add(value);
        }
    }

    @Override
    protected PipeItem[] toGainProcessorArray(ArrayList<PipeItem> gainProcessors) {
        // A zero-length array lets toArray allocate a typed array of the list's size; the next two
        // overrides work the same way.
        return gainProcessors.toArray(new PipeItem[0]);
    }

    @Override
    protected PipeGroupOptions[] toVolumeProcessorArray(ArrayList<PipeGroupOptions> volumeProcessors) {
        return volumeProcessors.toArray(new PipeGroupOptions[0]);
    }

    @Override
    protected ScaledMediaOutput[] toTrackArray(ArrayList<ScaledMediaOutput> trackList) {
        return trackList.toArray(new ScaledMediaOutput[0]);
    }

    /**
     * An IdentifiableCallback is matched by getId, so a new instance with the same id removes the stored
     * one. Emptying the list clears pcmHandler, which stops notifyPcmListeners from calling out.
     */
    void removePcmListener(Callback<AudioBuffer> value) {
        if (value instanceof IdentifiableCallback<?>) {
            IdentifiableCallback<AudioBuffer> identifiedListener = (IdentifiableCallback<AudioBuffer>)value;
            Callback<AudioBuffer> foundListener = ListUtil.findById(pcmListeners, identifiedListener.getId());
            value = foundListener != null ? foundListener : value;
        }
        pcmListeners.remove(value);
        if (pcmListeners.size() == 0) {
            pcmHandler = null;
        }
    }

    @Override
    public boolean destroy()  {
        // Unhooks from levelContext and then from every attached element. Both gain and volume
        // handlers are removed whether or not each was added, and source handlers are removed even
        // from sources that were never hooked. TrackBase teardown runs last.
        levelContext.removeOnLevel(new IdentifiableCallback<Double>() { public void invoke(Double x) { audioLevelContextOnLevel(x); } public String getId() { return "fm.liveswitch.AudioTrack.audioLevelContextOnLevel"; }});
        {
            Iterator<IElement> elements = attached.iterator();
            while (elements.hasNext()) {
                IElement obj = elements.next();
                if (obj instanceof AudioTrackGroup) {
                    AudioTrackGroup group = (AudioTrackGroup)obj;
                    AudioTrack[] tracks = group.getTracks();
                    for (AudioTrack track : tracks) {
                        track.removePcmListener(new IdentifiableCallback<AudioBuffer>() { public void invoke(AudioBuffer e) { onPcmBuffer(e); } public String getId() { return "fm.liveswitch.AudioTrack.trackOnPcmBuffer"; }});
                    }
                }
                if (obj instanceof PipeItem) {
                    PipeItem processor = (PipeItem)obj;
                    processor.removeListener(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onGainFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmGainOnProcessFrame"; }});
                    processor.removeListener(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onVolumeFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmVolumeOnProcessFrame"; }});
                }
                if (obj instanceof PipeGroupOptions) {
                    PipeGroupOptions stage = (PipeGroupOptions)obj;
                    stage.removeOutputFrameHandler(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onGainFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmGainOnProcessFrame"; }});
                    stage.removeOutputFrameHandler(new IdentifiableCallback<MediaSample>() { public void invoke(MediaSample e) { onVolumeFrame(e); } public String getId() { return "fm.liveswitch.AudioTrack.pcmVolumeOnProcessFrame"; }});
                }
                if (obj instanceof AudioSource) {
                    AudioSource source = (AudioSource)obj;
                    source.removeOnMuted(new IdentifiableAction() { public void invoke() { onMuted(); } public String getId() { return "fm.liveswitch.AudioTrack.sourceOnMuted"; }});
                    source.removeOnUnmuted(new IdentifiableAction() { public void invoke() { onUnmuted(); } public String getId() { return "fm.liveswitch.AudioTrack.sourceOnUnmuted"; }});
                    source.removeOnStateChange(new IdentifiableCallback<AudioSource>() { public void invoke(AudioSource e) { onSourceStateChange(e); } public String getId() { return "fm.liveswitch.AudioTrack.sourceOnStateChange"; }});
                }
            }
        }
        return super.destroy();
    }

    /**
     * Gain and volume are both applied through AudioBuffer.scale with the current setting, and a
     * null buffer is skipped.
     */
    private void applyGain(AudioBuffer buffer) {
        if (buffer != null) {
            buffer.scale(getGain());
        }
    }

    private void applyVolume(AudioBuffer buffer) {
        if (buffer != null) {
            buffer.scale(getVolume());
        }
    }

    private void onMuted() {
        super.raiseMuted();
    }

    private void onUnmuted() {
        super.raiseUnmuted();
    }

    @Override
    protected AudioTrackGroup createGroup(AudioTrack[] tracks) {
        return new AudioTrackGroup(tracks);
    }

    @Override
    public IElement[] getAttached() {
        // Returns a new array, so callers cannot change the attached list through it.
        return attached.toArray(new IElement[0]);
    }

    @Override
    public double getVolume() {
        return volume;
    }

    @Override
    protected boolean isGroup(IElement obj) {
        return obj instanceof AudioTrackGroup;
    }

    /**
     * TrackBase classifies elements with these predicates: PipeItem counts as a gain processor,
     * PipeGroupOptions as a volume processor, ScaledMediaOutput as a frame processor, AudioSource
     * as a source and DtmfAudioStream as a sink.
     */
    @Override
    protected boolean isGainProcessor(IElement obj) {
        return obj instanceof PipeItem;
    }

    @Override
    protected boolean isVolumeProcessor(IElement obj) {
        return obj instanceof PipeGroupOptions;
    }

    @Override
    protected boolean isFrameProcessor(IElement obj) {
        return obj instanceof ScaledMediaOutput;
    }

    @Override
    protected boolean isSource(IElement obj) {
        return obj instanceof AudioSource;
    }

    @Override
    protected boolean isSink(IElement obj) {
        return obj instanceof DtmfAudioStream;
    }

    @Override
    public void setVolume(double value) {
        // Clamped to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
        volume = MathUtil.min(MathUtil.max(value, 0.0), 1.0);
    }

    @Override
    public void setGain(double value) {
        // Floored at 0 with no upper bound, so -1 becomes 0.0 and 3.0 stays 3.0.
        gain = MathUtil.max(value, 0.0);
    }

    @Override
    public double getGain() {
        return gain;
    }

}
