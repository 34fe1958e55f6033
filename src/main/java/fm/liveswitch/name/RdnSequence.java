/*
 * Represents a name as an ordered sequence of relative distinguished names, one parsed from each
 * child of the outer sequence. findAttribute searches them in order and returns the first
 * attribute whose OID matches. toAsn1 writes them back in the same order.
 */
package fm.liveswitch.name;

import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Sequence;

import java.util.ArrayList;

public class RdnSequence {

	/**
	 * A null rdns array returns null. Each entry is dereferenced, so it must not be null. Example:
	 * for RDNs [{C}, {CN=a}, {CN=b}], a common-name search returns the CN=a attribute.
	 */
	public AttributeTypeAndValue findAttribute(long[] oid) {
		if (getRdns() != null)
		{
			for (fm.liveswitch.name.RelativeDistinguishedName rdn : getRdns())
			{
				fm.liveswitch.name.AttributeTypeAndValue attr = rdn.findAttribute(oid);
				if (attr != null)
				{
					return attr;
				}
			}
		}
		return null;
	}

	public static fm.liveswitch.name.RdnSequence parse(Asn1Element rdnSequence) {
		Asn1Sequence sequence = ListUtil.<fm.liveswitch.asn1.Asn1Sequence>tryCast(rdnSequence, fm.liveswitch.asn1.Asn1Sequence.class);
		if (sequence == null)
		{
			return null;
		}
		else
		{
			fm.liveswitch.name.RdnSequence sequenceObj = new fm.liveswitch.name.RdnSequence();
			ArrayList<fm.liveswitch.name.RelativeDistinguishedName> rdns = new ArrayList<fm.liveswitch.name.RelativeDistinguishedName>();
			// A child that is not a set becomes a null entry, so the array keeps one entry per
			// child, in order.
			for (Asn1Element rdn : sequence.getChildren())
			{
				rdns.add(fm.liveswitch.name.RelativeDistinguishedName.parse(rdn));
			}
			sequenceObj.setRdns(rdns.toArray(new fm.liveswitch.name.RelativeDistinguishedName[0]));
			return sequenceObj;
		}
	}

    private fm.liveswitch.name.RelativeDistinguishedName[] rdns;
    public fm.liveswitch.name.RelativeDistinguishedName[] getRdns() {
        return rdns;
    }
    public void setRdns(fm.liveswitch.name.RelativeDistinguishedName[] value) {
        rdns = value;
    }

	public RdnSequence()
	{
		
	}
	public RdnSequence(fm.liveswitch.name.RelativeDistinguishedName[] rdns)
	{
		setRdns(rdns);
	}

	public Asn1Element toAsn1() {
		ArrayList<Asn1Element> rdns = new ArrayList<Asn1Element>();
		// rdns must be set here, unlike in findAttribute, which allows a null array; an empty
		// array writes an empty sequence.
		for (fm.liveswitch.name.RelativeDistinguishedName rdn : getRdns())
		{
			rdns.add(rdn.toAsn1());
		}
		return new Asn1Sequence(rdns.toArray(new Asn1Element[0]));
	}
}
