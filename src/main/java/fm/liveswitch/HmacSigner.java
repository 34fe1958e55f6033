package fm.liveswitch;

/**
 * Computes HMAC tags with a fixed key through the JCE.
 */
class HmacSigner {
	private javax.crypto.Mac mac;

	public HmacSigner(HmacAlgorithm algorithm, DataBuffer key) {
		String name = algorithm == HmacAlgorithm.HmacMd5 ? "HmacMD5" : algorithm == HmacAlgorithm.HmacSha256 ? "HmacSHA256" : "HmacSHA1";
		try {
			mac = javax.crypto.Mac.getInstance(name);
			mac.init(new javax.crypto.spec.SecretKeySpec(key.getValidBytes(), key.getOffset(), key.getLength(), name));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The full-length tag over the buffer's bytes (20 bytes for SHA-1); callers truncate it.
	 */
	public synchronized DataBuffer computeTag(DataBuffer buffer) {
		mac.update(buffer.getValidBytes(), buffer.getOffset(), buffer.getLength());
		return DataBuffer.wrapBytes(mac.doFinal());
	}
}
