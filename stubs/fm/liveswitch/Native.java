/*
 * Stand-in for the native (JNI) library that LiveSwitch ships for libvpx (VP8/VP9 encode and
 * decode), OpenH264 (H.264 decode) and the WebRTC echo canceller. That library is not in the tree
 * and no registry serves it. This class encodes, decodes and processes nothing: every call reports
 * that no native codec is available, in the way its Java callers handle a failure (a non-zero
 * result from configuration, null from encode/decode/process).
 */
package fm.liveswitch;

public class Native {
    private Object codecType;

    /**
     * A video codec handle: an encoder when encoder is true, otherwise a decoder.
     */
    public Native(boolean encoder) {
    }

    /**
     * An echo-canceller handle for the given clock rate and channel count.
     */
    public Native(int clockRate, int channels) {
    }

    public void setCodecType(Object codecType) {
        this.codecType = codecType;
    }

    /**
     * Non-zero: the configuration was not applied.
     */
    public int setConfig(Object nativeConfig) {
        return -1;
    }

    public int initialize(Object nativeConfig) {
        return -1;
    }

    /**
     * Null: no frame was produced.
     */
    public VideoBuffer encode(VideoBuffer input, VideoFormat outputFormat) {
        return null;
    }

    public VideoBuffer decode(VideoBuffer input, VideoFormat outputFormat) {
        return null;
    }

    public AudioBuffer process(MediaSample frame, AudioBuffer input, AudioCodec outputFormat, int frameSize) {
        return null;
    }

    public void processRender(MediaSample frame) {
    }

    public void setBitrate(int bitrate) {
    }

    public boolean needsKeyFrame() {
        return false;
    }

    public boolean isKeyFramePending() {
        return false;
    }

    public void requestKeyFrame(boolean immediately) {
    }

    public void destroy() {
    }
}
