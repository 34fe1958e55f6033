package fm.liveswitch;

/**
 * A callback that also exposes a string id.
 */
public interface Identifiable2<T> extends Callback<T> {
	String getId();
}
