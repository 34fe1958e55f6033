/*
 * Each suite carries a fixed number, 1 to 9 in declaration order, which getAssignedValue returns.
 */
package fm.liveswitch;

public enum CipherSuite {
	RsaAes128Sha(1),

	EcdheRsaAes128Sha(2),

	EcdheEcdsaAes128Sha(3),

	RsaAes128GcmSha256(4),

	EcdheRsaAes128GcmSha256(5),

	EcdheEcdsaAes128GcmSha256(6),

	RsaAes128CbcSha256(7),

	EcdheRsaAes128CbcSha256(8),

	EcdheEcdsaAes128CbcSha256(9);

	private final int value;
	CipherSuite(int val) {
		this.value = val;
	}
	public int getAssignedValue() {
		return value;
	}
}
