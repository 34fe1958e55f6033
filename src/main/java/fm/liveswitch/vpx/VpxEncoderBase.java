package fm.liveswitch.vpx;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.Native;
import fm.liveswitch.Log;
import fm.liveswitch.Strings;
import fm.liveswitch.VideoBuffer;
import fm.liveswitch.VideoFormat;
import fm.liveswitch.VideoFrame;
import fm.liveswitch.VideoStreamBase;

/**
 * Represents the base class for a VPx Encoder.
 */
public abstract class VpxEncoderBase extends VideoStreamBase {

    private Native nativeEncoder;
    private EncoderConfig encoderConfig;

    /**
     * Initializes a new instance of the {@link VpxEncoderBase} class.
     *
     * @param outFormat The output format.
     */
    public VpxEncoderBase(VideoFormat outFormat) {
        super(VideoFormat.createI420(), outFormat);

        nativeEncoder = new Native(true);
        // getCodecType is called from inside the constructor, before the subclass's own fields are
        // initialized.
        nativeEncoder.setCodecType(getCodecType());

        this.encoderConfig = new EncoderConfig();
        // A default config is applied at construction, so copyConfig always has a value to return.
        applyConfig(this.encoderConfig);

        setMaxLayer(768);
    }

    @Override
    protected void releaseResources() {
        nativeEncoder.destroy();
        nativeEncoder = null;
    }

    @Override
    protected void handleFrame(VideoFrame frame, VideoBuffer input) {
    	int previousBitrate = getBitrateTarget();
    	// The value from getTargetOutputBitrate serves as the new target. It is pushed to the native encoder
    	// only when it is positive and differs from the current target.
    	int bitrateTarget = getTargetOutputBitrate();    	
    	if (bitrateTarget > 0 && bitrateTarget != previousBitrate) {
    		// No log line is written for the first target, when there is no previous one.
    		if (previousBitrate > 0) {
    			fm.liveswitch.Log.log(fm.liveswitch.Strings.format("Changing {0} bitrate from {1}kbps to {2}kbps.", getDisplayName(), fm.liveswitch.ValueFormatter.format(previousBitrate), fm.liveswitch.ValueFormatter.format(bitrateTarget))); 
    		}
    		nativeEncoder.setBitrate(bitrateTarget);
    		setCurrentLayer(bitrateTarget);
    	}
    	
        // Run the vpx encoder        
        VideoBuffer buffer = nativeEncoder.encode(input.toSplitPlanes(), super.getOutputFormat());        
        if (buffer != null) {

            if (isKeyframe(buffer.getFirstDataBuffer())) {
                Log.log(Strings.format("{0} generated keyframe.", getDisplayName()));
            }

            // Give the frame back
            frame.addBuffer(buffer);
            processTrackFrame(frame);

            buffer.getFirstDataBuffer().free();
        }
    }

    protected abstract boolean isKeyframe(DataBuffer buffer);

    /**
     * Returns the native result. On 0 a copy is stored, so later edits to the caller's object do
     * not leak in; on any other result the previous config is kept.
     */
    public int applyConfig (EncoderConfig config) {
        int result = nativeEncoder.setConfig(config.getNativeConfig());
        if (result == 0) {

            // Only save the config if it was successful
            this.encoderConfig = config.copy();
        } 
        
        return result;
    }

    /**
     * Returns a copy, so changes take effect only through applyConfig.
     */
    public EncoderConfig copyConfig() {
        return this.encoderConfig.copy();
    }

    /**
     * Gets whether or not there is a key frame pending.
     *
     * @return Whether or not there is a key frame pending.
     */
    @Override
    public boolean hasPendingKeyFrame() {
        return nativeEncoder.isKeyFramePending();
    }

    @Override
    public void sendKeyFrameRequest(boolean immediately) {
    	nativeEncoder.requestKeyFrame(immediately);
    }

    public abstract CodecType getCodecType();
}
