/*
 * Creates ECDSA key pairs and signs and verifies data by passing through to EcKeys. Each switch on
 * the platform's crypto library has only a default branch, so every setting takes that same path.
 */
package fm.liveswitch;

public class EcdsaHelper {
    public static EcdsaKey createKeyPair(EcdsaCurve curve) {
        switch (Platform.getInstance().getCryptoLibrary()) {
            default: return EcKeys.createKeyPair(curve);
        }
    }

    public static byte[] sign(byte[] data, EcdsaKey privateKey) {
        switch (Platform.getInstance().getCryptoLibrary()) {
            default: return EcKeys.sign(data, privateKey);
        }
    }

    public static boolean verify(byte[] data, byte[] signature, EcdsaKey publicKey) {
        switch (Platform.getInstance().getCryptoLibrary()) {
            default: return EcKeys.verify(data, signature, publicKey);
        }
    }

    /**
     * createDefaultKeyPair uses this curve.
     */
    private static EcdsaCurve defaultCurve = EcdsaCurve.P256;

    public static EcdsaKey createDefaultKeyPair() {
        return createKeyPair(defaultCurve);
    }
}
