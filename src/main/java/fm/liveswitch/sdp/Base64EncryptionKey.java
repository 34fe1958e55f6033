/*
 * Holds a key for the base64 method of the SDP k= line; getValue writes it, unchanged, after the
 * base64: prefix.
 */
package fm.liveswitch.sdp;

// k=base64:<encryption key>
public class Base64EncryptionKey extends EncryptionKey
{
    private String key;

    public Base64EncryptionKey(String key)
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
        return "base64:" + getKey();
    }
}
