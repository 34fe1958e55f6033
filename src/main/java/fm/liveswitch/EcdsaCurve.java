package fm.liveswitch;

/**
 * The NIST prime curves secp256r1, secp384r1 and secp521r1.
 */
public enum EcdsaCurve {
	P256(1),

	P384(2),

	P521(3);

	private final int value;
	EcdsaCurve(int val) {
		this.value = val;
	}
	public int getAssignedValue() {
		return value;
	}
}
