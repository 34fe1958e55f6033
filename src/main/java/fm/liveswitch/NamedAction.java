package fm.liveswitch;

/**
 * Another name for IdentifiableCallback: a callback with an id.
 */
public interface NamedAction<T> extends IdentifiableCallback<T> {
}
