package ellevex.android;

/**
 * Push sounds by raw file name; AppUtils.getSoundResourceId looks the fields up by name.
 */
public final class SoundResources {
    public static final int notification_sound = R.raw.notification_sound;
}
