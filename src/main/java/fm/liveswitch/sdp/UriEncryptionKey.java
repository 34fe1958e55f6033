/*
 * Key given by a URI; its written value is the URI text after "uri:".
 */
package fm.liveswitch.sdp;

import java.net.URI;

// k=uri:<URI to obtain key>
public class UriEncryptionKey extends EncryptionKey
{
    private URI uri;

    public UriEncryptionKey(URI uri)
    {
        this.uri = uri;
    }

    public URI getUri()
    {
        return uri;
    }

    @Override
    String getValue()
    {
        return "uri:" + getUri().toString();
    }
}
