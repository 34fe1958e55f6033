/*
 * Holds an ASN.1 GeneralizedTime (universal tag 24). Encoding writes the date as the fourteen
 * digits YYYYMMDDhhmmss plus "Z" through Asn1Element.formatDateTime, and decoding parses that text
 * with Asn1Element.parseGeneralizedTime.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;
import fm.liveswitch.Strings;
import fm.liveswitch.TextUtil;

import java.util.Date;

public class Asn1GeneralizedTime extends Asn1Element {

    private Date value;

    public Asn1GeneralizedTime() {
        // With no argument, the element holds the moment it was constructed.
        this.value = new Date();
    }

    public Date getValue() {
        return this.value;
    }

    public void setValue(Date value) {
        this.value = value;
    }

    @Override
    public byte[] getContent() {
        return TextUtil.getBytes(Strings.concat(Asn1Element.formatDateTime(this.getValue(), 4, 2, 2, 2, 2, 2), "Z"));
    }

    public static Asn1GeneralizedTime decodeContent(byte[] contentBytes) {
        // Malformed text does not fail decoding: parseGeneralizedTime logs it, and the element
        // holds the epoch.
        return new Asn1GeneralizedTime(Asn1Element.parseGeneralizedTime(TextUtil.decode(contentBytes, 0, ArrayLengths.byteLength(contentBytes))));
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(24);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }

    public Asn1GeneralizedTime(Date value) {
        this.setValue(value);
    }
}
