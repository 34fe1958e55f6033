/*
 * Key line carrying no key data; its written value is always prompt.
 */
package fm.liveswitch.sdp;

// k=prompt
public class PromptEncryptionKey extends EncryptionKey
{
    public PromptEncryptionKey() { }

    @Override
    String getValue()
    {
        return "prompt";
    }
}
