/*
 * Produces AES counter-mode keystream by encrypting 16-byte counter blocks with a raw ECB cipher
 * and writing each result into a buffer. The counter array belongs to the caller and is advanced
 * in place, so consecutive calls continue the same keystream.
 */
package fm.liveswitch;

public class AesCounterCipher  {
	/**
	 * Adds one to the counter as a big-endian number over its last two bytes: ...00 ff becomes
	 * ...01 00, and ff ff becomes 00 00 with byte 13 left as it is.
	 */
	private static void incrementCounter(byte[] counter) {
		int unsignedByte = ArrayUtil.toUnsigned(counter[15]);

		if (unsignedByte == 0xff) {
			counter[15] = 0;

			unsignedByte = ArrayUtil.toUnsigned(counter[14]);
			if (unsignedByte == 0xff) {
				counter[14] = 0;
			} else {
				counter[14] = (byte)(unsignedByte + 1);
			}
		} else {
			counter[15] = (byte)(unsignedByte + 1);
		}
	}

	private javax.crypto.Cipher cipher;

	public AesCounterCipher(DataBuffer key) {
		try {
			this.cipher = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
			this.cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getValidBytes(), key.getOffset(), key.getLength(), "AES"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes whole 16-byte blocks, so a validBytes of 20 writes 32 bytes from the buffer offset
	 * and the buffer needs room for them. Returns false if the cipher throws; by then the counter
	 * has already advanced past the blocks written.
	 */
	public boolean encryptCounterBlocks(DataBuffer buffer, int validBytes, byte[] counter) {
		int bytesRead = 0;

		while (bytesRead < validBytes) {
			try {
				this.cipher.update(counter, 0, 16, buffer.getValidBytes(), buffer.getOffset() + bytesRead);
				incrementCounter(counter);
				bytesRead += 16;
			}
			catch (Exception e) {
				return false;
			}
		}

		return true;
	}

	public void release() {
	}
}
