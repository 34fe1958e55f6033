package fm.liveswitch;

/** Interface for objects which can be enabled and disabled. */
public interface Toggleable {

    /**
     * Switches the object on or off; isEnabled reports the current state.
     */
    void setEnabled(boolean enabled);

    boolean isEnabled();

}
