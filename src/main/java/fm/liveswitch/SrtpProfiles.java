/*
 * Converts among the four SRTP protection profiles, their numeric ids (1, 2, 5 and 6) and their
 * names. Profiles and names are matched with ListUtil.areEqual, and ids with ==. Within each
 * cipher, the strong profile's name ends in 80 and the weak one's in 32.
 */
package fm.liveswitch;

class SrtpProfiles {
    public static int toProfileId(SrtpProfile profile) {
        if (ListUtil.areEqual(profile, SrtpProfile.Aes128Strong)) {
            return aes128StrongId();
        }
        else if (ListUtil.areEqual(profile, SrtpProfile.Aes128Weak)) {
            return aes128WeakId();
        }
        else if (ListUtil.areEqual(profile, SrtpProfile.NullStrong)) {
            return nullStrongId();
        }
        else if (ListUtil.areEqual(profile, SrtpProfile.NullWeak)) {
            return nullWeakId();
        }
        else {
            // Any other profile, including null, maps to 0.
            return 0;
        }
    }
    public static int fromProfileName(String progileName) {
        if (ListUtil.areEqual(progileName, aes128StrongName())) {
            return aes128StrongId();
        }
        else if (ListUtil.areEqual(progileName, aes128WeakName())) {
            return aes128WeakId();
        }
        else if (ListUtil.areEqual(progileName, nullStrongName())) {
            return nullStrongId();
        }
        else if (ListUtil.areEqual(progileName, nullWeakName())) {
            return nullWeakId();
        }
        else {
            // An unrecognized name maps to 0, like an unknown profile.
            return 0;
        }
    }
    public static String toProfileName(int srtpProfileId) {

        if (srtpProfileId == aes128StrongId()) {
            return aes128StrongName();
        }
        else if (srtpProfileId == aes128WeakId()) {
            return aes128WeakName();
        }
        else if (srtpProfileId == nullStrongId()) {
            return nullStrongName();
        }
        else if (srtpProfileId == nullWeakId()) {
            return nullWeakName();
        }
        else {
            // An unknown id gives null rather than a name.
            return null;
        }
    }
    public static int aes128WeakId() { 
        return 2;
    }
    public static String aes128WeakName() {
        return "SRTP_AES128_CM_HMAC_SHA1_32";
    }
    public static int aes128StrongId() {
        return 1;
    } 
    public static String aes128StrongName() {
        return "SRTP_AES128_CM_HMAC_SHA1_80";
    }
    public static int nullWeakId() { 
        return 6;
    }
    public static String nullWeakName() {
        return "SRTP_NULL_HMAC_SHA1_32";
    }
    public static int nullStrongId() {
        return 5;
    } 
    public static String nullStrongName() {
        return "SRTP_NULL_HMAC_SHA1_80";
    }
}
