package fm.liveswitch;

/**
 * A DTLS connection that sends, as handed out by ConnectionFactory.
 */
interface SenderConnection {
}
