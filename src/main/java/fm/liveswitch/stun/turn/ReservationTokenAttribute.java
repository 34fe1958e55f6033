/*
 * RESERVATION-TOKEN attribute wrapping an 8-byte token; parse slices it from the received buffer
 * and writeValueTo copies it back with writeBufferAt.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunAttribute;

public class ReservationTokenAttribute extends StunAttribute
{
    private DataBuffer token;
    public DataBuffer getToken()
    {
        return token;
    }
    public void setToken(DataBuffer value)
    {
        token = value;
    }

    @Override
    public String toString()
    {
        return Strings.format("RESERVATION-TOKEN {0}", getToken().readAllString());
    }

    /**
     * Slices 8 bytes from offset, the length the constructor demands.
     */
    public static ReservationTokenAttribute parse(DataBuffer buffer, int offset)
    {
        ReservationTokenAttribute attribute = new ReservationTokenAttribute(buffer.slice(offset, 8));
        return attribute;
    }

    public ReservationTokenAttribute(DataBuffer token)
    {
        // Any length other than 8 throws a RuntimeException wrapping an Exception; a null token
        // fails earlier on getLength with a NullPointerException.
        if (token.getLength() != 8) throw new RuntimeException(new Exception("token must be 8 bytes."));
        setToken(token);
    }

    @Override
    protected int getValueLength()
    {
        return 8;
    }

    @Override
    public int getType()
    {
        return StunAttribute.getReservationTokenType();
    }

    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        buffer.writeBufferAt(getToken(), offset);
    }
}
