/*
 * On and off settings stored as 1 or 0 in shared instances; only enabled is exposed, and
 * EncoderConfig applies it as the default lag-in-frames value.
 */
package fm.liveswitch.vpx;

/**
 * Toggle for discrete numeric settings.
 */
public class Toggle {

    private Toggle(int value) {
        setValue(value);
    }

    private static Toggle enabled = new Toggle(1);
    private static Toggle disabled = new Toggle(0);

    public static Toggle getEnabled() {
        return enabled;
    }

    private int value;
    public int getValue() { return value; }
    private void setValue(int value) {
        this.value = value;
    }
}
