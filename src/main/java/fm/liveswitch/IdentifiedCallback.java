package fm.liveswitch;

/**
 * Another name for IdentifiableCallback: a callback with an id.
 */
public interface IdentifiedCallback<T> extends IdentifiableCallback<T> {
}
