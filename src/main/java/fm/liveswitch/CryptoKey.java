/*
 * Abstract key type that either generates a new RSA or ECDSA key pair or rebuilds a public-only
 * key from a certificate's subject public key info. Subclasses supply signing, verification and
 * the encoding back into public key info.
 */
package fm.liveswitch;

import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1ObjectIdentifier;
import fm.liveswitch.asn1.Asn1OctetString;
import fm.liveswitch.certificate.AlgorithmIdentifier;
import fm.liveswitch.certificate.EcKeyParameters;
import fm.liveswitch.certificate.EcPoint;
import fm.liveswitch.certificate.EcdsaSignatureValue;
import fm.liveswitch.certificate.KnownOids;
import fm.liveswitch.certificate.NamedCurves;
import fm.liveswitch.certificate.SubjectPublicKeyInfo;

public abstract class CryptoKey {

    /** Creates a key pair of the requested type. */
    public static CryptoKey create(KeyType keyType) {
        if (keyType == KeyType.Ecdsa){
            return EcdsaHelper.createDefaultKeyPair();
        }
        // Every key type other than Ecdsa, including null, falls through to a default RSA pair.
        return RsaHelper.createDefaultKeyPair(); // default to RSA
    }

    /**
     * Dispatches on the algorithm OID: RSA and EC public keys are rebuilt, and any other OID
     * throws a RuntimeException wrapping an Exception.
     */
    static CryptoKey fromCertificate(SubjectPublicKeyInfo publicKeyInfo) {
        if (Asn1ObjectIdentifier.valuesEqual(publicKeyInfo.getAlgorithm().getOid(), KnownOids.rsaEncryptionOid())) {
            // The RSA public key bytes are decoded as a two-integer sequence; the first integer
            // becomes the modulus and the second the public exponent, and a parse failure returns
            // null.
            EcdsaSignatureValue key = EcdsaSignatureValue.parse(Asn1Element.decodeBytes(publicKeyInfo.getPublicKey()));

            if (key == null) {
                return null;
            } else {
                RsaPrivateKey algorithm = new RsaPrivateKey();
                algorithm.setModulus(key.getRValue());
                algorithm.setPublicExponent(key.getSValue());
                return algorithm;
            }
        } else if (Asn1ObjectIdentifier.valuesEqual(publicKeyInfo.getAlgorithm().getOid(), KnownOids.ecPublicKeyOid())) {
            // The EC public key bytes are read as an encoded curve point, and the curve comes from
            // the OID carried in the algorithm parameters.
            EcPoint key = EcPoint.parse(new Asn1OctetString(publicKeyInfo.getPublicKey()));

            if (key == null) {
                return null;
            } else {
                EcKeyParameters algorithm = EcKeyParameters.parse(Asn1Element.decodeBytes(publicKeyInfo.getAlgorithm().getParameters()));
                EcdsaKey cryptoKey = null;

                // Without parsed parameters or a curve OID, cryptoKey stays null and null is
                // returned, just as for an unparseable point.
                if (algorithm != null && algorithm.getOid() != null) {
                    cryptoKey = new EcdsaKey();
                    cryptoKey.setCurve(NamedCurves.getCurveForOid(algorithm.getOid()));
                    cryptoKey.setPublicKey(key.getEncoded());
                }

                return cryptoKey;
            }
        } else {
            throw new RuntimeException(new Exception("Public key algorithm is not supported."));
        }
    }

    protected CryptoKey() {
    }

    abstract AlgorithmIdentifier getCurveParameters();

    public abstract KeyType getKeyType();

    public abstract boolean hasPrivateKey();

    public abstract boolean hasPublicKey();

    abstract CryptoKey getCounterpart();

    abstract byte[] signData(byte[] data, AlgorithmIdentifier signatureAlgorithmIdentifier);

    abstract SubjectPublicKeyInfo getPublicKeyInfo();

    abstract boolean verifySignature(byte[] data, byte[] signature, AlgorithmIdentifier signatureAlgorithmIdentifier);

}
