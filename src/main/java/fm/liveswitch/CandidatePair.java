package fm.liveswitch;

/**
 * A local and a remote candidate checked together. The key names the local transport address and
 * the remote address and port; the priority follows RFC 8445 6.1.2.3.
 */
public class CandidatePair
{
    private CandidateEndpoint localCandidate;
    private CandidateEndpoint remoteCandidate;
    private String remoteAddress;
    private long priority;
    private CandidateState state = CandidateState.New;
    private boolean nominated;
    private Object candidateInfo;

    /**
     * reverse gives the key of the same pair seen from the remote side.
     */
    public static String createPairKey(CandidateEndpoint localCandidate, CandidateEndpoint remoteCandidate, boolean reverse)
    {
        if (reverse)
        {
            return createKey(remoteCandidate, localCandidate.getAddress(), localCandidate.getPort());
        }
        return createKey(localCandidate, remoteCandidate.getAddress(), remoteCandidate.getPort());
    }

    private static String createKey(CandidateEndpoint from, String toAddress, int toPort)
    {
        return Strings.concat(from.getAddress(), "/", ValueFormatter.format(from.getPort()), "-", toAddress, "/", ValueFormatter.format(toPort));
    }

    /**
     * controlling says whether this agent is the controlling one: its candidate's priority is then
     * G in 2^32*min(G,D) + 2*max(G,D) + (G>D ? 1 : 0).
     */
    public CandidatePair(CandidateEndpoint localCandidate, CandidateEndpoint remoteCandidate, boolean controlling)
    {
        this.localCandidate = localCandidate;
        this.remoteCandidate = remoteCandidate;
        this.remoteAddress = remoteCandidate.getAddress();
        long g = controlling ? localCandidate.getPriority() : remoteCandidate.getPriority();
        long d = controlling ? remoteCandidate.getPriority() : localCandidate.getPriority();
        this.priority = (Math.min(g, d) << 32) + 2 * Math.max(g, d) + (g > d ? 1 : 0);
    }

    public CandidateEndpoint getLocalCandidate()
    {
        return localCandidate;
    }

    public void setRemoteAddress(String value)
    {
        remoteAddress = value;
    }

    /**
     * Follows the remote address, so setRemoteAddress changes the key.
     */
    public String getPairKey()
    {
        return createKey(localCandidate, remoteAddress, remoteCandidate.getPort());
    }

    public long getPriority()
    {
        return priority;
    }

    public CandidateState getState()
    {
        return state;
    }

    public void setState(CandidateState value)
    {
        state = value;
    }

    public void setNominated(boolean value)
    {
        nominated = value;
    }

    /**
     * What the running check holds; null when no check is running.
     */
    public void setCandidateInfo(Object value)
    {
        candidateInfo = value;
    }

    /**
     * A New pair becomes Waiting, ready to be checked; other states stay.
     */
    public void activate()
    {
        if (state == CandidateState.New)
        {
            setState(CandidateState.Waiting);
        }
    }

    /**
     * Drops the running check, so the pair can be checked again.
     */
    public void reset()
    {
        setCandidateInfo(null);
    }

    public void close()
    {
        setState(CandidateState.Closed);
    }

    @Override
    public String toString()
    {
        return Strings.concat(localCandidate.toString(), " -> ", remoteAddress, ":", ValueFormatter.format(remoteCandidate.getPort()), " ", state.toString(), nominated ? " nominated" : "");
    }
}
