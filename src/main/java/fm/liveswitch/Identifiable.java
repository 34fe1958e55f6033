package fm.liveswitch;

/**
 * Unique identifiable object.
 */
public interface Identifiable extends Action {
	/**
	 * Gets the unique id of the {@link Identifiable}.
	 */
	abstract String getId();
}
