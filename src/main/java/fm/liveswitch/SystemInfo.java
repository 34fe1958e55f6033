/*
 * Declares read access to arrays of timestamps, counts, names, labels, keys and typed values, plus
 * key lookup and a timestamp-key-value match.
 */
package fm.liveswitch;

interface SystemInfo {

	// #region Properties

	long[] getTimestamps();

	int[] getCounts();

	String[] getNames();

	String[] getLabels();

	String[] getKeys();

	String[] getStringValues();

	int[] getIntValues();

	long[] getLongValues();

	// #endregion

	// #region Methods

	int indexOf(String key);

	String getName();

	String getValue(String key);

	boolean matches(long timestamp, String key, String value);

	// #endregion
}
