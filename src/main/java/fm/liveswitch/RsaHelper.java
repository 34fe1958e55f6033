/*
 * Generates RSA keys and signs or verifies with SHA-1 or SHA-256 through the JCE. Every key part
 * moves between the JCE's BigInteger form and RsaPrivateKey's unsigned byte arrays through
 * unsigned and integer. Signing rebuilds a full CRT private key from all eight parts, while
 * verifying uses only the modulus and public exponent. Checked security exceptions are rethrown
 * unchecked, except that a signature the verifier rejects yields false.
 */
package fm.liveswitch;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * RSA (PKCS #1 v1.5) on the JCE. Key parts are unsigned big-endian byte arrays.
 */
public class RsaHelper {
    /**
     * The key size used by createDefaultKeyPair.
     */
    private static int defaultKeySize = 2048;

    /**
     * The key size comes from defaultKeySize, which is 2048 bits.
     */
    public static RsaPrivateKey createDefaultKeyPair() {
        return createKeyPair(defaultKeySize);
    }

    public static RsaPrivateKey createKeyPair(int keySize) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(keySize);
            // The JCE RSA generator's private key is in CRT form, which exposes all eight parts
            // stored below.
            RSAPrivateCrtKey crt = (RSAPrivateCrtKey)generator.generateKeyPair().getPrivate();
            RsaPrivateKey key = new RsaPrivateKey();
            key.setModulus(unsigned(crt.getModulus()));
            key.setPublicExponent(unsigned(crt.getPublicExponent()));
            key.setPrivateExponent(unsigned(crt.getPrivateExponent()));
            key.setPrime1(unsigned(crt.getPrimeP()));
            key.setPrime2(unsigned(crt.getPrimeQ()));
            key.setExponent1(unsigned(crt.getPrimeExponentP()));
            key.setExponent2(unsigned(crt.getPrimeExponentQ()));
            key.setCoefficient(unsigned(crt.getCrtCoefficient()));
            return key;
        }
        catch (GeneralSecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static byte[] signSha1(byte[] data, RsaPrivateKey privateKey) {
        return sign("SHA1withRSA", data, privateKey);
    }

    public static byte[] signSha256(byte[] data, RsaPrivateKey privateKey) {
        return sign("SHA256withRSA", data, privateKey);
    }

    /**
     * The RsaPrivateKey parameter only needs its modulus and public exponent set here.
     */
    public static boolean verifySha1(byte[] data, byte[] signature, RsaPrivateKey publicKey) {
        return verify("SHA1withRSA", data, signature, publicKey);
    }

    public static boolean verifySha256(byte[] data, byte[] signature, RsaPrivateKey publicKey) {
        return verify("SHA256withRSA", data, signature, publicKey);
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        // toByteArray is two's complement, so it prepends a zero byte when the top bit is set: a
        // 2048-bit modulus comes out as 257 bytes and is cut back to 256. The length check keeps
        // the value zero as the single byte [0].
        return bytes[0] == 0 && bytes.length > 1 ? ArrayUtil.copyFrom(bytes, 1) : bytes;
    }

    private static BigInteger integer(byte[] value) {
        // Signum 1 reads the bytes as a positive big-endian number, undoing unsigned.
        return new BigInteger(1, value);
    }

    private static byte[] sign(String algorithm, byte[] data, RsaPrivateKey key) {
        try {
            Signature signer = Signature.getInstance(algorithm);
            // The JCE private key is rebuilt from the eight stored parts on every call; nothing is
            // cached.
            signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(integer(key.getModulus()), integer(key.getPublicExponent()), integer(key.getPrivateExponent()),
                    integer(key.getPrime1()), integer(key.getPrime2()), integer(key.getExponent1()), integer(key.getExponent2()), integer(key.getCoefficient()))));
            signer.update(data);
            return signer.sign();
        }
        catch (GeneralSecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

    // False also when the signature has the wrong length.
    private static boolean verify(String algorithm, byte[] data, byte[] signature, RsaPrivateKey key) {
        try {
            Signature verifier = Signature.getInstance(algorithm);
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(integer(key.getModulus()), integer(key.getPublicExponent()))));
            verifier.update(data);
            return verifier.verify(signature);
        }
        catch (SignatureException ex) {
            // A SignatureException from verify is reported as a failed check rather than thrown.
            return false;
        }
        catch (GeneralSecurityException ex) {
            // Other security failures, such as an unknown algorithm or a bad key spec, are
            // rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }
}
