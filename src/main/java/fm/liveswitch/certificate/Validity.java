/*
 * Pairs the not-before and not-after times of a certificate validity period. parse reads them from
 * the first two children of a sequence through Time.parse, and toAsn1 writes them back in the same
 * order.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Sequence;

public class Validity {
	/**
     * Initializes a new instance.
     */
	public Validity() {
	}
	
	private Time notBefore;

	public Time getNotBefore() {
		return notBefore;
	}

	public void setNotBefore(Time value) {
		notBefore = value;
	}
	
	private Time notAfter;

	public Time getNotAfter() {
		return notAfter;
	}

	public void setNotAfter(Time value) {
		notAfter = value;
	}
	
	/**
     * Loads an instance from an ASN.1 element.
     * 
     * @param asn1
     *            The ASN.1 element.
     * @return The instance.
     */
	public static Validity parse(Asn1Element asn1) {
		Asn1Sequence asn1sequence = ListUtil.tryCast(asn1, Asn1Sequence.class);
		if (asn1sequence == null) {
			return null;
		}
		// Fewer than two children yields null, and extra ones are ignored. A child that is neither
		// time type leaves its field null.
		if (ArrayLengths.objectLength(asn1sequence.getChildren()) < 2) {
			return null;
		}
		
		Validity validity = new Validity();
		validity.setNotBefore(Time.parse(asn1sequence.getChildren()[0]));
		validity.setNotAfter(Time.parse(asn1sequence.getChildren()[1]));
		return validity;
	}

	public Asn1Sequence toAsn1() {
		// Both times must be set first; a null one throws NullPointerException here.
		return new Asn1Sequence(new Asn1Element[] {
			getNotBefore().toAsn1(),
			getNotAfter().toAsn1()
		});
	}
}
