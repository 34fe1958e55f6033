package fm.liveswitch;

/**
 * The SRTP protection profiles (RFC 5764 4.1.2): AES-128 counter mode or no encryption, each with
 * an 80-bit (strong) or 32-bit (weak) HMAC-SHA1 tag.
 */
enum SrtpProfile {
	Aes128Strong,
	Aes128Weak,
	NullStrong,
	NullWeak
}
