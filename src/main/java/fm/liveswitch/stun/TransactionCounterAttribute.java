/*
 * Carries two small counters, for requests and responses, in a fixed four-byte value: two zero
 * bytes, then one byte per counter. read and encode share this layout, so a value written by
 * encode reads back from offsets 2 and 3.
 */
package fm.liveswitch.stun;

public class TransactionCounterAttribute extends fm.liveswitch.stun.StunAttribute
{
    public static fm.liveswitch.stun.TransactionCounterAttribute read(fm.liveswitch.DataBuffer input, int offset)
    {
        // Skips the two reserved bytes at offset and offset + 1.
        int requests = input.readByte(offset + 2);
        int responses = input.readByte(offset + 3);

        return new fm.liveswitch.stun.TransactionCounterAttribute(requests, responses);
    }

    @Override
    protected void encode(fm.liveswitch.DataBuffer output, int offset)
    {
        // two reserved bytes, then the request and response counters
        output.writeShort(0, offset);
        output.writeByte(getRequests(), offset + 2);
        output.writeByte(getResponses(), offset + 3);
    }

    @Override
    protected int getLength()
    {
        // Fixed at four bytes: two reserved bytes plus one byte for each counter, matching encode.
        return 4;
    }

    public TransactionCounterAttribute(int requests)
    {
        // Responses default to 0, which also makes toString leave them out.
        this(requests, 0);
    }

    public TransactionCounterAttribute(int requests, int responses)
    {
        setRequests(requests);
        setResponses(responses);
    }

    private int requests;

    public int getRequests()
    {
        return this.requests;
    }

    public void setRequests(int value)
    {
        this.requests = value;
    }

    private int responses;

    public int getResponses()
    {
        return this.responses;
    }

    public void setResponses(int value)
    {
        this.responses = value;
    }

    @Override
    public int getAttributeType()
    {
        return fm.liveswitch.stun.StunAttribute.getTransactionCounterType();
    }

    @Override
    public String toString()
    {
        // A response count of zero or less prints only the requests. For example, counts 3 and 0
        // show just the request count, while 3 and 2 show both.
        if (getResponses() < 1)
        {
            return fm.liveswitch.Strings.format("TRANSACTION-TRANSMIT-COUNTER Requests: {0}", fm.liveswitch.ValueFormatter.format(getRequests()));
        }
        else
        {
            return fm.liveswitch.Strings.format("TRANSACTION-TRANSMIT-COUNTER Requests: {0}, Responses: {1}", fm.liveswitch.ValueFormatter.format(getRequests()), fm.liveswitch.ValueFormatter.format(getResponses()));
        }
    }
}
