/*
 * Converts the library's certificate, key and cipher suite types into the TLS library's types. It
 * maps cipher suites to their numeric identifiers, builds a parsed certificate chain from raw
 * certificate bytes, and builds private key parameters for whichever key type the certificate
 * holds. It also picks a signature-and-hash entry from an offered list.
 */
package fm.liveswitch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.Vector;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.SignatureAndHashAlgorithm;
import org.bouncycastle.crypto.tls.TlsUtils;

class TlsHelper {
    /**
     * Returns the TLS registry number for each listed suite. Any suite not checked here gives -1.
     */
    public static int getCipherSuiteId(CipherSuite cipherSuite) {
        // TLS_RSA_WITH_AES_128_CBC_SHA
        if (cipherSuite == CipherSuite.RsaAes128Sha) {
            return 47;
        }

        // TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA
        if (cipherSuite == CipherSuite.EcdheRsaAes128Sha) {
            return 49171;
        }

        // TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA
        if (cipherSuite == CipherSuite.EcdheEcdsaAes128Sha) {
            return 49161;
        }

        // TLS_RSA_WITH_AES_128_GCM_SHA256
        if (cipherSuite == CipherSuite.RsaAes128GcmSha256) {
            return 156;
        }

        // TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256
        if (cipherSuite == CipherSuite.EcdheRsaAes128GcmSha256) {
            return 49199;
        }

        // TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256
        if (cipherSuite == CipherSuite.EcdheEcdsaAes128GcmSha256) {
            return 49195;
        }

        // TLS_RSA_WITH_AES_128_CBC_SHA256
        if (cipherSuite == CipherSuite.RsaAes128CbcSha256) {
            return 60;
        }

        // TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256
        if (cipherSuite == CipherSuite.EcdheRsaAes128CbcSha256) {
            return 49191;
        }

        // TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256
        if (cipherSuite == CipherSuite.EcdheEcdsaAes128CbcSha256) {
            return 49187;
        }

        return -1;
    }

    /**
     * Frames one certificate as a TLS certificate list: a 3-byte list length, then a 3-byte
     * certificate length, then the bytes. For example, an 800-byte certificate is written as 803,
     * 800, then the data. Any failure is rethrown as a RuntimeException.
     */
    public static Certificate toCertificate(CertificateInfo certificateInfo) {
        try {
            byte[] certificateBytes = certificateInfo.getCertificateBytes();

            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            int totalLength = certificateBytes.length;
            TlsUtils.writeUint24(totalLength + 3, temp);
            TlsUtils.writeUint24(totalLength, temp);
            temp.write(certificateBytes, 0, certificateBytes.length);

            return Certificate.parse(new ByteArrayInputStream(temp.toByteArray()));
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns null when the private key is not ECDSA, so it and getRsaKey yield a key for at most
     * one key type.
     */
    public static AsymmetricKeyParameter getEcdsaKey(CertificateInfo certificateInfo) {
        CryptoKey cryptoKey = certificateInfo.getPrivateKey();
        if (cryptoKey.getKeyType() == KeyType.Ecdsa) {
            EcdsaKey ecdsaKey = (EcdsaKey)cryptoKey;
            return EcKeys.toPrivateKeyParameters(ecdsaKey);
        }
        else {
            return null;
        }
    }

    public static AsymmetricKeyParameter getRsaKey(CertificateInfo certificateInfo) {
        CryptoKey cryptoKey = certificateInfo.getPrivateKey();
        if (cryptoKey.getKeyType() == KeyType.Rsa) {
            RsaPrivateKey rsaPrivateKey = (RsaPrivateKey)cryptoKey;
            // BigInteger with signum 1 reads each byte array as an unsigned big-endian magnitude,
            // so a leading byte with its high bit set is not taken as negative. The arguments
            // follow the constructor's order: modulus, public and private exponents, the two
            // primes, the two CRT exponents, then the coefficient.
            return new RSAPrivateCrtKeyParameters(
                    new BigInteger(1, rsaPrivateKey.getModulus()),
                    new BigInteger(1, rsaPrivateKey.getPublicExponent()),
                    new BigInteger(1, rsaPrivateKey.getPrivateExponent()),
                    new BigInteger(1, rsaPrivateKey.getPrime1()),
                    new BigInteger(1, rsaPrivateKey.getPrime2()),
                    new BigInteger(1, rsaPrivateKey.getExponent1()),
                    new BigInteger(1, rsaPrivateKey.getExponent2()),
                    new BigInteger(1, rsaPrivateKey.getCoefficient()));
        }
        else {
            return null;
        }
    }

    /**
     * Scans the list in order and returns the first entry whose signature matches, whatever its
     * hash. A null list or no match gives null.
     */
    public static SignatureAndHashAlgorithm findSignatureAndHashAlgorithm(Vector v, short signature) {
        if (v != null) {
            Iterator<SignatureAndHashAlgorithm> it = v.iterator();
            while (it.hasNext()) {
                SignatureAndHashAlgorithm sigAlg = it.next();
                if (sigAlg.getSignature() == signature) {
                    return sigAlg;
                }
            }
        }
        return null;
    }
}
