/*
 * Holds a key for the clear method of the SDP k= line; getValue writes it, unchanged, after the
 * clear: prefix.
 */
package fm.liveswitch.sdp;

// k=clear:<encryption key>
public class ClearEncryptionKey extends EncryptionKey
{
    private String key;

    public ClearEncryptionKey(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    @Override
    String getValue()
    {
        return "clear:" + getKey();
    }
}
