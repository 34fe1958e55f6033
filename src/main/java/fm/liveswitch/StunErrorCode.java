/*
 * Each constant carries its numeric STUN or TURN error code, set once in the constructor and read
 * back through getAssignedValue.
 */
package fm.liveswitch;

/**
 * STUN and TURN error response codes (RFC 8489, 8656, 6062, 8016, 6156); the assigned value is
 * the numeric code.
 */
public enum StunErrorCode
{
    StunTryAlternate(300),
    StunTurnForbidden(403),
    StunTurnMobilityForbidden(405),
    StunStaleCredentials(430),
    StunMissingUsername(432),
    StunTurnAllocationMismatch(437),
    StunTurnAddressFamilyNotSupported(440),
    StunTurnWrongCredentials(441),
    StunTurnUnsupportedTransportProtocol(442),
    StunTurnPeerAddressFamilyMismatch(443),
    StunTurnConnectionAlreadyExists(446),
    StunTurnConnectionTimeoutOrFailure(447),
    StunTurnAllocationQuotaReached(486),
    StunServerError(500),
    StunTurnInsufficientCapacity(508);

    private final int value;

    StunErrorCode(int value)
    {
        this.value = value;
    }

    /**
     * Returns the code, not the position: StunStaleCredentials gives 430, while its ordinal() is
     * 3.
     */
    public int getAssignedValue()
    {
        return value;
    }
}
