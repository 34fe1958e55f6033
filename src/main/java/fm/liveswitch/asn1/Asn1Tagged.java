package fm.liveswitch.asn1;

import fm.liveswitch.ChunkLength;
import fm.liveswitch.ListUtil;

/**
 * A decoded context, application or private class element.
 */
public class Asn1Tagged extends Asn1Unknown {

    protected Asn1Tagged(int tagNumber, int tagClass, boolean isConstructed, boolean isIndefinite, byte[] content) {
        super(tagNumber, tagClass, isConstructed, isIndefinite, content);
    }

    /**
     * Gives the tag number and the element inside an explicit (constructed) tag. An implicit
     * (primitive) tag does not say what it wraps, so that element comes back as it is. Anything
     * not tagged gives null and leaves tagNumber unchanged.
     */
    public static Asn1Element unwrap(Asn1Element element, ChunkLength tagNumber) {
        Asn1Tagged tagged = ListUtil.tryCast(element, Asn1Tagged.class);
        if (tagged == null) {
            return null;
        }
        tagNumber.set(tagged.getTagNumber());
        return tagged.isConstructed() ? Asn1Element.decodeBytes(tagged.getContent()) : tagged;
    }
}
