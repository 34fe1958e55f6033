/*
 * A Callback that also exposes a string id through getId.
 */
package fm.liveswitch;

public interface IdentifiableCallback<T> extends Callback<T> {
	String getId();
}
