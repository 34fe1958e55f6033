/*
 * Parses a key line into one of four key kinds chosen by its method text, and prints a key back
 * from the value each kind supplies.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.Strings;

import java.net.URI;

public abstract class EncryptionKey
{
    /**
     * After dropping two characters it splits at the first colon only, so "base64:ab:cd" gives
     * method base64 and key "ab:cd"; with no colon the key is null. Matching is case-sensitive,
     * and an unknown method returns null.
     */
    public static EncryptionKey parse(String value)
    {
        value = value.substring(2);

        String method, key;
        int pos = Strings.indexOf(value, ":");
        if (pos == -1)
        {
            method = value;
            key = null;
        }
        else
        {
            method = Strings.substring(value, 0, pos);
            key = value.substring(pos+1);
        }

        if (method.equals("clear"))
        {
            return new ClearEncryptionKey(key);
        }
        else if (method.equals("base64"))
        {
            return new Base64EncryptionKey(key);
        }
        else if (method.equals("uri"))
        {
            // A malformed or null key makes the URI constructor throw, and the catch turns that
            // into a null result.
            try
            {
                return new UriEncryptionKey(new URI(key));
            }
            catch (Exception e)
            {
                return null;
            }
        }
        else if (method.equals("prompt"))
        {
            return new PromptEncryptionKey();
        }
        else
        {
            return null;
        }
    }

    public String toString()
    {
        return Strings.concat("", getValue());
    }

    protected EncryptionKey() { }

    abstract String getValue();
}
