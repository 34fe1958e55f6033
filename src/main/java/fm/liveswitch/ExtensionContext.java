package fm.liveswitch;

import java.util.HashMap;

/**
 * The element ids negotiated for a stream (the extmap entries), mapped to the extension kinds.
 */
class ExtensionContext {
	private HashMap<Integer, HeaderExtensionType> types = new HashMap<Integer, HeaderExtensionType>();

	public void register(int id, HeaderExtensionType type) {
		types.put(id, type);
	}

	/**
	 * Unregistered ids give Unknown.
	 */
	public HeaderExtensionType getExtensionType(int id) {
		HeaderExtensionType type = types.get(id);
		return type == null ? HeaderExtensionType.Unknown : type;
	}
}
