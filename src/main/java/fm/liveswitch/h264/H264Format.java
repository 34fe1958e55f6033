package fm.liveswitch.h264;

import fm.liveswitch.VideoFormat;

/**
 * An H.264 video format with the profile, level and packetization mode of its settings.
 */
public class H264Format extends VideoFormat {
    @Override
    protected VideoFormat createEmpty() {
        return new H264Format(FormatSettings.getDefault());
    }

    public H264Format(FormatSettings settings) {
        super(getH264(), getDefaultClockRate(), settings.getProfileLevelId().toString(), settings.getPacketizationMode());
    }
}
