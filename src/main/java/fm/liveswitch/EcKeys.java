/*
 * Creates ECDSA key pairs, signs and verifies with them, and turns a private key into BouncyCastle
 * parameters. Each call rebuilds the curve parameters from the JCE by name, so no state is shared
 * between calls. Checked security exceptions are rethrown wrapped in RuntimeException, except in
 * verify, which turns a SignatureException into false.
 */
package fm.liveswitch;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECNamedDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;

/**
 * ECDSA on the JCE. An EcdsaKey holds the private scalar and the public point's x and y
 * (without the 0x04 prefix), each as a fixed-size big-endian field element. Signatures are DER
 * (r, s) sequences over SHA-256, SHA-384 or SHA-512 for P256, P384 and P521.
 */
public class EcKeys {
    /**
     * Maps the curve to its SEC name. Any other value, null included, throws, so every method that
     * builds parameters fails on an unknown curve.
     */
    private static String curveName(EcdsaCurve curve) {
        if (curve == EcdsaCurve.P256) return "secp256r1";
        if (curve == EcdsaCurve.P384) return "secp384r1";
        if (curve == EcdsaCurve.P521) return "secp521r1";
        throw new RuntimeException(new Exception("Unsupported named curve."));
    }

    /**
     * Any curve but P384 and P521 falls back to SHA-256. Callers reach this only after parameters
     * has already accepted the curve.
     */
    private static String signatureAlgorithm(EcdsaCurve curve) {
        if (curve == EcdsaCurve.P384) return "SHA384withECDSA";
        if (curve == EcdsaCurve.P521) return "SHA512withECDSA";
        return "SHA256withECDSA";
    }

    /**
     * Asks the installed JCE provider for the named curve's domain; a provider without that curve
     * throws GeneralSecurityException.
     */
    private static ECParameterSpec parameters(EcdsaCurve curve) throws GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec(curveName(curve)));
        return parameters.getParameterSpec(ECParameterSpec.class);
    }

    /**
     * Right-aligns the value's big-endian bytes in size bytes, padding with zeros on the left and
     * dropping the sign byte that toByteArray adds when the top bit is set. For size 32, a 33-byte
     * array 00 xx... keeps its last 32 bytes, and a 30-byte value lands in bytes 2 to 31.
     */
    private static byte[] toFixed(BigInteger value, int size) {
        byte[] bytes = value.toByteArray();
        byte[] result = new byte[size];
        int length = Math.min(bytes.length, size);
        System.arraycopy(bytes, bytes.length - length, result, size - length, length);
        return result;
    }

    public static EcdsaKey createKeyPair(EcdsaCurve curve) {
        try {
            ECParameterSpec spec = parameters(curve);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(spec);
            java.security.KeyPair pair = generator.generateKeyPair();
            // Field bits are rounded up to whole bytes: 256 gives 32, 384 gives 48, and 521 gives
            // (521 + 7) / 8 = 66.
            int size = (spec.getCurve().getField().getFieldSize() + 7) / 8;
            ECPoint w = ((ECPublicKey)pair.getPublic()).getW();
            // Holds x then y, each size bytes: 64 bytes for P256 and 132 for P521. verify splits
            // it back at the midpoint.
            byte[] publicKey = new byte[2 * size];
            System.arraycopy(toFixed(w.getAffineX(), size), 0, publicKey, 0, size);
            System.arraycopy(toFixed(w.getAffineY(), size), 0, publicKey, size, size);
            EcdsaKey key = new EcdsaKey();
            key.setCurve(curve);
            key.setPrivateKey(toFixed(((ECPrivateKey)pair.getPrivate()).getS(), size));
            key.setPublicKey(publicKey);
            return key;
        }
        catch (GeneralSecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static byte[] sign(byte[] data, EcdsaKey privateKey) {
        try {
            ECParameterSpec spec = parameters(privateKey.getCurve());
            Signature signer = Signature.getInstance(signatureAlgorithm(privateKey.getCurve()));
            // The one-signum BigInteger reads the bytes as unsigned, so the left zero padding from
            // toFixed leaves the value unchanged.
            signer.initSign(KeyFactory.getInstance("EC").generatePrivate(new ECPrivateKeySpec(new BigInteger(1, privateKey.getPrivateKey()), spec)));
            signer.update(data);
            return signer.sign();
        }
        catch (GeneralSecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * False also when the signature is not a well-formed DER (r, s) sequence.
     */
    public static boolean verify(byte[] data, byte[] signature, EcdsaKey publicKey) {
        try {
            ECParameterSpec spec = parameters(publicKey.getCurve());
            byte[] point = publicKey.getPublicKey();
            int size = point.length / 2;
            ECPoint w = new ECPoint(new BigInteger(1, ArrayUtil.subArray(point, 0, size)), new BigInteger(1, ArrayUtil.subArray(point, size, size)));
            Signature verifier = Signature.getInstance(signatureAlgorithm(publicKey.getCurve()));
            verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, spec)));
            verifier.update(data);
            return verifier.verify(signature);
        }
        catch (SignatureException ex) {
            return false;
        }
        catch (GeneralSecurityException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Builds the domain from BouncyCastle's own named-curve table and includes the curve's OID, so
     * the parameters stay tied to the named curve.
     */
    public static ECPrivateKeyParameters toPrivateKeyParameters(EcdsaKey privateKey) {
        String name = curveName(privateKey.getCurve());
        X9ECParameters curve = ECNamedCurveTable.getByName(name);
        ECNamedDomainParameters domain = new ECNamedDomainParameters(ECNamedCurveTable.getOID(name), curve.getCurve(), curve.getG(), curve.getN(), curve.getH(), curve.getSeed());
        return new ECPrivateKeyParameters(new BigInteger(1, privateKey.getPrivateKey()), domain);
    }
}
