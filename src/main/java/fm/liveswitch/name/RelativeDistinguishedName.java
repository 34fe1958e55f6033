/*
 * Holds the attributes of one set-valued name component. parse accepts only a set and parses each
 * child as an AttributeTypeAndValue. findAttribute returns the first attribute whose OID matches
 * by value. toAsn1 writes the attributes into a set in array order.
 */
package fm.liveswitch.name;

import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Set;

import java.util.ArrayList;

public class RelativeDistinguishedName {
	public static fm.liveswitch.name.RelativeDistinguishedName parse(Asn1Element rdn) {
		Asn1Set set = ListUtil.<fm.liveswitch.asn1.Asn1Set>tryCast(rdn, fm.liveswitch.asn1.Asn1Set.class);
		if (set == null)
		{
			return null;
		}
		else
		{
			fm.liveswitch.name.RelativeDistinguishedName setObj = new fm.liveswitch.name.RelativeDistinguishedName();
			ArrayList<fm.liveswitch.name.AttributeTypeAndValue> attrs = new ArrayList<fm.liveswitch.name.AttributeTypeAndValue>();
			// A child that is not a sequence with at least two elements becomes a null entry, so
			// the array keeps one entry per child.
			for (Asn1Element attr : set.getChildren())
			{
				attrs.add(fm.liveswitch.name.AttributeTypeAndValue.parse(attr));
			}
			setObj.setAttributes(attrs.toArray(new fm.liveswitch.name.AttributeTypeAndValue[0]));
			return setObj;
		}
	}

	public AttributeTypeAndValue findAttribute(long[] oid) {
		if (getAttributes() != null)
		{
			for (fm.liveswitch.name.AttributeTypeAndValue attribute : getAttributes())
			{
				// Each entry is dereferenced, so none may be null while searching. With duplicate
				// OIDs, the first match in array order wins.
				if (fm.liveswitch.name.AttributeOids.oidEquals(oid, attribute.getOid()))
				{
					return attribute;
				}
			}
		}
		return null;
	}

    private fm.liveswitch.name.AttributeTypeAndValue[] attributes;
    public fm.liveswitch.name.AttributeTypeAndValue[] getAttributes() {
        return attributes;
    }
    public void setAttributes(fm.liveswitch.name.AttributeTypeAndValue[] value) {
        attributes = value;
    }

	public RelativeDistinguishedName()
	{
		
	}
	public RelativeDistinguishedName(fm.liveswitch.name.AttributeTypeAndValue[] attributes)
	{
		setAttributes(attributes);
	}

	public Asn1Set toAsn1() {
		ArrayList<Asn1Element> children = new ArrayList<Asn1Element>();
		// attributes must be non-null here, unlike in findAttribute, which allows a null array.
		for (fm.liveswitch.name.AttributeTypeAndValue attribute : getAttributes())
		{
			children.add(attribute.toAsn1());
		}
		return new Asn1Set(children.toArray(new Asn1Element[0]));
	}
}
