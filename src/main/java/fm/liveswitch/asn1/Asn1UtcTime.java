/*
 * Holds a date as an ASN.1 UTCTime, written under universal tag 23 as a primitive, definite-length
 * element. getContent formats the date and appends Z, and decodeContent reads the content text
 * back through parseGeneralizedTime into a new instance.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;
import fm.liveswitch.Strings;
import fm.liveswitch.TextUtil;

import java.util.Date;

public class Asn1UtcTime extends Asn1Element {

    private Date value;

    public Asn1UtcTime(Date value) {
        this.setValue(value);
    }

    public Date getValue() {
        return this.value;
    }

    public void setValue(Date value) {
        this.value = value;
    }

    // Two-digit year, as YYMMDDhhmmssZ.
    @Override
    public byte[] getContent() {
        // The trailing Z is appended here rather than by formatDateTime, so the encoded text
        // always ends in Z.
        return TextUtil.getBytes(Strings.concat(Asn1Element.formatDateTime(this.getValue(), 2, 2, 2, 2, 2, 2), "Z"));
    }

    public static Asn1UtcTime decodeContent(byte[] contentBytes) {
        // The whole content array is decoded to text before the date is parsed.
        return new Asn1UtcTime(Asn1Element.parseGeneralizedTime(TextUtil.decode(contentBytes, 0, ArrayLengths.byteLength(contentBytes))));
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(23);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }
}
