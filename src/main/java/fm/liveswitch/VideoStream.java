/*
 * Video stream built on a generic media stream base. Its constructors add inbound pipes and
 * outbound tracks, set negotiation, direction, send and receive defaults, and register a
 * discarded-control-frame handler under a fixed id that destroy removes again. createFormatFromRtp
 * builds a format through createFormat and fills H.264 or H.265 settings from SDP format
 * parameters, with defaults where they are absent. handleFrame drops inbound frames and requests
 * an intra frame until a decodable frame arrives. The statistics overrides add video fields to the
 * state objects the base returns.
 */
package fm.liveswitch;

import fm.liveswitch.h264.ProfileLevelId;
import fm.liveswitch.sdp.FormatParameters;
import fm.liveswitch.sdp.MediaDescription;
import fm.liveswitch.sdp.rtp.RtpMapAttribute;
import java.util.ArrayList;
import java.util.List;

public class VideoStream extends AudioStreamBase<FrameRateSource, OutputCollection, VideoTrackSettings, MessageList, IElement, VideoSource, AggregateSenderStats, VideoPipe, VideoTrack, VideoTrackGroup, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat, VideoChannelArray> implements CodecDisableOptions, VideoTrackSettings, FrameRateSource, IElement
{
    /**
     * Logger used to warn about malformed H.264 profile-level-id values.
     */
    private static Logger log = Log.getLogger(VideoStream.class);

    // region Discard Handlers
    private List<Callback<long[]>> discardHandlers = new ArrayList<Callback<long[]>>();
    /**
     * Single handler read on each discarded control frame; while it is null, discarded frames are
     * ignored.
     */
    private Callback<long[]> discardHandler = null;
    /**
     * Receives each outbound control frame the base discards and reports the media source SSRC it
     * targeted as a one-element array; frame types other than the three checked are ignored.
     */
    private void onDiscardOutboundControlFrame(ControlFrame outboundFrame)
    {
        // The checks run in order and only the first matching branch fires, so a frame matching
        // several types is reported once.
        if (outboundFrame instanceof PictureLossIndication)
        {
            PictureLossIndication controlFrame = (PictureLossIndication)outboundFrame;

            // The field is copied to a local first so the null check and the call see the same
            // handler even if the field changes between them.
            Callback<long[]> controlFrameDiscardHandler = discardHandler;
            if (controlFrameDiscardHandler != null)
            {                
                controlFrameDiscardHandler.invoke(new long[] { controlFrame.getMediaSourceSsrc() });
            }
        }
        else if (outboundFrame instanceof FullIntraRequest)
        {
            FullIntraRequest controlFrame = (FullIntraRequest)outboundFrame;

            Callback<long[]> controlFrameDiscardHandler = discardHandler;
            if (controlFrameDiscardHandler != null)
            {
                controlFrameDiscardHandler.invoke(new long[] { controlFrame.getMediaSourceSsrc() });
            }
        }
        else if (outboundFrame instanceof PayloadSpecificFeedbackControlFrame)
        {
            PayloadSpecificFeedbackControlFrame controlFrame = (PayloadSpecificFeedbackControlFrame)outboundFrame;

            Callback<long[]> controlFrameDiscardHandler = discardHandler;
            if (controlFrameDiscardHandler != null)
            {
                controlFrameDiscardHandler.invoke(new long[] { controlFrame.getMediaSourceSsrc() });
            }
        }
    }
    // endregion

    // region Statistics
    @Override
    public State getState()
    {
        // The base may return null; then no video fields are set and null is returned.
        State state = super.getState();

        if (state != null)
        {
            // These getters return -1.0 or null in this class, so those values are what the state
            // carries.
            state.setScale(getScale());
            state.setFrameRate(getFrameRate());
            state.setSize(getSize());
        }

        return state;
    }

    // region Inbound Statistics
    @Override
    public State getRequiredInfo() {
        // As in getState, values are copied only into a non-null base result.
        State inboundStatistics = super.getRequiredInfo();

        if (inboundStatistics != null) {
            inboundStatistics.setScale(getBitrateCeiling());
            inboundStatistics.setFrameRate(getPreferredBitrate());
            inboundStatistics.setSize(getEffectiveFormat());
        }
        return inboundStatistics;
    }
    // endregion

    // region Outbound Statistics
    @Override
    public State getCapabilities() {
        State outboundStatistics = super.getCapabilities();
        if (outboundStatistics != null) {
            outboundStatistics.setScale(getRateValue());
            outboundStatistics.setFrameRate(getDuration());
            outboundStatistics.setSize(getCombinedSize());
        }
        return outboundStatistics;
    }
    // endregion

    // region Remote Statistics
    @Override
    public State getPreferredInfo() {
        State remoteStatistics = super.getPreferredInfo();

        if (remoteStatistics != null) {
            remoteStatistics.setScale(getLimitScale());
            remoteStatistics.setFrameRate(getMinLatency());
            remoteStatistics.setSize(getEffectiveSize());
        }

        return remoteStatistics;
    }
    // endregion

    // endregion

    @Override
    protected void updateFromSdp(MediaDescription section, boolean remote)
    {
        // The remote flag decides whether the section's content attribute becomes remote or local
        // content; each call updates only one side.
        if (remote)
        {
            super.setRemoteContent(VideoSourceNames.fromSdpType(section.getContentAttribute()));
        }
        else
        {
            super.setLocalContent(VideoSourceNames.fromSdpType(section.getContentAttribute()));
        }
    }

    @Override
    public boolean destroy()
    {
        // the handler is identified by its id
        super.removeOnDiscardOutboundControlFrame(new IdentifiedCallback<ControlFrame>() {
            @Override
            public void invoke(ControlFrame outboundFrame) {
                onDiscardOutboundControlFrame(outboundFrame);
            }
            @Override
            public String getId() {
                // Must stay identical to the id used in the constructor; a different string would
                // leave the original handler registered.
                return "fm.liveswitch.VideoStream.videoStreamOnDiscardOutboundControlFrame";
            }
        });
        return super.destroy();
    }

    @Override
    protected VideoFormat getDefaultFormat()
    {
        // The default format uses the primary encoded name and is enabled; getPreferredFormat
        // differs only in using the secondary name.
        VideoFormat format = new VideoFormat(FormatBase.getPrimaryEncodedName());
        format.setIsEnabled(true);
        return format;
    }    

    @Override
    protected VideoFormat getPreferredFormat()
    {
        VideoFormat format = new VideoFormat(FormatBase.getSecondaryEncodedName());
        format.setIsEnabled(true);
        return format;
    }

    @Override
    protected VideoFormat createFormat(String name, int clockRate, String parameters, int payloadType)
    {
        // Builds an enabled format from name and clock rate, then copies the packetized flag from
        // any pipe or track whose format is equivalent.
        VideoFormat format = new VideoFormat(name, clockRate);
        format.setPayloadType(payloadType);
        format.setIsEnabled(true);

        for (FrameRateSource pipe : super.getPipes())
        {
            VideoFormat pipeFormat = pipe.getOutputFormat();

            // When several pipes match, the last one wins, and a matching track checked afterwards
            // overrides any pipe; with no match the flag keeps the value the format was
            // constructed with.
            if (pipeFormat != null && pipeFormat.isEquivalent(format))
            {
                format.setIsPacketized(pipeFormat.isPacketized());
            }
        }
        for (VideoTrackSettings track : super.getTracks())
        {
            VideoFormat trackFormat = track.getInputFormat();

            if (trackFormat != null && trackFormat.isEquivalent(format))
            {
                format.setIsPacketized(trackFormat.isPacketized());
            }
        }

        return format;
    }

    @Override
    protected VideoFormat createFormatFromRtp(RtpMapAttribute rtpMap, FormatParameters formatParameters)
    {
        // The rtpmap supplies name, clock rate, encoding parameters and payload type; the format
        // parameters only refine H.264 and H.265 formats, and other codecs return as createFormat
        // built them.
        VideoFormat format = createFormat(rtpMap.getFormatName(), rtpMap.getClockRate(), rtpMap.getEncodingParameters(), rtpMap.getPayloadType());

        // attributes

        if (format.isH264())
        {
            if (formatParameters != null)
            {
                // packetization mode

                String packetizationMode;
                boolean hasPacketizationMode = false;
                Box<String> packetizationModeBox = new Box<String>(null);
                // tryGetParameter reports presence through its result and the value through the
                // box, so the box is read only after the call.
                hasPacketizationMode = formatParameters.tryGetParameter("packetization-mode", packetizationModeBox);
                packetizationMode = packetizationModeBox.getValue();
                if (hasPacketizationMode)
                {
                    format.setPacketizationMode(packetizationMode);
                }
                else
                {
                    // An absent packetization-mode defaults to "0".
                    format.setPacketizationMode("0");
                }

                // profile-level-id

                String profileLevelId;
                boolean hasProfileLevelId = false;
                Box<String> profileLevelIdBox = new Box<String>(null);
                hasProfileLevelId = formatParameters.tryGetParameter("profile-level-id", profileLevelIdBox);
                profileLevelId = profileLevelIdBox.getValue();
                if (hasProfileLevelId)
                {
                    // A six-character value splits into the first four characters as profile and
                    // the two starting at index 4 as level, e.g. "abcdef" gives profile "abcd" and
                    // level "ef"; any other length is only logged and this method sets neither.
                    if (Strings.length(profileLevelId) == 6)
                    {
                        format.setProfile(Strings.substring(profileLevelId, 0, 4));
                        format.setLevel(Strings.substring(profileLevelId, 4, 2));
                    }
                    else
                    {
                        log.warn(Strings.format("Invalid H.264 profile-level-id: {0}", profileLevelId));
                    }
                }
                else
                {
                    // An absent profile-level-id falls back to the default ProfileLevelId's
                    // profile and level strings.
                    format.setProfile(ProfileLevelId.getDefault().getProfileString());
                    format.setLevel(ProfileLevelId.getDefault().getLevelString());
                }

                // level-asymmetry-allowed

                String levelAsymmetryAllowed;
                boolean hasLevelAsymmetryAllowed = false;
                Box<String> levelAsymmetryAllowedBox = new Box<String>(null);
                hasLevelAsymmetryAllowed = formatParameters.tryGetParameter("level-asymmetry-allowed", levelAsymmetryAllowedBox);
                levelAsymmetryAllowed = levelAsymmetryAllowedBox.getValue();
                if (hasLevelAsymmetryAllowed)
                {
                    // Only the exact string "1" enables level asymmetry; "0" or any other present
                    // value disables it, while an absent parameter enables it.
                    format.setLevelAsymmetryAllowed(ListUtil.areEqual(levelAsymmetryAllowed, "1"));
                }
                else
                {
                    format.setLevelAsymmetryAllowed(true);
                }
            }
            else
            {
                // With no format parameters at all, H.264 gets the same defaults as for each
                // absent parameter: mode "0", default profile and level, and asymmetry allowed.
                format.setPacketizationMode("0");
                format.setProfile(ProfileLevelId.getDefault().getProfileString());
                format.setLevel(ProfileLevelId.getDefault().getLevelString());
                format.setLevelAsymmetryAllowed(true);
            }
        }
        else if (format.isH265())
        {
            // For H.265, profile, level and tier are copied only when present, with no defaults,
            // so missing parameters leave them as createFormat set them.
            if (formatParameters == null)
                return format;

            // profile-id

            String profileId;
            boolean hasProfileId = false;
            Box<String> profileIdBox = new Box<String>(null);
            hasProfileId = formatParameters.tryGetParameter("profile-id", profileIdBox);
            profileId = profileIdBox.getValue();
            if (hasProfileId)
                format.setProfile(profileId);

            // level-id

            String levelId;
            boolean hasLevelId = false;
            Box<String> levelIdBox = new Box<String>(null);
            hasLevelId = formatParameters.tryGetParameter("level-id", levelIdBox);
            levelId = levelIdBox.getValue();
            if (hasLevelId)
                format.setLevel(levelId);

            //  tier-flag

            String tierFlag;
            boolean hasTierFlag = false;
            Box<String> tierFlagBox = new Box<String>(null);
            hasTierFlag = formatParameters.tryGetParameter("tier-flag", tierFlagBox);
            tierFlag = tierFlagBox.getValue();
            if (hasTierFlag)
                format.setTier(tierFlag);
        }

        return format;
    }

    @Override
    protected VideoChannelArray createDtmfSettings()
    {
        // Returns a new instance on each call.
        return new VideoChannelArray();
    }

    @Override
    protected MessageList createPipeGroupList(FrameRateSource pipe)
    {
        // Wraps the given pipe in a new MessageList on each call.
        return new MessageList(pipe);
    }

    @Override
    protected OutputCollection createPipeItemHandle(VideoTrackSettings track)
    {
        return new OutputCollection(track);
    }

    @Override
    protected boolean getInputMuted(FrameRateSource pipe)
    {
        // A media source reports its own mute state, a VideoPipe counts as muted according to the
        // base check over its outputs, and any other pipe is reported unmuted.
        MediaSource source = (MediaSource)ListUtil.tryCast(pipe, MediaSource.class);
        if (source != null)
        {
            return source.isMuted();
        }

        VideoPipe joiner = (VideoPipe)ListUtil.tryCast(pipe, VideoPipe.class);
        return joiner != null && super.getInputsMuted(joiner.getOutputs());
    }

    @Override
    protected VideoTrackSettings[] toOutputArray(ArrayList<VideoTrackSettings> tracks)
    {
        // Passing a zero-length array lets toArray allocate one of the list's exact size; an empty
        // list gives an empty array.
        return tracks.toArray(new VideoTrackSettings[0]);
    }

    @Override
    protected FrameRateSource[] toInputArray(ArrayList<FrameRateSource> tracks)
    {
        return tracks.toArray(new FrameRateSource[0]);
    }

    @Override
    Offer createOffer(MediaDescription mediaSection, MediaDescription sdp, int cameraSdps, boolean leafSdp, boolean enableMsid, boolean singleMsid)
    {
        // For every pipe with a content type, the SDP content attribute is set from the stream's
        // content; several such pipes all write the same value, and with none the attribute is
        // left untouched before the base builds the offer.
        for (FrameRateSource videoTrack : super.getPipes())
        {
            if (videoTrack.getContentType() != null)
            {
                sdp.setContentAttribute(VideoSourceNames.toSdpType(super.getContent()));
            }
        }

        // base

        return super.createOffer(mediaSection, sdp, cameraSdps, leafSdp, enableMsid, singleMsid);
    }

    // region SDP

    @Override
    public VideoSourceType getContentType()
    {
        // Maps the stored content name to a source type through VideoSourceNames.
        return VideoSourceNames.fromName(super.getContent());
    }

    // endregion

    // region Settings

    @Override
    public Size getFormat()
    {
        // Like the other settings getters below, returns a fixed value: null for sizes, -1.0 for
        // numbers.
        return null;
    }
    @Override
    public double getFrameRate()
    {
        return -1.0;
    }



    @Override
    public Size getSize()
    {
        return null;
    }
    @Override
    public double getScale()
    {
        return -1.0;
    }


    @Override
    public double getBitrateLimit()
    {
        return -1.0;
    }

    // endregion

    // region Codecs

    @Override
    public boolean getH264Disabled()
    {
        // Each of these four codec getters asks the base whether the matching VideoFormat is
        // disabled.
        return super.isCodecDisabled(VideoFormat.getH264());
    }

    

    @Override
    public boolean getH265Disabled()
    {
        return super.isCodecDisabled(VideoFormat.getH265());
    }

    

    @Override
    public boolean getVp8Disabled()
    {
        return super.isCodecDisabled(VideoFormat.getVp8());
    }

    

    @Override
    public boolean getVp9Disabled()
    {
        return super.isCodecDisabled(VideoFormat.getVp9());
    }

    // endregion

    @Override
    public Size getEffectiveFormat()
    {
        return null;
    }



    @Override
    public double getMinLatency()
    {
        return -1.0;
    }


    @Override
    public Size getCombinedSize()
    {
        return null;
    }




    @Override
    public double getBitrateCeiling()
    {
        return -1.0;
    }



    @Override
    public double getLimitScale()
    {
        return -1.0;
    }



    @Override
    public Size getEffectiveSize()
    {
        return null;
    }



    @Override
    public double getRate()
    {
        return -1.0;
    }



    @Override
    public double getPreferredBitrate()
    {
        return -1.0;
    }


    @Override
    public double getRateValue()
    {
        return -1.0;
    }


    @Override
    public double getDuration()
    {
        return -1.0;
    }

    // region Inbound Frames
    @Override
    public boolean handleFrame(VideoFrame frame)
    {
        // check codec
        if (!codecChecked)
        {
            // The flag latches: once a decodable last buffer is seen it stays true and later
            // frames skip this check.
            codecChecked = frame.getLastBuffer().isDecodable();
        }
        if (!codecChecked)
        {
            // send PLI
            FullIntraRequest pli = new FullIntraRequest(new FirEntry(super.getLocalSsrc()));
            // The request names the local SSRC as sender and targets the frame's source; it goes
            // out for every undecodable frame until one decodes, and each such frame is refused
            // with false.
            pli.setMediaSourceSsrc(frame.getSynchronizationSource());
            super.sendControlFrame(pli);
            return false;
        }

        // finally, run base
        return super.handleFrame(frame);
    }

    /**
     * Volatile so a frame-handling thread sees the latch set by another thread.
     */
    private volatile boolean codecChecked = false;

    // endregion

    @Override
    protected void setInputMuted(FrameRateSource frameRateSource, boolean enable)
    {
        // Mirrors getInputMuted: a media source is muted directly, a VideoPipe has its outputs
        // muted through the base, and any other input is left unchanged.
        MediaSource source = (MediaSource)ListUtil.tryCast(frameRateSource, MediaSource.class);
        if (source != null)
        {
            source.setMuted(enable);
        }
        else
        {
            VideoPipe joiner = (VideoPipe)ListUtil.tryCast(frameRateSource, VideoPipe.class);
            if (joiner != null)
            {
                super.setInputsMuted(joiner.getOutputs(), enable);
            }
        }
    }

    public VideoStream()
    {
        // An empty inbound array with null outbound passes the both-null check, so this stream
        // starts with no pipes or tracks.
        this(new FrameRateSource[0]);
    }

    public VideoStream(FrameRateSource[] inbound)
    {
        // Outbound is null here, so a null inbound array makes the next constructor throw.
        this(inbound, null);
    }


    public VideoStream(FrameRateSource[] inbound, VideoTrackSettings[] outbound)
    {
        super(MediaType.Video, new BufferOptions());

        // Only both arrays null is rejected; empty arrays are accepted.
        if (inbound == null && outbound == null)
        {
            throw new RuntimeException(new Exception("Cannot initialize video stream if no inputs and no outputs are provided."));
        }

        // defaults

        super.setNegotiationMode(NegotiationMode.Disabled);
        super.setDirectionMode(DirectionMode.Negotiated);
        super.setNegotiationMode4(NegotiationMode4.Negotiated);
        super.setNegotiationMode2(NegotiationMode2.Negotiated);
        super.setNegotiationState(NegotiationState.Disabled);
        super.setSendMode(SendMode.Disabled);
        super.setReceiveMode(ReceiveMode.Disabled);
        super.setToggle(Toggle.Enabled);

        // Each array is added only when non-null, so one side may be absent.
        if (inbound != null)
        {
            super.addPipes(inbound); // AddPipe
        }

        if (outbound != null)
        {
            super.addTracks(outbound); // AddTrack
        }

        // The handler is registered last, under the id that destroy uses to remove it.
        super.addOnDiscardOutboundControlFrame(new IdentifiedCallback<ControlFrame>() {
            @Override
            public void invoke(ControlFrame outboundFrame) {
                onDiscardOutboundControlFrame(outboundFrame);
            }
            @Override
            public String getId() {
                return "fm.liveswitch.VideoStream.videoStreamOnDiscardOutboundControlFrame";
            }
        });
    }

    /**
     * Creates a VideoStream to send video from a local source and optionally demux received video to a local receiver.
     * <param name="localVideoSource">The local source of video to send. May be null.</param>
     * <param name="remoteVideoReceiver">The local receiver of video received. May be null.</param>
     * */
    public VideoStream(LocalMedia localVideoSource, RemoteMedia remoteVideoReceiver)
    {
        // A null argument becomes a null track; setLocalMedia and setRemoteMedia run only after
        // the delegated constructor finishes.
        this(localVideoSource == null ? null : localVideoSource.getVideoTrack(),
            remoteVideoReceiver == null ? null : remoteVideoReceiver.getVideoTrack()
        );

        super.setLocalMedia(localVideoSource);
        super.setRemoteMedia(remoteVideoReceiver);
    }



    /**
     * Creates a VideoStream to send video from a local track and optionally demux received video to a local receiver.
     * <param name="localVideoTrack">The local source of video to send. May be null.</param>
     * <param name="remoteVideoReceiver">The local receiver of video received. May be null.</param>
     * */
    public VideoStream(VideoTrack localVideoTrack, VideoTrack remoteVideoReceiver)
    {
        // The local track's inputs become the first array and the receiver's outputs the second;
        // with both arguments null, the array constructor throws.
        this(localVideoTrack == null ? null : localVideoTrack.getInputs(),
            remoteVideoReceiver == null ? null : remoteVideoReceiver.getOutputs());

        super.setLocalTrack(localVideoTrack);
        super.setRemoteTrack(remoteVideoReceiver);
    }
}
