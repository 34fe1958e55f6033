package fm.liveswitch;

/**
 * Base of the holders of negotiated description values.
 */
abstract class DescriptionBase {
}
