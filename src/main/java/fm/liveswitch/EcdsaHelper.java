package fm.liveswitch;

/**
 * Every crypto library setting currently routes to EcKeys.
 */
public class EcdsaHelper {
    public static EcKeyPair createKeyPair(EcCurve curve) {
        switch (Platform.getInstance().getCryptoLibrary()) {
            default: return EcKeys.createKeyPair(curve);
        }
    }

    public static byte[] sign(byte[] data, EcKeyPair privateKey) {
        switch (Platform.getInstance().getCryptoLibrary()) {
            default: return EcKeys.sign(data, privateKey);
        }
    }

    public static boolean verify(byte[] data, byte[] signature, EcKeyPair publicKey) {
        switch (Platform.getInstance().getCryptoLibrary()) {
            default: return EcKeys.verify(data, signature, publicKey);
        }
    }

    /**
     * The curve used by createDefaultKeyPair.
     */
    private static EcCurve defaultCurve = EcCurve.P256;

    public static EcKeyPair createDefaultKeyPair() {
        return createKeyPair(defaultCurve);
    }
}
