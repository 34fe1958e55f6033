package fm.liveswitch;

/**
 * How streams are bundled onto one transport.
 */
public enum BundlePolicy {
    MaxCompatibility,
    MaxBundle
}
