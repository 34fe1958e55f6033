package fm.liveswitch;

/**
 * A mutable cell, used to hand a value back through a parameter.
 */
public class Box<T> {
    private T value;

    public Box(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
