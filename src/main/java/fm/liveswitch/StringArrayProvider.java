package fm.liveswitch;

/**
 * Provides a collection of names.
 */
public interface StringArrayProvider {
	/**
	 * Gets the names.
	 * @return string[]
	 */
	String[] getNames();
}
