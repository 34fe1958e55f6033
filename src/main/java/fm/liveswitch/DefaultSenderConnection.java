/*
 * Holds the local certificate, cipher suites, DTLS version and role, the forward error correction
 * payload types and two send callbacks, one taking bytes and one a DataBuffer, all set once by the
 * constructor in final fields.
 */
package fm.liveswitch;

class DefaultSenderConnection implements SenderConnection {
    private final CertificateInfo localCertificate;
    /**
     * The array is kept as passed, not copied, so later changes to the caller's array show through
     * here.
     */
    private final CipherSuite[] cipherSuites;
    private final DtlsVersion dtlsVersion;
    private final DtlsRole role;
    private final int[] forwardErrorCorrectionPayloadTypes;
    private final Callback<byte[]> sendCallback;
    private final Callback<DataBuffer> opaqueSendCallback;

    public DefaultSenderConnection(CertificateInfo localCertificate, CipherSuite[] cipherSuites, DtlsVersion dtlsVersion, DtlsRole role, int[] forwardErrorCorrectionPayloadTypes, Callback<byte[]> sendCallback, Callback<DataBuffer> opaqueSendCallback) {
        this.localCertificate = localCertificate;
        this.cipherSuites = cipherSuites;
        this.dtlsVersion = dtlsVersion;
        this.role = role;
        this.forwardErrorCorrectionPayloadTypes = forwardErrorCorrectionPayloadTypes;
        this.sendCallback = sendCallback;
        this.opaqueSendCallback = opaqueSendCallback;
    }
}
