package fm.liveswitch;

/**
 * Check state of a candidate pair.
 */
public enum CandidateState
{
    New,
    Waiting,
    InProgress,
    Succeeded,
    Failed,
    Closed
}
