/*
 * Supplies the default encoder profile, 1, that NativeEncoderConfig reads.
 */
package fm.liveswitch.vpx;

public abstract class ProfileDefaults {

    public static int getDefaultProfile() {
        return 1;
    }

}
