/*
 * Round-trips X.509 certificates between BouncyCastle's ASN.1 builders and the library's own
 * certificate model, and checks the library's keys against the JCE. selfSigned builds a DER
 * certificate with BouncyCastle. assertParsesAndRewrites parses it with SignatureBlock and
 * TbsCertificate, compares every field, re-encodes it byte for byte and verifies the signature
 * with a key read from the certificate itself. The other tests sign with library keys and verify
 * with the JCE and the reverse, check that a key refuses another kind of algorithm, and check
 * TlsHelper's conversions into BouncyCastle TLS types.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.certificate.AlgorithmIdentifier;
import fm.liveswitch.certificate.SignatureBlock;
import fm.liveswitch.certificate.SubjectPublicKeyInfo;
import fm.liveswitch.certificate.TbsCertificate;
import fm.liveswitch.name.AttributeOids;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.tls.Certificate;
import org.junit.Test;

public class CryptoCertificateTest {
    /**
     * Fixed payload that every signing test signs and verifies. Both sides use the same bytes, so
     * the platform charset does not affect the result.
     */
    private static final byte[] DATA = "data to sign".getBytes();

    // A self-signed v3 certificate (CN=test, one critical extension) made with BC's ASN.1 classes.
    static byte[] selfSigned(KeyPair pair, String jceAlgorithm, String oid, boolean nullParameters) throws Exception {
        // nullParameters decides whether the algorithm identifier carries an explicit NULL
        // parameter. The RSA test passes true and the ECDSA tests false, and the byte-for-byte
        // rewrite check requires the library to keep whichever form it read. The same object is
        // used inside the TBS part and in the outer sequence.
        org.bouncycastle.asn1.x509.AlgorithmIdentifier algorithm = nullParameters
            ? new org.bouncycastle.asn1.x509.AlgorithmIdentifier(new ASN1ObjectIdentifier(oid), DERNull.INSTANCE)
            : new org.bouncycastle.asn1.x509.AlgorithmIdentifier(new ASN1ObjectIdentifier(oid));
        V3TBSCertificateGenerator generator = new V3TBSCertificateGenerator();
        // Serial 0x1234 is read back as the two bytes 0x12, 0x34.
        generator.setSerialNumber(new ASN1Integer(0x1234));
        generator.setSignature(algorithm);
        generator.setIssuer(new X500Name("CN=test"));
        generator.setSubject(new X500Name("CN=test"));
        // Fixed millisecond timestamps that the parse check compares exactly through
        // getDate().getTime().
        generator.setStartDate(new org.bouncycastle.asn1.x509.Time(new Date(1700000000000L)));
        generator.setEndDate(new org.bouncycastle.asn1.x509.Time(new Date(1800000000000L)));
        generator.setSubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        // One critical basicConstraints extension with the CA flag set. Its OID is checked as
        // 2.5.29.19.
        generator.setExtensions(new Extensions(new org.bouncycastle.asn1.x509.Extension(org.bouncycastle.asn1.x509.Extension.basicConstraints, true, new BasicConstraints(true).getEncoded())));
        TBSCertificate tbs = generator.generateTBSCertificate();
        Signature signer = Signature.getInstance(jceAlgorithm);
        signer.initSign(pair.getPrivate());
        // The signature covers the DER encoding of the TBS part. The outer sequence is then the
        // TBS part, the algorithm and the signature as a bit string.
        signer.update(tbs.getEncoded("DER"));
        return new DERSequence(new ASN1Encodable[] { tbs, algorithm, new DERBitString(signer.sign()) }).getEncoded("DER");
    }

    private static KeyPair jceKeyPair(String algorithm) throws Exception {
        return KeyPairGenerator.getInstance(algorithm).generateKeyPair();
    }

    /**
     * Picks RSA or EC from the key type and rebuilds a JCE public key from the library's own
     * SubjectPublicKeyInfo encoding. This also checks that the JCE accepts what the library
     * writes.
     */
    private static PublicKey toJce(CryptoKey key) throws Exception {
        String algorithm = key.getKeyType() == KeyType.Rsa ? "RSA" : "EC";
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(key.getPublicKeyInfo().toAsn1().getEncodedBytes()));
    }

    private static void assertParsesAndRewrites(byte[] der, long[] keyOid, AlgorithmIdentifier signatureAlgorithm) {
        SignatureBlock block = SignatureBlock.parse(Asn1Element.decodeBytes(der));
        TbsCertificate tbs = block.getKeyInfo();
        assertEquals(TbsCertificate.version3(), tbs.getVersion());
        assertArrayEquals(new byte[] { 0x12, 0x34 }, tbs.getSerialNumber());
        assertEquals("test", tbs.getIssuer().findAttribute(AttributeOids.commonNameOid()).getNameString());
        assertEquals("test", tbs.getSubject().findAttribute(AttributeOids.commonNameOid()).getNameString());
        assertEquals(1700000000000L, tbs.getValidity().getNotBefore().getDate().getTime());
        assertEquals(1800000000000L, tbs.getValidity().getNotAfter().getDate().getTime());
        assertTrue(tbs.getExtensions().getExtensions()[0].isCritical());
        assertArrayEquals(new long[] { 2, 5, 29, 19 }, tbs.getExtensions().getExtensions()[0].getExtensionId());
        assertArrayEquals(keyOid, tbs.getSubjectPublicKeyInfo().getAlgorithm().getOid());
        assertTrue(AlgorithmIdentifier.fullyEqual(signatureAlgorithm, block.getAlgorithm()));
        // Re-encoding must reproduce the input exactly, so any field that is dropped or encoded
        // differently fails here.
        assertArrayEquals(der, block.toAsn1().getEncodedBytes());
        // The certificate's own key (read back through CryptoKey) checks its signature.
        CryptoKey key = CryptoKey.fromCertificate(tbs.getSubjectPublicKeyInfo());
        assertTrue(key.hasPublicKey());
        assertFalse(key.hasPrivateKey());
        // The signature is checked over the library's re-encoded TBS bytes, which matches the
        // signed bytes only because the rewrite above is exact.
        assertTrue(key.verifySignature(tbs.getEncoded().getEncodedBytes(), block.getSignatureValue(), block.getAlgorithm()));
    }

    @Test
    public void parsesAndRewritesEcdsaCertificate() throws Exception {
        byte[] der = selfSigned(jceKeyPair("EC"), "SHA256withECDSA", "1.2.840.10045.4.3.2", false);
        assertParsesAndRewrites(der, new long[] { 1, 2, 840, 10045, 2, 1 }, AlgorithmIdentifier.forEcdsaSha256());
    }

    @Test
    public void parsesAndRewritesRsaCertificate() throws Exception {
        byte[] der = selfSigned(jceKeyPair("RSA"), "SHA256withRSA", "1.2.840.113549.1.1.11", true);
        assertParsesAndRewrites(der, new long[] { 1, 2, 840, 113549, 1, 1, 1 }, AlgorithmIdentifier.forSha256WithRsa());
    }

    @Test
    public void uniqueIdsAndExtensionsAllWrittenAndReadBack() throws Exception {
        byte[] der = selfSigned(jceKeyPair("EC"), "SHA256withECDSA", "1.2.840.10045.4.3.2", false);
        TbsCertificate tbs = SignatureBlock.parse(Asn1Element.decodeBytes(der)).getKeyInfo();
        tbs.setIssuerUniqueId(new byte[] { 1, 2 });
        tbs.setSubjectUniqueId(new byte[] { 3 });
        byte[] written = tbs.toAsn1().getEncodedBytes();
        TBSCertificate bc = TBSCertificate.getInstance(written);
        assertArrayEquals(new byte[] { 1, 2 }, bc.getIssuerUniqueId().getBytes());
        assertArrayEquals(new byte[] { 3 }, bc.getSubjectUniqueId().getBytes());
        assertNotNull(bc.getExtensions());
        TbsCertificate read = TbsCertificate.parse(Asn1Element.decodeBytes(written));
        assertArrayEquals(new byte[] { 1, 2 }, read.getIssuerUniqueId());
        assertArrayEquals(new byte[] { 3 }, read.getSubjectUniqueId());
        assertTrue(read.getExtensions().getExtensions()[0].isCritical());
    }

    @Test
    public void keysOfEachTypeSignAndVerifyBothWaysWithTheJce() throws Exception {
        // For each key type, a library key signs and verifies DATA and rejects other data, and the
        // JCE must accept its signature. A fresh JCE key pair then signs, and the library verifies
        // using only the parsed public key. The algorithm comes from getCurveParameters, and RSA
        // is checked with SHA1withRSA.
        for (KeyType keyType : KeyType.values()) {
            CryptoKey key = CryptoKey.create(keyType);
            assertEquals(keyType, key.getKeyType());
            assertTrue(key.hasPrivateKey());
            AlgorithmIdentifier algorithm = key.getCurveParameters();
            String jceAlgorithm = keyType == KeyType.Rsa ? "SHA1withRSA" : "SHA256withECDSA";
            byte[] signature = key.signData(DATA, algorithm);
            assertTrue(key.verifySignature(DATA, signature, algorithm));
            assertFalse(key.verifySignature("other data".getBytes(), signature, algorithm));
            Signature jce = Signature.getInstance(jceAlgorithm);
            jce.initVerify(toJce(key));
            jce.update(DATA);
            assertTrue(jce.verify(signature));

            KeyPair pair = jceKeyPair(keyType == KeyType.Rsa ? "RSA" : "EC");
            // The same Signature object is re-initialised for signing with the JCE pair's private
            // key, so this half does not depend on the library key.
            jce.initSign(pair.getPrivate());
            jce.update(DATA);
            CryptoKey publicKey = CryptoKey.fromCertificate(SubjectPublicKeyInfo.parse(Asn1Element.decodeBytes(pair.getPublic().getEncoded())));
            assertTrue(publicKey.verifySignature(DATA, jce.sign(), algorithm));
        }
        // Covers the paths outside the type loop: a 1024-bit RSA key signing with SHA-256, and a
        // P-384 ECDSA key signing and verifying with SHA-384.
        RsaPrivateKey rsa = RsaHelper.createKeyPair(1024);
        assertEquals(1024, rsa.getKeySize());
        Signature sha256 = Signature.getInstance("SHA256withRSA");
        sha256.initVerify(toJce(rsa));
        sha256.update(DATA);
        assertTrue(sha256.verify(rsa.signData(DATA, AlgorithmIdentifier.forSha256WithRsa())));
        EcdsaKey p384 = EcdsaHelper.createKeyPair(EcdsaCurve.P384);
        assertTrue(p384.verifySignature(DATA, p384.signData(DATA, AlgorithmIdentifier.forEcdsaSha384()), AlgorithmIdentifier.forEcdsaSha384()));
    }

    @Test(expected = RuntimeException.class)
    public void keyRejectsSignatureAlgorithmOfAnotherKind() {
        // An ECDSA key given an RSA signature algorithm must throw rather than sign.
        CryptoKey.create(KeyType.Ecdsa).signData(DATA, AlgorithmIdentifier.forSha256WithRsa());
    }

    @Test
    public void tlsHelperTurnsCertificateAndKeysIntoBouncyCastleTypes() throws Exception {
        EcdsaKey ecdsa = (EcdsaKey) CryptoKey.create(KeyType.Ecdsa);
        byte[] der = selfSigned(jceKeyPair("EC"), "SHA256withECDSA", "1.2.840.10045.4.3.2", false);
        // The certificate bytes and the key come from different pairs, which is enough because
        // only the conversions are checked.
        CertificateInfo info = new CertificateInfo(der, ecdsa);
        Certificate certificate = TlsHelper.toCertificate(info);
        assertEquals(1, certificate.getLength());
        assertArrayEquals(der, certificate.getCertificateAt(0).getEncoded());
        ECPrivateKeyParameters ec = (ECPrivateKeyParameters) TlsHelper.getEcdsaKey(info);
        // Recomputes the public point as G times the converted private scalar and compares its X
        // coordinate with the first 32 bytes of the library key's public key. This proves the
        // private value survived the conversion.
        assertEquals(new BigInteger(1, ArrayUtil.subArray(ecdsa.getPublicKey(), 0, 32)), ec.getParameters().getG().multiply(ec.getD()).normalize().getAffineXCoord().toBigInteger());
        // An info holding an ECDSA key yields no RSA key.
        assertNull(TlsHelper.getRsaKey(info));

        RsaPrivateKey rsa = RsaHelper.createKeyPair(1024);
        RSAPrivateCrtKeyParameters rsaParameters = (RSAPrivateCrtKeyParameters) TlsHelper.getRsaKey(new CertificateInfo(der, rsa));
        assertEquals(new BigInteger(1, rsa.getModulus()), rsaParameters.getModulus());
        // The converted RSA parameters must match the library modulus, and p times q must equal
        // it.
        assertEquals(rsaParameters.getModulus(), rsaParameters.getP().multiply(rsaParameters.getQ()));
        // Pins the numeric identifiers TlsHelper maps these two cipher suite values to.
        assertEquals(49195, TlsHelper.getCipherSuiteId(CipherSuite.EcdheEcdsaAes128GcmSha256));
        assertEquals(47, TlsHelper.getCipherSuiteId(CipherSuite.RsaAes128Sha));
    }
}
