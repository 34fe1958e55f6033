package fm.liveswitch;

/**
 * A boolean held as an object, for JsonWriter.wrap.
 */
public class BooleanValue {
    private boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
