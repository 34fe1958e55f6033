/*
 * Starts host-name resolution through a DnsQuery that reports results, together with the caller's
 * state, to the caller's callback.
 */
package fm.liveswitch;

public abstract class DnsLookup
{
    private static Logger logger = Log.getLogger(DnsLookup.class);

    static void resolveHost(String hostname, IFrameErrorHandler<String[], Object> callback, Object state, boolean findIps)
    {
        try
        {
            DnsQuery lookup = new DnsQuery(hostname, callback, state);
            lookup.start(findIps);
        }
        catch (Exception ex)
        {
            // Any exception while creating or starting the query is logged and the callback still
            // receives an empty array, so callers are answered on failure too.
            logger.errorException(Strings.format("Could not resolve DNS name '{0}'.", hostname), ex);
            callback.invoke(new String[0], state);
        }
    }

    public static void resolve(String hostname, IFrameErrorHandler<String[], Object> callback, Object state)
    {
        // Public lookups always pass false for findIps.
        resolveHost(hostname, callback, state, false);
    }
}
