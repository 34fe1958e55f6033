/*
 * Models one SDP media section. parse reads only the m= line; the section's later i=, c=, b=, k=
 * and a= lines reach it through the inherited parseLine as SessionDescription.parse feeds them.
 * toString writes the m= line, then the shared lines through the SdpSection writers, and the
 * content accessors search and replace within the inherited attribute list.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.Strings;
import fm.liveswitch.TryParse;

// m=<media> <port>[/<number of ports>] <proto> <fmt> ... followed by the section's i=, c=, b=, k= and a= lines
public class MediaDescription extends SdpSection
{
    private String media;
    private int port;
    /**
     * Zero when the m= line has no "/count" suffix, as in "49170" rather than "49170/2"; only
     * parse sets it, and toString writes the suffix only when it is above zero.
     */
    private int numberOfPorts;
    private String protocol;
    private String[] formats;

    public MediaDescription(String media, int port, String protocol, String[] formats)
    {
        this.media = media;
        this.port = port;
        this.protocol = protocol;
        this.formats = formats;
    }

    public static MediaDescription parse(String line)
    {
        // Drops the "m=" prefix: "m=audio 9 RTP/AVP 0 8" splits into five parts and gives the
        // formats ["0", "8"], while fewer than four parts, so no format at all, throws.
        String[] parts = Strings.split(line.substring(2), new char[] { ' ' });
        if (parts.length < 4)
        {
            throw new RuntimeException(new Exception("An SDP media line has a media type, port, protocol and formats."));
        }
        String[] ports = Strings.split(parts[1], new char[] { '/' });
        String[] formats = new String[parts.length - 3];
        System.arraycopy(parts, 3, formats, 0, formats.length);
        MediaDescription description = new MediaDescription(parts[0], TryParse.parseInt(ports[0]), parts[2], formats);
        if (ports.length > 1) description.numberOfPorts = TryParse.parseInt(ports[1]);
        return description;
    }

    public String getMedia()
    {
        return media;
    }

    public int getPort()
    {
        return port;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public String[] getFormats()
    {
        return formats;
    }

    public SdpType getContentAttribute()
    {
        for (SdpAttribute attribute : getAttributes())
        {
            if (attribute instanceof SdpType) return (SdpType) attribute;
        }
        return null;
    }

    public void setContentAttribute(SdpType value)
    {
        SdpType content = getContentAttribute();
        // Only the first content attribute found is removed, and the new one goes to the end of
        // the attribute list.
        if (content != null) removeAttribute(content);
        if (value != null) addAttribute(value);
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        String ports = numberOfPorts > 0 ? Strings.concat(String.valueOf(port), "/", String.valueOf(numberOfPorts)) : String.valueOf(port);
        appendLine(sb, 'm', Strings.concat(media, " ", ports, " ", protocol, " ", Strings.join(" ", formats)));
        writeInformation(sb);
        writeConnection(sb);
        writeAttributes(sb);
        return sb.toString();
    }
}
