/*
 * Int value that may be absent, tracked by the present flag.
 */
package fm.liveswitch;

public class NullableInt {
	boolean present;
	int value;

	public NullableInt(int value) {
		this.present = true;
		this.value = value;
	}

	/**
	 * A null Integer leaves present false and value 0, so toString prints "0" both for an absent
	 * value and for a real zero.
	 */
	public NullableInt(Integer value) {
		if (value != null) {
			this.present = true;
			this.value = value;
		}
	}

	public NullableInt() {
	}

	public boolean isPresent() {
		return present;
	}

	public int getValue() {
		return value;
	}

	public int getValueOrZero() {
		return present ? value : 0;
	}

	@Override
	public String toString() {
		return Integer.toString(getValueOrZero());
	}
}
