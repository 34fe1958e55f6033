/*
 * Factory whose create method returns a new instance that holds no state.
 */
package fm.liveswitch;

public class DefaultFactory {
	public static DefaultFactory create() {
		return new DefaultFactory();
    }
}
