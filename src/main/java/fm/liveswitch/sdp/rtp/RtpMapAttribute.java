/*
 * Maps an RTP payload type to its encoding. parse splits the value at the first space, then splits
 * the rest on '/' into the name, the clock rate and optional parameters, and getAttributeValue
 * joins them back the same way.
 */
package fm.liveswitch.sdp.rtp;

import fm.liveswitch.Strings;
import fm.liveswitch.TryParse;
import fm.liveswitch.sdp.SdpAttribute;
import fm.liveswitch.sdp.SdpAttributeCategory;
import fm.liveswitch.sdp.SdpAttributeType;

// a=rtpmap:<payload type> <encoding name>/<clock rate>[/<encoding parameters>]
public class RtpMapAttribute extends SdpAttribute
{
    private int payloadType;
    private String formatName;
    private int clockRate;
    private String encodingParameters;

    public RtpMapAttribute(int payloadType, String formatName, int clockRate, String encodingParameters)
    {
        super.setAttributeType(SdpAttributeType.RtpMapAttribute);
        this.payloadType = payloadType;
        this.formatName = formatName;
        this.clockRate = clockRate;
        this.encodingParameters = encodingParameters;
        super.setAttributeCategory(SdpAttributeCategory.IdenticalPerPT);
    }

    public static RtpMapAttribute parse(String value)
    {
        // pos is the first space, and the payload type is the text before it.
        int pos = Strings.indexOf(value, " ");
        String[] parts = Strings.split(value.substring(pos + 1), new char[] { '/' });
        // For "111 opus/48000/2" this gives 111, "opus", 48000 and "2"; any slash part after the
        // third is dropped.
        return new RtpMapAttribute(TryParse.parseInt(Strings.substring(value, 0, pos)), parts[0], TryParse.parseInt(parts[1]), parts.length > 2 ? parts[2] : null);
    }

    public int getPayloadType()
    {
        return payloadType;
    }

    public String getFormatName()
    {
        return formatName;
    }

    public int getClockRate()
    {
        return clockRate;
    }

    /**
     * For audio the number of channels; null when the line has none.
     */
    public String getEncodingParameters()
    {
        return encodingParameters;
    }

    @Override
    protected String getAttributeValue()
    {
        String value = Strings.concat(String.valueOf(getPayloadType()), " ", getFormatName(), "/", String.valueOf(getClockRate()));
        // Without parameters the value ends at the clock rate, as in "0 PCMU/8000".
        return getEncodingParameters() == null ? value : Strings.concat(value, "/", getEncodingParameters());
    }
}
