/*
 * VP9 video format whose bitrate range is fixed at 100 to 100000; createEmpty returns another
 * instance of the same configuration.
 */
package fm.liveswitch.vp9;

import fm.liveswitch.VideoFormat;

public class Vp9Config extends VideoFormat {

    public Vp9Config() {
        super(VideoFormat.getVp9());
    }

    @Override
    protected VideoFormat createEmpty() { return new Vp9Config(); }

    @Override
    public int getMinBitrate() {
        return 100;
    }

    @Override
    public int getMaxBitrate() {
        return 100000;
    }
}
