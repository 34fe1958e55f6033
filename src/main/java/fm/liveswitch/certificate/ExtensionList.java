/*
 * Wraps a sequence of extensions. Each child is parsed with Extension.parse and written back with
 * Extension.toAsn1, in the same order.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Sequence;

import java.util.ArrayList;

public class ExtensionList {
	public static ExtensionList parse(Asn1Element extensionList) {
		Asn1Sequence sequence = ListUtil.<fm.liveswitch.asn1.Asn1Sequence>tryCast(extensionList, fm.liveswitch.asn1.Asn1Sequence.class);
		if (sequence == null)
		{
			return null;
		}
		else
		{
			fm.liveswitch.certificate.ExtensionList sequenceObj = new fm.liveswitch.certificate.ExtensionList();
			ArrayList<Extension> attrs = new ArrayList<Extension>();
			// A child that Extension.parse rejects is stored as a null entry rather than skipped,
			// so the array keeps one entry per child, in source order.
			for (Asn1Element attr : sequence.getChildren())
			{
				attrs.add(Extension.parse(attr));
			}
			sequenceObj.setExtensions(attrs.toArray(new Extension[0]));
			return sequenceObj;
		}
	}

	public Asn1Sequence toAsn1() {
		ArrayList<Asn1Element> extensions = new ArrayList<Asn1Element>();
		// getExtensions must be set before this call; an empty array writes an empty sequence.
		for (fm.liveswitch.certificate.Extension extension : getExtensions())
		{
			extensions.add(extension.toAsn1());
		}
		return new Asn1Sequence(extensions.toArray(new Asn1Element[0]));
	}

    private fm.liveswitch.certificate.Extension[] extensions;
    public fm.liveswitch.certificate.Extension[] getExtensions() {
        return extensions;
    }
    public void setExtensions(fm.liveswitch.certificate.Extension[] value) {
        extensions = value;
    }

	public ExtensionList()
	{
		
	}
}
