package fm.liveswitch;

/**
 * A server-reflexive candidate: the address a STUN server saw, with the base it was sent from as
 * related address.
 */
public class ServerReflexiveCandidate extends CandidateEndpoint
{
    private String relatedAddress;

    public ServerReflexiveCandidate(String address, int port, long priority, String relatedAddress)
    {
        super(CandidateType.ServerReflexive, address, port, priority);
        this.relatedAddress = relatedAddress;
    }

    public String getRelatedAddress()
    {
        return relatedAddress;
    }
}
