package fm.liveswitch;

/**
 * Another name for Identifiable2: a callback with an id.
 */
public interface NamedAction<T> extends Identifiable2<T> {
}
