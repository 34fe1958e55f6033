package fm.liveswitch;

/**
 * State of an SCTP association; a control block starts in ClosedNeverOpened.
 */
enum SctpState {
	ClosedNeverOpened
}
