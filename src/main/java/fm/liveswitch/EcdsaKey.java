/*
 * Holds an elliptic-curve key as a curve plus raw public and private key bytes, and ties each
 * supported curve to one ECDSA hash: P-256 to SHA-256, P-384 to SHA-384 and P-521 to SHA-512.
 * Signing and verification accept only the identifier matching the key's curve and hand the work
 * to EcdsaHelper. getPublicKeyInfo encodes the key into the form CryptoKey.fromCertificate reads
 * back.
 */
package fm.liveswitch;

public class EcdsaKey extends CryptoKey {

    /**
     * Named curve; it selects the signature algorithm and the OID written into the public key
     * info.
     */
    private EcdsaCurve curve;

    private byte[] privateKey;

    private byte[] publicKey;

    @Override
    fm.liveswitch.certificate.AlgorithmIdentifier getCurveParameters() {

        // A curve other than the three listed, including an unset one, makes this method throw
        // rather than return a default.
        if (ListUtil.areEqual(getCurve(), EcdsaCurve.P256)) {
            return fm.liveswitch.certificate.AlgorithmIdentifier.forEcdsaSha256();
        } else if (ListUtil.areEqual(getCurve(), EcdsaCurve.P384)) {
            return fm.liveswitch.certificate.AlgorithmIdentifier.forEcdsaSha384();
        } else if (ListUtil.areEqual(getCurve(), EcdsaCurve.P521)) {
            return fm.liveswitch.certificate.AlgorithmIdentifier.forEcdsaSha512();
        } else {
            throw new RuntimeException(new Exception("Unsupported named curve."));
        }
    }

    @Override
    byte[] signData(byte[] data, fm.liveswitch.certificate.AlgorithmIdentifier signatureAlgorithmIdentifier) {
        // make sure we support the requested algorithm
        if ((ListUtil.areEqual(getCurve(), EcdsaCurve.P256) && fm.liveswitch.certificate.AlgorithmIdentifier.oidEqual(signatureAlgorithmIdentifier, fm.liveswitch.certificate.AlgorithmIdentifier.forEcdsaSha256())) ||
            (ListUtil.areEqual(getCurve(), EcdsaCurve.P384) && fm.liveswitch.certificate.AlgorithmIdentifier.oidEqual(signatureAlgorithmIdentifier, fm.liveswitch.certificate.AlgorithmIdentifier.forEcdsaSha384())) ||
            (ListUtil.areEqual(getCurve(), EcdsaCurve.P521) && fm.liveswitch.certificate.AlgorithmIdentifier.oidEqual(signatureAlgorithmIdentifier, fm.liveswitch.certificate.AlgorithmIdentifier.forEcdsaSha512())))
        {
            // Example: a P-384 key passes only with the SHA-384 identifier; the same key with a
            // SHA-256 identifier throws instead of signing.
            return EcdsaHelper.sign(data, this);
        }
        else
        {
            throw new RuntimeException(new Exception("Unsupported signature algorithm."));
        }
    }

    @Override
    fm.liveswitch.certificate.SubjectPublicKeyInfo getPublicKeyInfo() {
        fm.liveswitch.certificate.SubjectPublicKeyInfo publicKeyInfo = new fm.liveswitch.certificate.SubjectPublicKeyInfo();
        // The algorithm is the EC public key OID with the curve's named OID as its parameters,
        // which is what fromCertificate parses back.
        publicKeyInfo.setAlgorithm(fm.liveswitch.certificate.AlgorithmIdentifier.forEcPublicKey(new fm.liveswitch.certificate.EcKeyParameters(fm.liveswitch.certificate.NamedCurves.getOidForCurve(getCurve()))));
        // The stored public key bytes are wrapped as an EC point, and the content of its ASN.1
        // encoding is stored as the key bytes.
        publicKeyInfo.setPublicKey((new fm.liveswitch.certificate.EcPoint(getPublicKey())).toAsn1().getContent());
        return publicKeyInfo;
    }

    @Override
    boolean verifySignature(byte[] data, byte[] signature, fm.liveswitch.certificate.AlgorithmIdentifier signatureAlgorithmIdentifier) {

        // make sure we support the requested algorithm
        if ((ListUtil.areEqual(getCurve(), EcdsaCurve.P256) && fm.liveswitch.certificate.AlgorithmIdentifier.oidEqual(signatureAlgorithmIdentifier, fm.liveswitch.certificate.AlgorithmIdentifier.forEcdsaSha256())) ||
            (ListUtil.areEqual(getCurve(), EcdsaCurve.P384) && fm.liveswitch.certificate.AlgorithmIdentifier.oidEqual(signatureAlgorithmIdentifier, fm.liveswitch.certificate.AlgorithmIdentifier.forEcdsaSha384())) ||
            (ListUtil.areEqual(getCurve(), EcdsaCurve.P521) && fm.liveswitch.certificate.AlgorithmIdentifier.oidEqual(signatureAlgorithmIdentifier, fm.liveswitch.certificate.AlgorithmIdentifier.forEcdsaSha512())))
        {
                // A curve and identifier mismatch surfaces as an exception, not as a false result.
                return EcdsaHelper.verify(data, signature, this);
            }
            else
            {
                throw new RuntimeException(new Exception("Unsupported signature algorithm."));
            }
    }

    @Override
    public KeyType getKeyType() {
        return KeyType.Ecdsa;
    }

    @Override
    public boolean hasPrivateKey() {
        // A private key counts only when a public key is also set; private bytes alone give false.
        return hasPublicKey() ? getPrivateKey() != null : false;
    }

    @Override
    public boolean hasPublicKey() {
        return getPublicKey() != null;
    }

    @Override
    CryptoKey getCounterpart() {
        // Generates a fresh key pair on the same curve through EcdsaHelper; nothing is derived
        // from this key's bytes.
        return EcdsaHelper.createKeyPair(getCurve());
    }

    public EcdsaKey() {
    }

    public EcdsaCurve getCurve() {
        return this.curve;
    }


    public byte[] getPrivateKey() {
        return this.privateKey;
    }


    public byte[] getPublicKey() {
        return this.publicKey;
    }


    public void setCurve(EcdsaCurve value) {
        this.curve = value;
    }


    public void setPrivateKey(byte[] value) {
        this.privateKey = value;
    }


    /**
     * Stores the array reference itself, so later changes to the caller's array change this key.
     */
    public void setPublicKey(byte[] value) {
        this.publicKey = value;
    }

}
