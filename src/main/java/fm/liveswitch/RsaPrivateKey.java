/*
 * Holds an RSA key as raw big-integer byte arrays (modulus, exponents, primes and CRT values) and
 * signs or verifies through RsaHelper according to the algorithm OID. fromDer and fromAsn1 build a
 * key from a DER sequence, taking either the full private form or a two-integer public form, and
 * pad most values to even length. getPublicKeyInfo goes the other way, wrapping the modulus and
 * public exponent into a SubjectPublicKeyInfo. hasPublicKey and hasPrivateKey report which fields
 * are set.
 */
package fm.liveswitch;

import fm.liveswitch.asn1.Asn1Constructed;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Sequence;
import fm.liveswitch.certificate.AlgorithmIdentifier;
import fm.liveswitch.certificate.EcdsaSignatureValue;
import fm.liveswitch.certificate.SubjectPublicKeyInfo;

public class RsaPrivateKey extends CryptoKey {
	/**
	 * Picks the signer by algorithm OID: forSha1WithRsa goes to signSha1 and forSha256WithRsa
	 * to signSha256. Any other OID throws instead of returning null.
	 */
	@Override
	byte[] signData(byte[] data, AlgorithmIdentifier algorithm) {
		if (AlgorithmIdentifier.oidEqual(algorithm, AlgorithmIdentifier.forSha1WithRsa())) {
			return RsaHelper.signSha1(data, this);
		}

		if (AlgorithmIdentifier.oidEqual(algorithm, AlgorithmIdentifier.forSha256WithRsa())) {
			return RsaHelper.signSha256(data, this);
		}

		throw new RuntimeException(new Exception("Unsupported signature algorithm."));
	}

	/**
	 * Uses the same OID dispatch as signData, so any algorithm accepted for signing is also
	 * accepted for verifying; other OIDs throw rather than return false.
	 */
	@Override
	boolean verifySignature(byte[] data, byte[] signature, AlgorithmIdentifier algorithm) {
		if (AlgorithmIdentifier.oidEqual(algorithm, AlgorithmIdentifier.forSha1WithRsa())) {
			return RsaHelper.verifySha1(data, signature, this);
		}

		if (AlgorithmIdentifier.oidEqual(algorithm, AlgorithmIdentifier.forSha256WithRsa())) {
			return RsaHelper.verifySha256(data, signature, this);
		}

		throw new RuntimeException(new Exception("Unsupported signature algorithm."));
	}

	@Override
	SubjectPublicKeyInfo getPublicKeyInfo() {
		// The algorithm is rsaEncryption, while the key bits are the DER encoding of a two-integer
		// structure built with EcdsaSignatureValue, modulus first and public exponent second.
		SubjectPublicKeyInfo publicKeyInfo = new SubjectPublicKeyInfo();
		publicKeyInfo.setAlgorithm(AlgorithmIdentifier.forRsaEncryption());

		EcdsaSignatureValue signatureValue = new EcdsaSignatureValue(getModulus(), getPublicExponent());
		Asn1Element asn1 = signatureValue.toAsn1();
		publicKeyInfo.setPublicKey(asn1.getEncodedBytes());
		return publicKeyInfo;
	}

	// Prepends a zero byte to values of odd length.
	private static byte[] padToEven(byte[] value) {
		// A 3-byte value becomes 4 bytes with the original in positions 1 to 3; even-length input
		// is returned as the same array, not a copy.
		if (ArrayLengths.byteLength(value) % 2 != 0) {
			byte[] padded = new byte[ArrayLengths.byteLength(value) + 1];
			ArrayUtil.copy(value, 0, padded, 1, ArrayLengths.byteLength(value));
			return padded;
		} else {
			return value;
		}
	}

	public static RsaPrivateKey fromDer(byte[] derBytes) {
		return fromAsn1(DataBuffer.wrapBytes(derBytes));
	}

	public static RsaPrivateKey fromAsn1(DataBuffer derBuffer) {
		// Anything that does not decode to a sequence falls through to null.
		Asn1Constructed asn1 = (Asn1Sequence)ListUtil.tryCast(Asn1Element.decode(derBuffer), Asn1Sequence.class);
		if (asn1 != null) {
			// at least eight components: full private key; at least two: modulus and public exponent only
			if (ArrayLengths.objectLength(asn1.getChildren()) >= 8) {
				fm.liveswitch.certificate.RsaPrivateKey rsaPrivateKey = fm.liveswitch.certificate.RsaPrivateKey.parse(asn1);
				if (rsaPrivateKey != null) {
					RsaPrivateKey privateKey = new RsaPrivateKey();
					privateKey.setModulus(padToEven(rsaPrivateKey.getModulus()));
					// The public exponent is stored as parsed, without even-length padding, unlike
					// every other field here.
					privateKey.setPublicExponent(rsaPrivateKey.getPublicExponent());
					privateKey.setPrivateExponent(padToEven(rsaPrivateKey.getPrivateExponent()));
					privateKey.setPrime1(padToEven(rsaPrivateKey.getPrime1()));
					privateKey.setPrime2(padToEven(rsaPrivateKey.getPrime2()));
					privateKey.setExponent1(padToEven(rsaPrivateKey.getExponent1()));
					privateKey.setExponent2(padToEven(rsaPrivateKey.getExponent2()));
					privateKey.setCoefficient(padToEven(rsaPrivateKey.getCoefficient()));
					return privateKey;
				}
			} else if (ArrayLengths.objectLength(asn1.getChildren()) >= 2) {
				// With two to seven children the sequence is read as a pair of integers: the first
				// becomes the modulus and the second the public exponent. The result has a public
				// key, but hasPrivateKey is false.
				EcdsaSignatureValue ecdsaSignature = EcdsaSignatureValue.parse(asn1);
				if (ecdsaSignature != null) {
					RsaPrivateKey privateKey = new RsaPrivateKey();
					privateKey.setModulus(padToEven(ecdsaSignature.getRValue()));
					privateKey.setPublicExponent(ecdsaSignature.getSValue());
					return privateKey;
				}
			}
		}

		return null;
	}

	// #region Fields

	private byte[] modulus;

	private byte[] publicExponent;

	private byte[] privateExponent;

	private byte[] prime1;

	private byte[] prime2;

	private byte[] exponent1;

	private byte[] exponent2;

	private byte[] coefficient;

	// #endregion

	// #region Overridden properties

	@Override
	AlgorithmIdentifier getCurveParameters() {
		return AlgorithmIdentifier.forSha1WithRsa();
	}

	@Override
	public KeyType getKeyType() {
		return KeyType.Rsa;
	}

	@Override
	public boolean hasPrivateKey() {
		// A private key counts only when the public part is present too and all six private fields
		// are set.
		return hasPublicKey() && getPrivateExponent() != null && getPrime1() != null && getPrime2() != null && getExponent1() != null && getExponent2() != null && getCoefficient() != null;
	}

	@Override
	public boolean hasPublicKey() {
		return getModulus() != null && getPublicExponent() != null;
	}

	@Override
	CryptoKey getCounterpart() {
		// Delegates to RsaHelper.createKeyPair with this key's size in bits; nothing from this key
		// but its size is passed.
		return RsaHelper.createKeyPair(getKeySize());
	}

	// #endregion

	// #region Public properties

	public byte[] getCoefficient() {
		return coefficient;
	}

	public byte[] getExponent1() {
		return exponent1;
	}

	public byte[] getExponent2() {
		return exponent2;
	}

	public byte[] getModulus() {
		return modulus;
	}

	public byte[] getPrime1() {
		return prime1;
	}

	public byte[] getPrime2() {
		return prime2;
	}

	public byte[] getPrivateExponent() {
		return privateExponent;
	}

	public byte[] getPublicExponent() {
		return publicExponent;
	}

	public int getKeySize() {
		// Counts the modulus bytes, including any padding zero byte, and multiplies by 8; a
		// 256-byte modulus gives 2048.
		return ArrayLengths.byteLength(getModulus()) * Byte.SIZE;
	}

	// #endregion

	// #region Methods

	public void setCoefficient(byte[] value) {
		coefficient = value;
	}

	public void setExponent1(byte[] value) {
		exponent1 = value;
	}

	public void setExponent2(byte[] value) {
		exponent2 = value;
	}

	public void setModulus(byte[] value) {
		modulus = value;
	}

	public void setPrime1(byte[] value) {
		prime1 = value;
	}

	public void setPrime2(byte[] value) {
		prime2 = value;
	}

	public void setPrivateExponent(byte[] value) {
		privateExponent = value;
	}

	public void setPublicExponent(byte[] value) {
		publicExponent = value;
	}

	// #endregion
}
