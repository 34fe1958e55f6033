/*
 * Tests that each SCTP error cause code from 1 to 13 parses into its own class, reports the bytes
 * it consumed including padding, and writes back the same bytes. It also checks that parsing can
 * start partway into a buffer, and that an unknown code or a cause longer than its data gives null
 * and resets the consumed count to zero.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class SctpErrorCauseTest {
	@Test
	public void eachCauseParsesAndWritesBack() {
		Object[][] cases = {
			{ "0001 0008 0005 0000", SctpInvalidStreamError.class },
			{ "0002 000a 00000001 0007 0000", MissingMandatoryParameters.class },
			{ "0003 0008 000003e8", SctpStaleCookieError.class },
			{ "0004 0004", OutOfResourceCause.class },
			{ "0005 000c 0005 0008 c0000201", UnresolvableAddressCause.class },
			{ "0006 0008 3f00 0004", UnrecognizedChunkTypeCause.class },
			{ "0007 0004", SctpInvalidParameterError.class },
			{ "0008 0008 4001 0004", UnrecognizedParametersCause.class },
			{ "0009 0008 0000002a", NoUserDataCause.class },
			{ "000a 0004", CookieWhileShuttingDownCause.class },
			{ "000b 000c 0005 0008 c0000201", RestartWithNewAddressesCause.class },
			{ "000c 0006 6869 0000", UserInitiatedAbortCause.class },
			{ "000d 0005 21 000000", ProtocolViolationCause.class },
		};
		for (Object[] c : cases) {
			byte[] data = SctpChunkTest.hex((String)c[0]);
			ChunkLength read = new ChunkLength();
			SctpErrorCause cause = SctpErrorCause.parse(data, 0, read);
			assertEquals(c[1], cause.getClass());
			assertEquals((String)c[0], data.length, read.getValue());
			assertArrayEquals((String)c[0], data, cause.toBytes());
		}
	}

	@Test
	public void causeFieldsAreRead() {
		ChunkLength read = new ChunkLength();
		byte[] data = SctpChunkTest.hex("0000 0003 0008 000003e8 0002 000c 00000002 0007 0009");
		// Parsing at offset 2 skips the two leading zero bytes; the second cause starts at 10,
		// right after the first cause's 8 bytes, and lists parameter types 7 and 9.
		assertEquals(1000L, ((SctpStaleCookieError)SctpErrorCause.parse(data, 2, read)).getStaleBy());
		assertArrayEquals(new int[] { 7, 9 }, ((MissingMandatoryParameters)SctpErrorCause.parse(data, 10, read)).getIntValues());
		assertEquals(42L, ((NoUserDataCause)SctpErrorCause.parse(SctpChunkTest.hex("0009 0008 0000002a"), 0, read)).getTsn());
	}

	@Test
	public void unknownOrShortCauseGivesNull() {
		// The count starts at 5, so the test can see parse reset it to 0.
		ChunkLength read = new ChunkLength(5);
		assertNull(SctpErrorCause.parse(SctpChunkTest.hex("000e 0004"), 0, read));
		assertEquals(0, read.getValue());
		read.setValue(5);
		// The cause declares 16 bytes, but only 6 are present.
		assertNull(SctpErrorCause.parse(SctpChunkTest.hex("000c 0010 6869"), 0, read));
		assertEquals(0, read.getValue());
	}
}
