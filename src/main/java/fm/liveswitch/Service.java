package fm.liveswitch;

/**
 * A service that components are configured with and attached to.
 */
interface Service {
    void configure(Component component);

    boolean start();

    Task<Object> stop();

    boolean isAttached(Component component);

    void attach(Component component);

    boolean detach(Component component);
}
