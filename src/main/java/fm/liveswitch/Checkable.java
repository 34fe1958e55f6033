/*
 * Declares one readiness query, isReady, for implementing types.
 */
package fm.liveswitch;

interface Checkable {
    boolean isReady();
}
