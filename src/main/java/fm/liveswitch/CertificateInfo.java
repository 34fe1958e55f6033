package fm.liveswitch;

/**
 * A DER-encoded certificate and the private key that goes with it.
 */
public class CertificateInfo {
    private byte[] certificateBytes;
    private CryptoKey privateKey;

    public CertificateInfo(byte[] certificateBytes, CryptoKey privateKey) {
        this.certificateBytes = certificateBytes;
        this.privateKey = privateKey;
    }

    public byte[] getCertificateBytes() {
        return this.certificateBytes;
    }

    public CryptoKey getPrivateKey() {
        return this.privateKey;
    }
}
