/*
 * Holds the four values given to the constructor, with no setters, so an endpoint never changes
 * after creation; toString gives only address and port joined by a colon, so host h and port 5000
 * print as h:5000.
 */
package fm.liveswitch;

/**
 * One side of a candidate pair: its type, transport address and ICE priority.
 */
public class CandidateEndpoint
{
    private CandidateType type;
    private String address;
    private int port;
    private long priority;

    public CandidateEndpoint(CandidateType type, String address, int port, long priority)
    {
        this.type = type;
        this.address = address;
        this.port = port;
        this.priority = priority;
    }

    public CandidateType getType()
    {
        return type;
    }

    public String getAddress()
    {
        return address;
    }

    public int getPort()
    {
        return port;
    }

    public long getPriority()
    {
        return priority;
    }

    @Override
    public String toString()
    {
        return Strings.concat(address, ":", ValueFormatter.format(port));
    }
}
