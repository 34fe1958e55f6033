/*
 * Parses and writes a whole SDP message. parse walks the lines in order: session-level letters
 * fill the fields here or go to the inherited parseLine, and from the first m= line on, every line
 * belongs to the latest media description until the next m=. toString writes the session lines in
 * SDP order and then each media description's own text. The defaults for the session name and the
 * timing mean a built description still writes s= and t= lines.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.Strings;
import fm.liveswitch.TryParse;

import java.util.ArrayList;

/**
 * A whole SDP message (RFC 8866): the session-level lines and the media descriptions that follow them.
 */
public class SessionDescription extends SdpSection
{
    private int version;
    private SessionOrigin origin;
    private String sessionName = "-";
    /**
     * Whole u=, e= and p= lines, prefix included, written back unchanged.
     */
    private ArrayList<String> contactLines = new ArrayList<String>();
    /**
     * Defaults to "0 0", which in SDP marks a session with no start or stop time.
     */
    private String timing = "0 0";
    private ArrayList<AddressList> repeatTimes = new ArrayList<AddressList>();
    private String timeZones;
    private ArrayList<MediaDescription> mediaDescriptions = new ArrayList<MediaDescription>();

    public SessionDescription(SessionOrigin origin)
    {
        this.origin = origin;
    }

    public SessionOrigin getOrigin()
    {
        return origin;
    }

    public String getSessionName()
    {
        return sessionName;
    }

    public AddressList[] getRepeatTimes()
    {
        return repeatTimes.toArray(new AddressList[0]);
    }

    public MediaDescription[] getMediaDescriptions()
    {
        return mediaDescriptions.toArray(new MediaDescription[0]);
    }

    public void addMediaDescription(MediaDescription mediaDescription)
    {
        mediaDescriptions.add(mediaDescription);
    }

    public static SessionDescription parse(String text)
    {
        SessionDescription description = null;
        MediaDescription media = null;
        for (String line : Strings.split(text, new char[] { '\n' }))
        {
            // Removes a trailing CR, so CRLF and bare LF line ends both parse; blank lines, such
            // as the one after a final newline, are skipped next.
            if (line.endsWith("\r")) line = Strings.substring(line, 0, line.length() - 1);
            if (line.length() == 0) continue;
            // description stays null until the v= line, so requiring v= first keeps the branches
            // below from touching a null description.
            if (line.length() < 2 || line.charAt(1) != '=' || (description == null && line.charAt(0) != 'v'))
            {
                throw new RuntimeException(new Exception(Strings.concat("Malformed SDP line: ", line)));
            }

            char type = line.charAt(0);
            if (type == 'm')
            {
                media = MediaDescription.parse(line);
                description.addMediaDescription(media);
            }
            else if (media != null)
            {
                // Inside a media section only i=, c=, b=, k= and a= lines are accepted; a t= line
                // or a second v= line after an m= line throws here.
                if (!media.parseLine(line)) throw new RuntimeException(new Exception(Strings.concat("Unexpected line in SDP media description: ", line)));
            }
            else if (type == 'v')
            {
                // A v= line seen before any m= line starts a fresh description and drops what
                // earlier lines set.
                description = new SessionDescription(null);
                description.version = TryParse.parseInt(line.substring(2));
            }
            else if (type == 'o') description.origin = SessionOrigin.parse(line);
            else if (type == 's') description.sessionName = line.substring(2);
            else if (type == 'u' || type == 'e' || type == 'p') description.contactLines.add(line);
            else if (type == 't') description.timing = line.substring(2);
            else if (type == 'r') description.repeatTimes.add(AddressList.parse(line));
            else if (type == 'z') description.timeZones = line.substring(2);
            else if (!description.parseLine(line)) throw new RuntimeException(new Exception(Strings.concat("Unexpected line in SDP session description: ", line)));
        }
        // Null here only when the text has no non-blank line.
        if (description == null)
        {
            throw new RuntimeException(new Exception("An SDP message starts with a v= line."));
        }
        return description;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        appendLine(sb, 'v', version);
        appendLine(sb, 'o', origin);
        appendLine(sb, 's', sessionName);
        writeInformation(sb);
        for (String line : contactLines) sb.append(line).append("\r\n");
        writeConnection(sb);
        appendLine(sb, 't', timing);
        for (AddressList repeatTime : repeatTimes) appendLine(sb, 'r', repeatTime);
        appendLine(sb, 'z', timeZones);
        writeAttributes(sb);
        for (MediaDescription mediaDescription : mediaDescriptions) sb.append(mediaDescription);
        return sb.toString();
    }
}
