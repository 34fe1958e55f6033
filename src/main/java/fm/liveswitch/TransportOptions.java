package fm.liveswitch;

/**
 * Transport options negotiated for a stream.
 */
public class TransportOptions {
}
