/*
 * Represents an SDP group attribute as a semantics keyword followed by space-separated media IDs.
 * parse splits the text on spaces, maps the first token to a semantics value and keeps the
 * remaining tokens as mids. getAttributeValue rebuilds the text in the same order.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.Strings;
import fm.liveswitch.ListUtil;
import fm.liveswitch.ArrayLengths;

public class SdpGroupAttribute extends SdpAttribute {
    public SdpGroupAttribute(SdpGroupSemantics groupType, String[] mids) {
        setGroupType(groupType);
        setMids(mids);

        super.setAttributeType(SdpAttributeType.GroupAttribute);
        super.setAttributeCategory(SdpAttributeCategory.Normal);
    }

    private SdpGroupSemantics groupType;
    public SdpGroupSemantics getGroupType() {
        return groupType;
    }
    private void setGroupType(SdpGroupSemantics value) {
        groupType = value;
    }

    private String[] mids;
    /**
     * Returns the stored array itself, so changes the caller makes to it appear in later output.
     */
    public String[] getMids() {
        return mids;
    }
    private void setMids(String[] value) {
        mids = value;
    }

    @Override
    protected String getAttributeValue() {
        String strValue = "";

        // Unknown matches none of these branches and writes no keyword, so its value begins with
        // the space before the first mid, e.g. " a b".
        if (ListUtil.areEqual(getGroupType(), SdpGroupSemantics.Bundling)) {
            strValue = "BUNDLE";
        }
        else if (ListUtil.areEqual(getGroupType(), SdpGroupSemantics.FlowIdentification)) {
            strValue = "FID";
        }
        else if (ListUtil.areEqual(getGroupType(), SdpGroupSemantics.LipSynchronization)) {
            strValue = "LS";
        }

        // Each mid is prefixed with one space, so Bundling with {"0","1"} gives "BUNDLE 0 1".
        for (String mid : getMids()) {
            strValue = Strings.concat(strValue, " ", mid);
        }

        return strValue;
    }

    public static SdpGroupAttribute parse(String value) {
        SdpGroupSemantics groupType = SdpGroupSemantics.LipSynchronization;
        String[] mids = null;
        String[] parts = Strings.split(value, new char[]{' '});
        // One slot fewer than there are tokens, since the first token is the keyword: "BUNDLE
        // audio video" gives three parts and two mids. Any unrecognised keyword maps to Unknown.
        mids = new String[ArrayLengths.objectLength(parts) - 1];
        if (ListUtil.areEqual(parts[0], "BUNDLE"))
        {
            groupType = SdpGroupSemantics.Bundling;
        }
        else if (ListUtil.areEqual(parts[0], "FID"))
        {
            groupType = SdpGroupSemantics.FlowIdentification;
        }
        else if (ListUtil.areEqual(parts[0], "LS"))
        {
            groupType = SdpGroupSemantics.LipSynchronization;
        }
        else
        {
            groupType = SdpGroupSemantics.Unknown;
        }
        for (int m = 1; m < ArrayLengths.objectLength(parts); m++)
        {
            mids[m - 1] = parts[m];
        }
        return new SdpGroupAttribute(groupType, mids);
    }
}
