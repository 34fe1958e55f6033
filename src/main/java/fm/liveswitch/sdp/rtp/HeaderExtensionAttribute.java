/*
 * Reads and writes one extmap line. parse splits out the id, the optional direction, the URI and
 * any trailing text, and getAttributeValue rebuilds the same layout, so a parsed line writes back
 * in the same form.
 */
package fm.liveswitch.sdp.rtp;

import fm.liveswitch.ListUtil;
import fm.liveswitch.MediaDirection;
import fm.liveswitch.Strings;
import fm.liveswitch.TryParse;
import fm.liveswitch.sdp.DirectionAttribute;
import fm.liveswitch.sdp.SdpAttribute;
import fm.liveswitch.sdp.SdpAttributeCategory;
import fm.liveswitch.sdp.SdpAttributeType;

// a=extmap:<id>[/<direction>] <URI> [<extension attributes>] (RFC 8285)
public class HeaderExtensionAttribute extends SdpAttribute
{
    private int extensionId;
    private MediaDirection direction;
    private String uri;
    /**
     * Text after the URI, kept as it is; null when there is none, and only parse sets it.
     */
    private String extensionAttributes;

    /**
     * An Unset direction is left out of the line.
     */
    public HeaderExtensionAttribute(int extensionId, MediaDirection direction, String uri)
    {
        super.setAttributeType(SdpAttributeType.HeaderExtensionAttribute);
        this.extensionId = extensionId;
        this.direction = direction;
        this.uri = uri;
        super.setAttributeCategory(SdpAttributeCategory.Special);
    }

    public static HeaderExtensionAttribute parse(String value)
    {
        String[] parts = Strings.split(value, new char[] { ' ' });
        String[] idParts = Strings.split(parts[0], new char[] { '/' });
        MediaDirection direction = MediaDirection.Unset;
        if (idParts.length > 1)
        {
            // Reuses the attribute parser on "a=<suffix>": for "1/sendonly" this yields a
            // DirectionAttribute, while any other word yields another class and throws.
            SdpAttribute attribute = SdpAttribute.parse(Strings.concat("a=", idParts[1]));
            if (!(attribute instanceof DirectionAttribute))
            {
                throw new RuntimeException(new Exception(Strings.concat("Unexpected extmap direction: ", idParts[1])));
            }
            direction = ((DirectionAttribute) attribute).getDirection();
        }
        HeaderExtensionAttribute attribute = new HeaderExtensionAttribute(TryParse.parseInt(idParts[0]), direction, parts[1]);
        // Offset of the character just after the URI, assuming single spaces: for "1/recvonly
        // urn:x vad=on" it is 10 + 1 + 5 = 16, and substring(17) gives "vad=on".
        int end = parts[0].length() + 1 + parts[1].length();
        if (value.length() > end) attribute.extensionAttributes = value.substring(end + 1);
        return attribute;
    }

    public int getExtensionId()
    {
        return extensionId;
    }

    public MediaDirection getDirection()
    {
        return direction;
    }

    public String getUri()
    {
        return uri;
    }

    @Override
    protected String getAttributeValue()
    {
        String id = String.valueOf(getExtensionId());
        // An Unset direction, which parse uses for a bare id, leaves the suffix out; otherwise the
        // suffix is the name of the DirectionAttribute created for the direction.
        if (!ListUtil.areEqual(getDirection(), MediaDirection.Unset)) id = Strings.concat(id, "/", DirectionAttribute.create(getDirection()).getAttributeName());
        String value = Strings.concat(id, " ", getUri());
        return extensionAttributes == null ? value : Strings.concat(value, " ", extensionAttributes);
    }
}
