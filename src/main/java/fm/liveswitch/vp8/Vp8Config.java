/*
 * VP8 video format settings that report a fixed maximum bitrate of 100000 and a maximum delay of
 * 100. createEmpty returns a fresh instance.
 */
package fm.liveswitch.vp8;

import fm.liveswitch.VideoFormat;

public class Vp8Config extends VideoFormat {
    @Override
    protected VideoFormat createEmpty() {
        return new Vp8Config();
    }

    public Vp8Config() {
        super(getVp8());
    }

    @Override
    public int getMaxBitrate() {
        return 100000;
    }

    @Override
    public int getMaxDelay() {
        return 100;
    }
}
