/*
 * Models subject public key info: an algorithm identifier followed by the public key as a bit
 * string. parse hands the first child to AlgorithmIdentifier.parse and takes the raw bytes of the
 * second. toAsn1 rebuilds the two-element sequence in the same order.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1BitString;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Sequence;

public class SubjectPublicKeyInfo {
	/**
     * Initializes a new instance.
     */
	public SubjectPublicKeyInfo() {
	}
	
	private AlgorithmIdentifier algorithm;

	public AlgorithmIdentifier getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(AlgorithmIdentifier value) {
		algorithm = value;
	}
	
	private byte[] publicKey;

	public byte[] getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(byte[] value) {
		publicKey = value;
	}

	/**
     * Loads an instance from an ASN.1 element.
     * 
     * @param asn1
     *            The ASN.1 element.
     * @return The instance.
     */
	public static SubjectPublicKeyInfo parse(Asn1Element asn1) {
		Asn1Sequence asn1sequence = ListUtil.tryCast(asn1, Asn1Sequence.class);
		if (asn1sequence == null) {
			return null;
		}
		// Fewer than two children yields null, and extra children are ignored. The second child is
		// cast to a bit string, so any other type throws ClassCastException.
		if (ArrayLengths.objectLength(asn1sequence.getChildren()) < 2) {
			return null;
		}

		SubjectPublicKeyInfo subjectPublicKeyInfo = new SubjectPublicKeyInfo();
		subjectPublicKeyInfo.setAlgorithm(AlgorithmIdentifier.parse(asn1sequence.getChildren()[0]));
		Asn1BitString publicKey = (Asn1BitString)asn1sequence.getChildren()[1];
		subjectPublicKeyInfo.setPublicKey(publicKey.getValueBytes());
		return subjectPublicKeyInfo;
	}

	public Asn1Sequence toAsn1() {
		// The algorithm must be set first; a null one throws NullPointerException here.
		return new Asn1Sequence( new Asn1Element[] {
			getAlgorithm().toAsn1(), 
			new Asn1BitString(getPublicKey())
		});
	}
}
