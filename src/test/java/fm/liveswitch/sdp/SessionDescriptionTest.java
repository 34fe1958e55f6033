/*
 * Exercises the SDP model three ways: it parses a full offer into SessionDescription,
 * MediaDescription and typed attribute objects, builds one in code and serializes it, and feeds it
 * input it must reject or tolerate. Each test checks typed getters and then compares toString
 * output, so serialization must reproduce the text byte for byte, including CRLF endings and
 * attribute order. Attribute indices in the casts follow the order of the a= lines, so reordering
 * the fixture means renumbering them.
 */
package fm.liveswitch.sdp;

import static org.junit.Assert.*;

import fm.liveswitch.Box;
import fm.liveswitch.MediaDirection;
import fm.liveswitch.VideoSourceNames;
import fm.liveswitch.sdp.rtp.HeaderExtensionAttribute;
import fm.liveswitch.sdp.rtp.RtpMapAttribute;
import org.junit.Test;

public class SessionDescriptionTest
{
    /**
     * The fixture covers lines with special forms: a repeat time with several offsets, a clear
     * key, session-level group and lang attributes, an extmap with a direction suffix, a media
     * port with a count suffix (9/2), and an fmtp whose parameters are separated by a semicolon
     * and a space. The round-trip asserts need every one of these written back exactly as given.
     */
    private static final String OFFER = "v=0\r\n"
        + "o=- 4611731400430051336 2 IN IP4 192.0.2.1\r\n"
        + "s=-\r\n"
        + "t=0 0\r\n"
        + "r=604800 3600 0 90000\r\n"
        + "k=clear:secret\r\n"
        + "a=group:BUNDLE 0 1\r\n"
        + "a=lang:en\r\n"
        + "m=audio 9 UDP/TLS/RTP/SAVPF 111 0\r\n"
        + "c=IN IP4 192.0.2.1\r\n"
        + "a=rtpmap:111 opus/48000/2\r\n"
        + "a=fmtp:111 minptime=10;useinbandfec=1\r\n"
        + "a=extmap:1/sendonly urn:ietf:params:rtp-hdrext:sdes:mid\r\n"
        + "a=sendrecv\r\n"
        + "a=setup:actpass\r\n"
        + "a=quality:5\r\n"
        + "m=video 9/2 UDP/TLS/RTP/SAVPF 96\r\n"
        + "a=rtpmap:96 H264/90000\r\n"
        + "a=fmtp:96 packetization-mode=1; profile-level-id=42e01f\r\n"
        + "a=recvonly\r\n"
        + "a=framerate:30\r\n"
        + "a=content:slides\r\n"
        + "a=mid:1\r\n";

    @Test
    public void parsesOfferAndWritesItBack()
    {
        SessionDescription sdp = SessionDescription.parse(OFFER);
        assertEquals(4611731400430051336L, sdp.getOrigin().getId());
        assertEquals(2, sdp.getOrigin().getVersion());
        // getDestination yields the second number on the r= line (3600), and getAddresses yields
        // the offsets after it, so index 1 is 90000.
        assertEquals(3600, (int) sdp.getRepeatTimes()[0].getDestination().getTotalSeconds());
        assertEquals(90000, (int) sdp.getRepeatTimes()[0].getAddresses()[1].getTotalSeconds());
        assertEquals("secret", ((ClearEncryptionKey) sdp.getEncryptionKey()).getKey());
        // Session attributes keep text order: index 0 is the group line and index 1 is the lang
        // line.
        SdpGroupAttribute group = (SdpGroupAttribute) sdp.getAttributes()[0];
        assertEquals(SdpGroupSemantics.Bundling, group.getGroupType());
        assertArrayEquals(new String[] { "0", "1" }, group.getMids());
        assertEquals("en", ((LanguageAttribute) sdp.getAttributes()[1]).getLanguage());

        MediaDescription audio = sdp.getMediaDescriptions()[0];
        assertEquals("audio", audio.getMedia());
        assertArrayEquals(new String[] { "111", "0" }, audio.getFormats());
        assertEquals("IN IP4 192.0.2.1", audio.getConnectionData());
        // Index 0 is rtpmap because the c= line is kept apart in getConnectionData and is not
        // counted among the attributes.
        RtpMapAttribute opus = (RtpMapAttribute) audio.getAttributes()[0];
        assertEquals(111, opus.getPayloadType());
        assertEquals("opus", opus.getFormatName());
        assertEquals(48000, opus.getClockRate());
        // The trailing /2 after the clock rate is kept as a string of encoding parameters.
        assertEquals("2", opus.getEncodingParameters());
        assertEquals("1", ((FormatParameters) audio.getAttributes()[1]).getParameter("useinbandfec"));
        HeaderExtensionAttribute mid = (HeaderExtensionAttribute) audio.getAttributes()[2];
        assertEquals(MediaDirection.SendOnly, mid.getDirection());
        assertEquals("urn:ietf:params:rtp-hdrext:sdes:mid", mid.getUri());
        // The sendrecv line sits at attribute index 3 and is read here through getDirection rather
        // than by index.
        assertEquals(MediaDirection.SendReceive, audio.getDirection());
        assertEquals(SetupRole.actPass(), ((SdpSetupAttribute) audio.getAttributes()[4]).getValue());
        assertEquals(SdpAttributeCategory.Transport, audio.getAttributes()[4].getAttributeCategory());
        assertEquals(5, ((QualityAttribute) audio.getAttributes()[5]).getValue());

        MediaDescription video = sdp.getMediaDescriptions()[1];
        // H264/90000 has no third field, so the encoding parameters are null rather than an empty
        // string.
        assertNull(((RtpMapAttribute) video.getAttributes()[0]).getEncodingParameters());
        // tryGetParameter reports presence through its return value and hands the value back
        // through the Box, so the Box starts empty.
        Box<String> level = new Box<String>(null);
        // The key after "; " is found by its bare name, so the space between fmtp parameters is
        // not part of the key.
        assertTrue(((FormatParameters) video.getAttributes()[1]).tryGetParameter("profile-level-id", level));
        assertEquals("42e01f", level.getValue());
        assertEquals(MediaDirection.ReceiveOnly, video.getDirection());
        assertEquals("30", ((FrameRate) video.getAttributes()[3]).getFrameRate());
        // The content value slides maps to the screen source name, checked through
        // VideoSourceNames rather than as a raw string.
        assertEquals(VideoSourceNames.screenName(), VideoSourceNames.fromSdpType(video.getContentAttribute()));
        assertEquals("mid", video.getAttributes()[5].getAttributeName());

        // Printing must give the input exactly, and parsing that output again must print the same
        // text.
        assertEquals(OFFER, sdp.toString());
        assertEquals(OFFER, SessionDescription.parse(sdp.toString()).toString());
    }

    @Test
    public void buildsDescriptionInCode()
    {
        // Arguments are username, session id, version and address; an IPv4 address comes out as IN
        // IP4 on the o= line.
        SessionDescription sdp = new SessionDescription(new SessionOrigin("-", 42, 1, "192.0.2.10"));
        sdp.addAttribute(new SdpGroupAttribute(SdpGroupSemantics.Bundling, new String[] { "0" }));
        MediaDescription video = new MediaDescription("video", 9, "UDP/TLS/RTP/SAVPF", new String[] { "96" });
        // An IPv6 literal makes the c= line read IN IP6, as the startsWith check below shows.
        video.setConnectionAddress("2001:db8::1");
        video.addAttribute(new RtpMapAttribute(96, "VP8", 90000, null));
        // The fmtp starts from one parameter string and gains a second through putParameter; both
        // must be readable afterwards.
        FormatParameters fmtp = new FormatParameters(96, "max-fr=30");
        fmtp.putParameter("max-fs", "3600");
        video.addAttribute(fmtp);
        // MediaDirection.Unset writes extmap:3 with no direction suffix, as the endsWith check
        // shows.
        video.addAttribute(new HeaderExtensionAttribute(3, MediaDirection.Unset, "urn:ietf:params:rtp-hdrext:sdes:mid"));
        video.addAttribute(DirectionAttribute.create(MediaDirection.Inactive));
        // The camera source name maps to the content value main.
        video.setContentAttribute(VideoSourceNames.toSdpType(VideoSourceNames.cameraName()));
        sdp.addMediaDescription(video);

        assertEquals("3600", fmtp.getParameter("max-fs"));
        assertEquals("30", fmtp.getParameter("max-fr"));
        assertEquals(MediaDirection.Inactive, video.getDirection());
        String text = sdp.toString();
        // Only the text up to a=fmtp:96 and the tail are fixed, so the order of the two fmtp
        // parameters is left open.
        assertTrue(text.startsWith("v=0\r\no=- 42 1 IN IP4 192.0.2.10\r\ns=-\r\nt=0 0\r\na=group:BUNDLE 0\r\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP6 2001:db8::1\r\na=rtpmap:96 VP8/90000\r\na=fmtp:96 "));
        assertTrue(text.endsWith("\r\na=extmap:3 urn:ietf:params:rtp-hdrext:sdes:mid\r\na=inactive\r\na=content:main\r\n"));
        // Reparsing the built text must reproduce it, so objects built in code serialize in a form
        // the parser accepts.
        assertEquals(text, SessionDescription.parse(text).toString());
    }

    @Test
    public void keepsOrDropsWhatItCannotModel()
    {
        // An rsa key method and an unknown group semantic are accepted without throwing.
        SessionDescription sdp = SessionDescription.parse("v=0\r\no=- 1 1 IN IP4 192.0.2.1\r\ns=-\r\nt=0 0\r\nk=rsa:abc\r\na=group:XYZ a\r\n");
        // The rsa key is dropped: no key object is kept and no k= line is written back, while the
        // unknown group is kept with Unknown semantics.
        assertNull(sdp.getEncryptionKey());
        assertEquals(SdpGroupSemantics.Unknown, ((SdpGroupAttribute) sdp.getAttributes()[0]).getGroupType());
        assertFalse(sdp.toString().contains("k="));
        // EncryptionKey.parse picks a subclass from the method before the colon; prompt carries no
        // value, and a key's toString omits the k= prefix.
        assertTrue(EncryptionKey.parse("k=prompt") instanceof PromptEncryptionKey);
        assertEquals("uri:https://example.com/k", EncryptionKey.parse("k=uri:https://example.com/k").toString());
    }

    @Test
    public void rejectsMalformedLines()
    {
        String head = "v=0\r\no=- 1 1 IN IP4 192.0.2.1\r\ns=-\r\nt=0 0\r\n";
        // The cases in order: text lacking v= and o=, a line with no type=, an o= line missing its
        // address, an m= line with no format, a t= line after a media section, a framerate with no
        // value, and an extmap direction outside the known set.
        String[] bad = {
            "s=-\r\n",
            head + "bogus\r\n",
            "v=0\r\no=- 1 1 IN IP4\r\n",
            head + "m=audio 9 RTP/AVP\r\n",
            head + "m=audio 9 RTP/AVP 0\r\nt=0 0\r\n",
            head + "m=video 9 RTP/AVP 96\r\na=framerate\r\n",
            head + "m=video 9 RTP/AVP 96\r\na=extmap:1/sideways urn:x\r\n",
        };
        for (String text : bad)
        {
            try
            {
                SessionDescription.parse(text);
                // fail throws AssertionError, which is not a RuntimeException, so a parse that
                // succeeds is not swallowed by the catch.
                fail(text);
            }
            catch (RuntimeException expected) { }
        }
        try
        {
            // SessionOrigin checks the address when it is constructed and throws on a host name.
            new SessionOrigin("-", 1, 1, "host.example");
            fail();
        }
        catch (RuntimeException expected) { }
    }
}
