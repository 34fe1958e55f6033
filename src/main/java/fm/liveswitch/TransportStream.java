package fm.liveswitch;

/**
 * One transport stream of a media stream, with its transport, secure and keyed parts.
 */
public interface TransportStream {
    String getId();
    StreamTransport getTransport();
    SecureTransport getSecureTransport();
    KeyedTransport getKeyedTransport();
}
