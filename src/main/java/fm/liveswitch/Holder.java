package fm.liveswitch;

/**
 * A Box read with get().
 */
public class Holder<T> extends Box<T> {
    public Holder(T value) {
        super(value);
    }

    public T get() {
        return getValue();
    }
}
