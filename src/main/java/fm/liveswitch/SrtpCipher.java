package fm.liveswitch;

/**
 * AES in counter mode as SRTP uses it (RFC 3711 4.1.1), and the key derivation function built on
 * it (4.3.1, key derivation rate 0). The salt is 14 bytes; bufferSize is the keystream space kept
 * between calls.
 */
class SrtpCipher {
	private static BufferFactory bufferPool = BufferFactories.forType(SrtpCipher.class);

	private AesCounterCipher cipher;
	private byte[] salt;
	private DataBuffer keystream;

	public SrtpCipher(DataBuffer key, DataBuffer salt, int bufferSize) {
		this.cipher = new AesCounterCipher(key);
		this.salt = salt.toArray();
		this.keystream = DataBuffer.allocate(bufferSize);
	}

	/**
	 * x = (label * 2^48) XOR master salt, and the key is the first length bytes of the keystream
	 * from x * 2^16.
	 */
	public synchronized DataBuffer deriveKey(byte label, int length) {
		byte[] iv = new byte[16];
		ArrayUtil.copy(salt, 0, iv, 0, ArrayLengths.byteLength(salt));
		iv[7] ^= label;
		return generate(iv, length).copy();
	}

	/**
	 * IV = (salt * 2^16) XOR (SSRC * 2^64) XOR (index * 2^16); the index is the 48-bit packet index
	 * for SRTP or the 31-bit SRTCP index. A null input gives an empty buffer.
	 */
	public synchronized DataBuffer encrypt(DataBuffer input, long ssrc, long index, boolean pooled) {
		int length = input == null ? 0 : input.getLength();
		DataBuffer output = pooled ? bufferPool.createBufferOfSize(length) : DataBuffer.allocate(length);
		if (length == 0) {
			return output;
		}

		byte[] iv = new byte[16];
		ArrayUtil.copy(salt, 0, iv, 0, ArrayLengths.byteLength(salt));
		for (int i = 0; i < 4; i++) {
			iv[4 + i] ^= (byte)(ssrc >>> (24 - 8 * i));
		}
		for (int i = 0; i < 6; i++) {
			iv[8 + i] ^= (byte)(index >>> (40 - 8 * i));
		}

		DataBuffer stream = generate(iv, length);
		for (int i = 0; i < length; i++) {
			output.write8(input.readByte(i) ^ stream.readByte(i), i);
		}
		return output;
	}

	public DataBuffer decrypt(DataBuffer input, long ssrc, long index, boolean pooled) {
		return encrypt(input, ssrc, index, pooled);
	}

	private DataBuffer generate(byte[] counter, int length) {
		int blocks = (length + 15) / 16 * 16;
		if (keystream.getLength() < blocks) {
			keystream = DataBuffer.allocate(blocks);
		}
		if (!cipher.encryptCounterBlocks(keystream, length, counter)) {
			throw new RuntimeException(new Exception("Could not generate the AES counter-mode keystream."));
		}
		return keystream.slice(0, length);
	}

	public void release() {
		cipher.release();
	}
}
