/*
 * Builds sender-only or duplex connections, always returning the default implementations and
 * handing them the certificate, cipher suites, DTLS role, error-correction payload types and both
 * send callbacks. The duplex variant takes two DTLS versions: one for the duplex path and one for
 * the sending side.
 */
package fm.liveswitch;

class ConnectionFactory {

    public static SenderConnection createSender(String contextId, CertificateInfo localCertificate, CipherSuite[] cipherSuites, DtlsVersion dtlsVersion, DtlsRole role, int[] forwardErrorCorrectionPayloadTypes, Callback<byte[]> sendCallback, Callback<DataBuffer> opaqueSendCallback) {
        return new DefaultSenderConnection(localCertificate, cipherSuites, dtlsVersion, role, forwardErrorCorrectionPayloadTypes, sendCallback, opaqueSendCallback);
    }

    public static DuplexConnection createDuplex(String contextId, CertificateInfo localCertificate, CipherSuite[] cipherSuites, DtlsVersion duplexDtlsVersion, DtlsVersion sendDtlsVersion, DtlsRole role, int[] forwardErrorCorrectionPayloadTypes, Callback<byte[]> sendCallback, Callback<DataBuffer> opaqueSendCallback) {
        return new DefaultDuplexConnection(localCertificate, cipherSuites, duplexDtlsVersion, sendDtlsVersion, role, forwardErrorCorrectionPayloadTypes, sendCallback, opaqueSendCallback);
    }
}
