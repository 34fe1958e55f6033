/*
 * Provides the four TLS record content type codes and maps a code back to a readable name,
 * reporting anything else as "Unknown".
 */
package fm.liveswitch;

// TLS record content types.
class TlsRecordType {
    public static int getChangeCipherSpec() {
        return 0x14;
    }

    public static int getAlert() {
        return 0x15;
    }

    public static int getHandshake() {
        return 0x16;
    }

    public static int getApplicationData() {
        return 0x17;
    }

    /**
     * Compares against each getter in turn, so 0x16 gives "Handshake" and 0x18 gives "Unknown".
     */
    public static String describe(int type) {
        if (type == getChangeCipherSpec()) {
            return "ChangeCipherSpec";
        }
        else if (type == getAlert()) {
            return "Alert";
        }
        else if (type == getHandshake()) {
            return "Handshake";
        }
        else if (type == getApplicationData()) {
            return "ApplicationData";
        }
        else {
            return "Unknown";
        }
    }
}
