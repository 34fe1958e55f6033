/*
 * Parses and rebuilds the to-be-signed part of an X.509 certificate. parse walks the sequence with
 * a running index. It reads an optional explicitly tagged version, then the serial number,
 * signature algorithm, issuer, validity, subject and public key info, handing each to its own
 * type's parse. Trailing tagged elements then give the unique identifiers and the extensions.
 * toAsn1 checks that the version allows the optional parts present and emits the elements in the
 * same order with the same tags. The parsed element is kept as encoded, but toAsn1 does not use
 * it.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.ListUtil;
import fm.liveswitch.Log;
import fm.liveswitch.asn1.Asn1BitString;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1ExplicitTagged;
import fm.liveswitch.asn1.Asn1ImplicitTagged;
import fm.liveswitch.asn1.Asn1Integer;
import fm.liveswitch.asn1.Asn1Sequence;
import fm.liveswitch.asn1.Asn1Tagged;
import fm.liveswitch.name.RdnSequence;

import java.util.ArrayList;

public class TbsCertificate {
	/**
     * Initializes a new instance.
     */
	public TbsCertificate() {
	}
	
	/**
	 * Set only by parse, so an instance built through the setters returns null here.
	 */
	private Asn1Element encoded;
	
	private void setEncoded(Asn1Element value) {
		encoded = value;
	}
	
	public Asn1Element getEncoded() {
		return encoded;
	}
	
	private int version;

	public void setVersion(int value) {
		version = value;
	}

	public int getVersion() {
		return version;
	}
	
	/**
	 * Only parse sets this flag, so a new instance has it false and toAsn1 writes an explicit
	 * version for it.
	 */
	private boolean defaultVersion;
	
	private void setDefaultVersion(boolean value) {
		defaultVersion = value;
	}
	
	public boolean isDefaultVersion() {
		return defaultVersion;
	}
	
	private byte[] serialNumber;

	public byte[] getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(byte[] value) {
		serialNumber = value;
	}
	
	private AlgorithmIdentifier signature;

	public AlgorithmIdentifier getSignature() {
		return signature;
	}

	public void setSignature(AlgorithmIdentifier value) {
		signature = value;
	}
	
	private RdnSequence issuer;

	public RdnSequence getIssuer() {
		return issuer;
	}

	public void setIssuer(RdnSequence value) {
		issuer = value;
	}
	
	private Validity validity;

	public Validity getValidity() {
		return validity;
	}

	public void setValidity(Validity value) {
		validity = value;
	}
	
	private RdnSequence subject;

	public RdnSequence getSubject() {
		return subject;
	}

	public void setSubject(RdnSequence value) {
		subject = value;
	}

	private SubjectPublicKeyInfo subjectPublicKeyInfo;

	public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
		return subjectPublicKeyInfo;
	}

	public void setSubjectPublicKeyInfo(SubjectPublicKeyInfo value) {
		subjectPublicKeyInfo = value;
	}
	
	private byte[] issuerUniqueId;
	
	public byte[] getIssuerUniqueId() {
		return issuerUniqueId;
	}
	
	public void setIssuerUniqueId(byte[] value) {
		issuerUniqueId = value;
	}
	
	private byte[] subjectUniqueId;
	
	public byte[] getSubjectUniqueId() {
		return subjectUniqueId;
	}
	
	public void setSubjectUniqueId(byte[] value) {
		subjectUniqueId = value;
	}
	
	private ExtensionList extensions;
	
	public ExtensionList getExtensions() {
		return extensions;
	}
	
	public void setExtensions(ExtensionList value) {
		extensions = value;
	}
	
	/**
     * Loads an instance from an ASN.1 element.
     * 
     * @param asn1
     *            The ASN.1 element.
     * @return The instance.
     */
	public static TbsCertificate parse(Asn1Element asn1) {
		Asn1Sequence asn1sequence = ListUtil.tryCast(asn1, Asn1Sequence.class);
		if (asn1sequence == null) {
			return null;
		}
		// Six is the element count without a version: serial number, signature, issuer, validity,
		// subject and public key info.
		if (ArrayLengths.objectLength(asn1sequence.getChildren()) < 6) {
			return null;
		}

		TbsCertificate tbsCertificate = new TbsCertificate();
		int i = 0;
		// An explicit version is present only when a tagged element precedes the serial number.
		if (!(asn1sequence.getChildren()[0] instanceof Asn1Tagged && asn1sequence.getChildren()[1] instanceof Asn1Integer)) {
			// With no version element, version stays at its default of zero and the index stays at
			// zero, so the serial number is read from the first child.
			tbsCertificate.setDefaultVersion(true);
		} else {
			ChunkLength outTagNumber = new ChunkLength(-1);
			Asn1Element versionElement = Asn1Tagged.unwrap(asn1sequence.getChildren()[i++], outTagNumber);
			outTagNumber.getValue();
			// The stored number is the encoded version value, where 0 means v1 and 2 means v3, as
			// version2 and version3 reflect.
			tbsCertificate.setVersion((int)((Asn1Integer)versionElement).getValue());
		}
		tbsCertificate.setSerialNumber(((Asn1Integer)asn1sequence.getChildren()[i++]).getValueBytes());
		tbsCertificate.setSignature(AlgorithmIdentifier.parse(asn1sequence.getChildren()[i++]));
		tbsCertificate.setIssuer(RdnSequence.parse(asn1sequence.getChildren()[i++]));
		tbsCertificate.setValidity(Validity.parse(asn1sequence.getChildren()[i++]));
		tbsCertificate.setSubject(RdnSequence.parse(asn1sequence.getChildren()[i++]));
		tbsCertificate.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.parse(asn1sequence.getChildren()[i++]));
		// Trailing elements are unwrapped by tag: tags 1 and 2 hold the unique identifiers and tag
		// 3 holds the extension list; any other tag is skipped.
		while (ArrayLengths.objectLength(asn1sequence.getChildren()) > i) {
			ChunkLength outTagNumber = new ChunkLength(-1);
			Asn1Element extensionElement = Asn1Tagged.unwrap(asn1sequence.getChildren()[i++], outTagNumber);
			
			int tagNumber = outTagNumber.getValue();
			if (tagNumber == 1) {
				// The unique identifiers are implicitly tagged, so the unwrapped element's content
				// is decoded again as a bit string to recover the bytes.
				tbsCertificate.setIssuerUniqueId(Asn1BitString.decodeContent(extensionElement.getContent()).getValueBytes());
			} else if (tagNumber == 2) {
				tbsCertificate.setSubjectUniqueId(Asn1BitString.decodeContent(extensionElement.getContent()).getValueBytes());
			} else if (tagNumber == 3) {
				tbsCertificate.setExtensions(ExtensionList.parse(extensionElement));
			}
		}
		tbsCertificate.setEncoded(asn1);
		return tbsCertificate;
	}
	
	/**
	 * Encoded value for v2; X.509 counts versions from zero, so v3 is 2.
	 */
	public static int version2() {
		return 1;
	}
	
	public static int version3() {
		return 2;
	}
	
	public Asn1Sequence toAsn1() {
		// These checks run only when an explicit version is written. Example: version 1 with
		// extensions set passes the first check but fails the second, which logs an error and
		// returns null.
		if (!isDefaultVersion()) {
			if ((getIssuerUniqueId() != null || getSubjectUniqueId() != null) && getVersion() < version2()) {
				Log.error("Version must be at least v2 if IssuerUniqueId or SubjectUniqueId are not null.");
				return null;
			}
			if (getExtensions() != null && getVersion() < version3()) {
				Log.error("Version must be at least v3 if Extensions is not null.");
				return null;
			}
		}
		ArrayList<Asn1Element> asn1elements = new ArrayList<Asn1Element>();
		if (!isDefaultVersion()) {
			// The version goes under explicit tag 0, matching how parse unwraps the first child.
			asn1elements.add( Asn1ExplicitTagged.wrap(0, new Asn1Integer(getVersion())));
		}
		asn1elements.add(new Asn1Integer(getSerialNumber()));
		asn1elements.add(getSignature().toAsn1());
		asn1elements.add(getIssuer().toAsn1());
		asn1elements.add(getValidity().toAsn1());
		asn1elements.add(getSubject().toAsn1());
		asn1elements.add(getSubjectPublicKeyInfo().toAsn1());
		if (getIssuerUniqueId() != null) {
			// Tags 1 and 2 are implicit and tag 3 is explicit, mirroring the decoding in parse.
			asn1elements.add(Asn1ImplicitTagged.wrap(1, new Asn1BitString(getIssuerUniqueId())));
		}
		if (getSubjectUniqueId() != null) {
			asn1elements.add(Asn1ImplicitTagged.wrap(2, new Asn1BitString(getSubjectUniqueId())));
		}
		if (getExtensions() != null) {
			asn1elements.add(Asn1ExplicitTagged.wrap(3, getExtensions().toAsn1()));
		}
		return new Asn1Sequence( asn1elements.toArray(new Asn1Element[0]) );
	}
}
