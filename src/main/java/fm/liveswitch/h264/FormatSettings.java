package fm.liveswitch.h264;

/**
 * The H.264 fmtp settings a format is built from: profile-level-id and packetization-mode.
 */
public class FormatSettings {
    private ProfileLevelId profileLevelId;
    private String packetizationMode;

    public FormatSettings(ProfileLevelId profileLevelId, String packetizationMode) {
        this.profileLevelId = profileLevelId;
        this.packetizationMode = packetizationMode;
    }

    /**
     * The RFC 6184 defaults: the default profile-level-id and packetization mode 0.
     */
    public static FormatSettings getDefault() {
        return new FormatSettings(ProfileLevelId.getDefault(), "0");
    }

    public ProfileLevelId getProfileLevelId() {
        return profileLevelId;
    }

    public String getPacketizationMode() {
        return packetizationMode;
    }
}
