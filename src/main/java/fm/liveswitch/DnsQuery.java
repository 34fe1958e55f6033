package fm.liveswitch;

import java.net.InetAddress;

/**
 * One name lookup. An IP literal is answered at once as given; a name is looked up on its own
 * thread and the callback gets its addresses, or none when it cannot be resolved.
 */
class DnsQuery {
    private static Logger logger = Log.getLogger(DnsQuery.class);

    private String hostname;
    private IFrameErrorHandler<String[], Object> callback;
    private Object state;

    public DnsQuery(String hostname, IFrameErrorHandler<String[], Object> callback, Object state) {
        this.hostname = hostname;
        this.callback = callback;
        this.state = state;
    }

    /**
     * With findIps every address of the name is returned, otherwise only the first.
     */
    public void start(final boolean findIps) {
        if (NetworkUtility.getAddressType(hostname) != null) {
            callback.invoke(new String[] { hostname }, state);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String[] ips;
                try {
                    InetAddress[] addresses = InetAddress.getAllByName(hostname);
                    ips = new String[findIps ? addresses.length : 1];
                    for (int i = 0; i < ips.length; i++) {
                        ips[i] = addresses[i].getHostAddress();
                    }
                } catch (Exception ex) {
                    logger.errorException(Strings.format("Could not resolve DNS name '{0}'.", hostname), ex);
                    ips = new String[0];
                }
                callback.invoke(ips, state);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
