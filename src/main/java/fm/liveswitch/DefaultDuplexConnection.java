/*
 * A sender connection that also records a DTLS version for the whole duplex connection, kept in
 * its own final field.
 */
package fm.liveswitch;

/**
 * The send direction uses sendDtlsVersion, the duplex connection as a whole duplexDtlsVersion.
 */
class DefaultDuplexConnection extends DefaultSenderConnection implements DuplexConnection {
    private final DtlsVersion duplexDtlsVersion;

    public DefaultDuplexConnection(CertificateInfo localCertificate, CipherSuite[] cipherSuites, DtlsVersion duplexDtlsVersion, DtlsVersion sendDtlsVersion, DtlsRole role, int[] forwardErrorCorrectionPayloadTypes, Callback<byte[]> sendCallback, Callback<DataBuffer> opaqueSendCallback) {
        // The parent stores sendDtlsVersion as its DTLS version, while duplexDtlsVersion is kept
        // only here.
        super(localCertificate, cipherSuites, sendDtlsVersion, role, forwardErrorCorrectionPayloadTypes, sendCallback, opaqueSendCallback);
        this.duplexDtlsVersion = duplexDtlsVersion;
    }
}
