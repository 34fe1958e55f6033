package fm.liveswitch;

/**
 * A DTLS connection that both sends and receives.
 */
interface DuplexConnection extends SenderConnection {
}
