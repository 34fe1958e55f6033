/*
 * Single-method interface receiving one value of type T, such as the Exception passed to error
 * handlers.
 */
package fm.liveswitch;

public interface Callback<T> {
	void invoke(T value);
}
