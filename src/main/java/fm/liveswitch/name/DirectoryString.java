/*
 * Extracts text from an element of one of four string types, and writes it back. parse tries
 * printable, UTF-8, BMP and teletex strings in turn, and returns null for any other element.
 * toAsn1 always writes a UTF-8 string. For example, a printable string read by parse is written
 * back as UTF-8.
 */
package fm.liveswitch.name;

import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1BmpString;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1PrintableString;
import fm.liveswitch.asn1.Asn1TeletexString;
import fm.liveswitch.asn1.Asn1Utf8String;

public class DirectoryString {

	public static fm.liveswitch.name.DirectoryString parse(Asn1Element rdn) {
		Asn1PrintableString printableString = ListUtil.<fm.liveswitch.asn1.Asn1PrintableString>tryCast(rdn, fm.liveswitch.asn1.Asn1PrintableString.class);
		if (printableString != null)
		{
			return new fm.liveswitch.name.DirectoryString(printableString.getValue());
		}
		Asn1Utf8String utf8String = ListUtil.<fm.liveswitch.asn1.Asn1Utf8String>tryCast(rdn, fm.liveswitch.asn1.Asn1Utf8String.class);
		if (utf8String != null)
		{
			return new fm.liveswitch.name.DirectoryString(utf8String.getValue());
		}
		Asn1BmpString bmpString = ListUtil.<fm.liveswitch.asn1.Asn1BmpString>tryCast(rdn, fm.liveswitch.asn1.Asn1BmpString.class);
		if (bmpString != null)
		{
			return new fm.liveswitch.name.DirectoryString(bmpString.getValue());
		}
		Asn1TeletexString teletexString = ListUtil.<fm.liveswitch.asn1.Asn1TeletexString>tryCast(rdn, fm.liveswitch.asn1.Asn1TeletexString.class);
		if (teletexString != null)
		{
			return new fm.liveswitch.name.DirectoryString(teletexString.getValue());
		}
		// Non-string elements end here with null, and AttributeTypeAndValue.getName passes that
		// null on to its callers.
		return null;
	}

    private String value;
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }

	public DirectoryString(String value)
	{
		setValue(value);
	}

	public Asn1Element toAsn1() {
		// The original string type is not recorded, so every value is written with the UTF-8 tag.
		return new Asn1Utf8String(getValue());
	}
}
