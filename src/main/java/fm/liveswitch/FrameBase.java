package fm.liveswitch;

/**
 * The base of encoded-frame records.
 */
abstract class FrameBase {
}
