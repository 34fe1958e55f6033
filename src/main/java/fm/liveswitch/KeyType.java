package fm.liveswitch;

public enum KeyType {
	Rsa(1),

	Ecdsa(2);

	private final int value;
	KeyType(int val) {
		this.value = val;
	}
	public int getAssignedValue() {
		return value;
	}
}
