package fm.liveswitch;

/**
 * An SCTP association, to which a chunk may belong.
 */
class SctpAssociation {
}
