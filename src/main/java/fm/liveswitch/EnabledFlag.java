/*
 * Holds one mutable on/off value, set at construction and changeable later through setEnabled.
 */
package fm.liveswitch;

public class EnabledFlag {

    private boolean enabled;
    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean value) {
        enabled = value;
    }

    public EnabledFlag(boolean enabled) {
        setEnabled(enabled);
    }
}
