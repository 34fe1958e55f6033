package fm.liveswitch.stun;

import fm.liveswitch.DataBuffer;

/**
 * A STUN message: class, method and 96-bit transaction id (RFC 8489 5). The method numbers are
 * those of TURN (RFC 8656 18, RFC 6062 6.1).
 */
public abstract class StunMessage
{
    private static final java.security.SecureRandom random = new java.security.SecureRandom();

    private MessageClass messageClass;
    private DataBuffer transactionId;

    public StunMessage(MessageClass messageClass, DataBuffer transactionId)
    {
        this.messageClass = messageClass;
        this.transactionId = transactionId;
    }

    public abstract int getMethod();

    public MessageClass getMessageClass()
    {
        return messageClass;
    }

    public DataBuffer getTransactionId()
    {
        return transactionId;
    }

    /**
     * 12 bytes from a cryptographic random source, as RFC 8489 6 asks.
     */
    public static DataBuffer createTransactionId()
    {
        byte[] id = new byte[12];
        random.nextBytes(id);
        return DataBuffer.wrapBytes(id);
    }


    public static int getAllocateMethod()
    {
        return 0x003;
    }

    public static int getRefreshMethod()
    {
        return 0x004;
    }

    public static int getSendMethod()
    {
        return 0x006;
    }


    /**
     * The method of the Data indication, which TurnMessage subclasses carry.
     */
    public static int getTurnMethod()
    {
        return 0x007;
    }

    public static int getCreatePermissionMethod()
    {
        return 0x008;
    }

    public static int getChannelBindMethod()
    {
        return 0x009;
    }

    public static int getConnectMethod()
    {
        return 0x00A;
    }
}
