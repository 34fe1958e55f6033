package fm.liveswitch;

/**
 * One encoded payload of an encoded frame.
 */
class EncodedPayload {
}
