/*
 * Checks that a control block signs a state cookie with HMAC-SHA1 under its own secret key, and
 * that a block rebuilt from that cookie takes the remote tag, local window and stream count from
 * it.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class SctpTransmissionControlBlockTest {
	@Test
	public void createsSignedCookieAndRebuildsFromIt() throws Exception {
		SctpTransmissionControlBlock block = new SctpTransmissionControlBlock(4, 4, 0x1234L);
		assertEquals(SctpState.ClosedNeverOpened, block.getState());
		block.setRemoteTag(0xabcdL);
		block.setLocalRwnd(65536L);
		SctpStateCookie cookie = block.createCookie();
		assertEquals(0xabcdL, cookie.getRemoteTag());
		assertEquals(4, cookie.getStreamCount());

		byte[] bytes = cookie.toBytes();
		// The 47 bytes are 27 bytes of cookie fields followed by a 20-byte HMAC-SHA1 tag, since
		// SHA-1 output is 20 bytes.
		assertEquals(47, bytes.length);
		assertEquals(0xabcdL, ByteReader.readUInt32(bytes, 0, false));
		javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
		mac.init(new javax.crypto.spec.SecretKeySpec(block.getSecretKey().toArray(), "HmacSHA1"));
		assertArrayEquals(mac.doFinal(Arrays.copyOf(bytes, 27)), Arrays.copyOfRange(bytes, 27, 47));

		SctpTransmissionControlBlock fromCookie = new SctpTransmissionControlBlock(cookie);
		assertEquals(0xabcdL, fromCookie.getRemoteInitTag());
		assertEquals(65536L, fromCookie.getLocalRwnd());
		assertEquals(4, fromCookie.getOutboundStreams().getStreamCount());
		// A block built from a cookie returns null here instead of issuing a cookie of its own.
		assertNull(fromCookie.createCookie());
	}
}
