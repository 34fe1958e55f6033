package fm.liveswitch.h264;

/**
 * An H.264 profile-level-id (RFC 6184 8.1): six hex digits, profile_idc and profile-iop (the
 * profile, four digits) then level_idc (the level, two digits).
 */
public class ProfileLevelId {
    private String value;

    public ProfileLevelId(String value) {
        this.value = value;
    }

    /**
     * Baseline profile at level 1 (42000a), which RFC 6184 implies when the parameter is absent.
     */
    public static ProfileLevelId getDefault() {
        return new ProfileLevelId("42000a");
    }

    public String getProfileString() {
        return value.substring(0, 4);
    }

    public String getLevelString() {
        return value.substring(4, 6);
    }

    @Override
    public String toString() {
        return value;
    }
}
