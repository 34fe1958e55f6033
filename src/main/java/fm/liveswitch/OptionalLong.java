/*
 * Holds a long that may be absent. An absent instance reports zero from getValueOrZero, getValue
 * and toString, since value keeps its default.
 */
package fm.liveswitch;

public class OptionalLong {
	boolean present;
	long value;

	public OptionalLong() {
	}

	public long getValueOrZero() {
		if (present) return value;
		else return 0;
	}

	public OptionalLong(long value) {
		this.present = true;
		this.value = value;
	}

	/**
	 * A null Long leaves the instance absent.
	 */
	public OptionalLong(Long value) {
		if (value != null) {
			this.present = true;
			this.value = value;
		}
	}

	public boolean isPresent() {
		return present;
	}

	public long getValue() {
		return value;
	}

	@Override
	public String toString() {
		return Long.toString(this.getValueOrZero());
	}
}
