/*
 * Declares an empty interface with no members for implementers to provide.
 */
package fm.liveswitch;

public interface SettingsBase {
}
