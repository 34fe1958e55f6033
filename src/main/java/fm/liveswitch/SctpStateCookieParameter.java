/*
 * An SCTP parameter of type 7 carrying a state cookie, either as an SctpStateCookie object or as
 * raw bytes. parse always produces the raw-bytes form, and serialize writes whichever form is
 * present.
 */
package fm.liveswitch;

class SctpStateCookieParameter extends SctpParameter
{
    private SctpStateCookie cookie;
    public SctpStateCookie getCookie()
    {
        return this.cookie;
    }
    public void setCookie(SctpStateCookie value)
    {
        this.cookie = value;
    }

    private byte[] cookieBytes;
    public byte[] getCookieBytes()
    {
        return this.cookieBytes;
    }
    public void setCookieBytes(byte[] value)
    {
        this.cookieBytes = value;
    }

    public SctpStateCookieParameter(SctpStateCookie cookie)
    {
        super.setType(7);
        setCookie(cookie);
    }

    public SctpStateCookieParameter(byte[] cookieBytes)
    {
        super.setType(7);
        setCookieBytes(cookieBytes);
    }

    public static byte[] serialize(SctpStateCookieParameter parameter)
    {
        ByteWriter writer = new ByteWriter();
        writer.write(ByteReader.toUInt16Bytes(7, false));
        byte[] cookie;
        // The cookie object takes precedence; raw bytes are written only when no object is set.
        if (parameter.getCookie() != null)
        {
            cookie = parameter.getCookie().toBytes();
        }
        else
        {
            cookie = parameter.getCookieBytes();
        }
        // The length field counts the 4-byte header plus the cookie, excluding padding; a 6-byte
        // cookie gives 10.
        writer.write(ByteReader.toUInt16Bytes(ArrayLengths.byteLength(cookie) + 4, false));
        writer.write(cookie);
        SctpChunk.writePadding(writer);
        return writer.toArray();
    }

    public static SctpStateCookieParameter parse(byte[] payload, ChunkLength bytesRead)
    {
        try
        {
            int parameterLength = ByteReader.readUInt16(payload, 2, false);
            // The cookie is the declared length minus the 4-byte header; a length below 4 makes a
            // negative array size, which the catch below turns into a null result.
            byte[] cookie = new byte[parameterLength - 4];
            ArrayUtil.copy(payload, 4, cookie, 0, ArrayLengths.byteLength(cookie));
            // Consumed bytes include the padding after the parameter, so the caller can step to
            // the next one.
            bytesRead.setValue(parameterLength + SctpChunk.getPaddingLength(parameterLength));
            return new SctpStateCookieParameter(cookie);
        }
        catch (Exception ex)
        {
            Log.log("Could not read StateCookieChunkParameter.");
            // Zero consumed bytes together with null signals a failed read.
            bytesRead.setValue(0);
            return null;
        }
    }

    @Override
    public byte[] toBytes()
    {
        return serialize(this);
    }
}
