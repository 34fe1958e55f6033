package fm.liveswitch;

/**
 * The kind of an encoded frame.
 */
class FrameKind {
}
