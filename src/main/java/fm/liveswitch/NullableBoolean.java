package fm.liveswitch;

/**
 * A boolean that may be unset; a new instance has no value.
 */
public class NullableBoolean {
	private boolean present;
	private boolean value;

	public NullableBoolean() {
	}

	public boolean hasValue() {
		return present;
	}

	public boolean getValue() {
		return value;
	}
}
