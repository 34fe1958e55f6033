/*
 * Tests that SCTP chunks parse from bytes into their chunk classes and write back the same bytes,
 * with ChunkLength reporting how many bytes a parse consumed, padding included. The cases cover
 * control chunks, DATA flags and fields, comparison of TSNs across the 32-bit wrap, SACK gap
 * blocks, INIT and INIT ACK parameters, unknown chunks, and truncated input, which gives null and
 * zero consumed.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class SctpChunkTest {
	/**
	 * Turns spaced hex into bytes, two digits per byte; the spaces only group the fields.
	 */
	static byte[] hex(String s) {
		s = s.replace(" ", "");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/**
	 * Parses from offset 0 and checks the consumed count before handing back the chunk.
	 */
	static SctpChunk parse(byte[] data, int expectedRead) {
		ChunkLength read = new ChunkLength();
		SctpChunk chunk = SctpChunk.parse(data, 0, read);
		assertEquals(expectedRead, read.getValue());
		return chunk;
	}

	@Test
	public void controlChunksParseAndWriteBack() {
		// Each case is the full padded chunk, so the consumed count equals the array length and
		// writing must restore the padding; for example, the cookie echo declares 9 bytes but
		// takes 12.
		Object[][] cases = {
			{ "06 01 0010 000c 0006 6869 0000 0004 0004", SctpAbortChunk.class },
			{ "09 00 000c 0001 0008 0005 0000", SctpErrorChunk.class },
			{ "0a 00 0009 0102030405 000000", SctpCookieEchoChunk.class },
			{ "0b 00 0004", SctpCookieAckChunk.class },
			{ "04 00 000c 0001 0008 01020304", SctpHeartbeatRequestChunk.class },
			{ "05 00 000c 0001 0008 01020304", SctpHeartbeatAckChunk.class },
			{ "07 00 0008 00000064", SctpShutdownChunk.class },
			{ "08 00 0004", HeartbeatChunk.class },
			{ "0e 01 0004", SctpShutdownCompleteChunk.class },
			{ "c0 00 0010 00000064 0001 0005 0002 0009", SctpForwardTsnChunk.class },
			{ "84 00 0008 00000000", PaddingChunk.class },
		};
		for (Object[] c : cases) {
			byte[] data = hex((String)c[0]);
			SctpChunk chunk = parse(data, data.length);
			assertEquals(c[1], chunk.getClass());
			assertArrayEquals((String)c[0], data, chunk.toBytes());
		}
		// Flag bit 0x01 marks the tag as reflected; the two causes are a user abort with reason
		// hi, padded from 6 to 8 bytes, and a 4-byte out-of-resource cause.
		SctpAbortChunk abort = (SctpAbortChunk)parse(hex((String)cases[0][0]), 16);
		assertTrue(abort.isTagReflected());
		assertEquals(2, abort.getCauses().length);
		assertArrayEquals("hi".getBytes(), ((UserInitiatedAbortCause)abort.getCauses()[0]).getReason());
		// After the new cumulative TSN 0x64 = 100 come pairs of stream id and sequence: (1, 5) and
		// (2, 9).
		SctpForwardTsnChunk forward = (SctpForwardTsnChunk)parse(hex((String)cases[9][0]), 16);
		assertEquals(100L, forward.getNewCumulativeTsn());
		assertArrayEquals(new int[] { 1, 2 }, forward.getStreamIds());
		assertArrayEquals(new int[] { 5, 9 }, forward.getStreamSequences());
	}

	@Test
	public void dataChunkFlagsTsnStreamAndPpid() {
		// Flags 0x07 set unordered, beginning and ending; the length 0x12 = 18 is padded to 20
		// consumed bytes.
		byte[] data = hex("00 07 0012 00000001 0002 0003 00000033 6869 0000");
		SctpDataChunk chunk = (SctpDataChunk)parse(data, 20);
		assertTrue(chunk.isUnordered() && chunk.isBeginning() && chunk.isEnding());
		assertFalse(chunk.isImmediate());
		assertEquals(1L, chunk.getTsn());
		assertEquals(2, chunk.getStreamId());
		assertEquals(3, chunk.getStreamSequence());
		// 0x33 = 51 is the word after the stream sequence.
		assertEquals(51L, chunk.getLastSent());
		assertArrayEquals("hi".getBytes(), chunk.getPayload());
		assertArrayEquals(data, chunk.toBytes());
	}

	@Test
	public void olderAndNewerTsnAcrossTheWrap() {
		// 4294967290 is 2^32 - 6, so adding 11 wraps it to 5, which makes 5 the newer TSN although
		// it is smaller; 7 and 9 don't wrap and compare normally.
		assertEquals(4294967290L, SctpDataChunk.olderTsn(5, 4294967290L));
		assertEquals(5L, SctpDataChunk.newerTsn(5, 4294967290L));
		assertEquals(7L, SctpDataChunk.olderTsn(7, 9));
	}

	@Test
	public void sackGapBlocksAndDuplicates() {
		// Length 0x1c = 28; after the cumulative TSN 100 and the window 65536 come counts of 2 gap
		// blocks and 1 duplicate, then the blocks (2, 3) and (5, 5) and the duplicate 0x63 = 99.
		byte[] data = hex("03 00 001c 00000064 00010000 0002 0001 0002 0003 0005 0005 00000063");
		SctpSackChunk sack = (SctpSackChunk)parse(data, 28);
		assertEquals(100L, sack.getCumulativeTsnAck());
		assertEquals(65536L, sack.getAdvertisedWindow());
		assertArrayEquals(new int[] { 2, 3 }, sack.getGapBlocks()[0]);
		assertArrayEquals(new int[] { 5, 5 }, sack.getGapBlocks()[1]);
		assertArrayEquals(new long[] { 99L }, sack.getDuplicateTsns());
		assertArrayEquals(data, sack.toBytes());
	}

	@Test
	public void initWithParameters() {
		// Length 0x2c = 44: a 20-byte fixed part and four parameters of 8, 4, 8 and 4 bytes, two
		// of them padded.
		byte[] data = hex("01 00 002c 12345678 00020000 0400 0400 00000001"
			+ "000c 0006 0005 0000" + "c000 0004" + "8008 0006 c082 0000" + "8000 0004");
		SctpInitChunk init = (SctpInitChunk)parse(data, 44);
		assertEquals(0x12345678L, init.getInitiateTag());
		assertEquals(1024, init.getOutboundStreams());
		SctpParameter[] p = init.getParameters();
		assertArrayEquals(new int[] { 5 }, ((SupportedAddressTypesParameter)p[0]).getAddressTypes());
		assertTrue(p[1] instanceof ForwardTsnSupportedParameter);
		assertArrayEquals(hex("c082"), ((SupportedExtensionsParameter)p[2]).getExtensions());
		// Type 0x8000 has no class of its own, so it is kept as a generic parameter that reports
		// its type.
		assertEquals(32768, p[3].getType());
		assertArrayEquals(data, init.toBytes());
	}

	@Test
	public void initAckWithStateCookieAndExtensions() {
		byte[] data = hex("02 00 0028 12345678 00020000 0400 0200 00000001"
			+ "0007 0008 01020304" + "8008 0005 c0 000000" + "c000 0004");
		// The parameters are written after the fixed fields, in the order given.
		SctpInitAckChunk written = new SctpInitAckChunk(0x12345678L, 0x20000L, 1024, 512, 1L,
			new SctpStateCookieParameter(hex("01020304")), new SupportedExtensionsParameter(hex("c0")), new ForwardTsnSupportedParameter());
		assertArrayEquals(data, written.toBytes());

		SctpInitAckChunk read = (SctpInitAckChunk)parse(data, 40);
		assertEquals(1024, read.getInboundStreams());
		assertEquals(512, read.getOutboundStreams());
		assertArrayEquals(hex("01020304"), read.getStateCookie().getCookieBytes());
		assertArrayEquals(hex("c0"), read.getSupportedChunkTypes());
		assertNotNull(read.getEcnSupport());
	}

	@Test
	public void initAckForwardTsnSupportedReadAndWrittenBack() {
		// Only the state cookie and the forward-TSN-supported parameter follow the fixed part, and
		// the chunk still writes back unchanged.
		byte[] data = hex("02 00 0020 00000001 00010000 0001 0001 00000001" + "0007 0008 01020304" + "c000 0004");
		SctpInitAckChunk read = (SctpInitAckChunk)parse(data, 32);
		assertNotNull(read.getForwardTsnParam());
		assertNull(read.getEcnSupport());
		assertArrayEquals(data, read.toBytes());
	}

	/**
	 * The timeout fails the test if reading never moves past the address parameter, instead of
	 * letting the run hang.
	 */
	@Test(timeout = 5000)
	public void initAckAddressParameterIsReadOnce() {
		byte[] data = hex("02 00 0024 00000001 00010000 0001 0001 00000001" + "0007 0008 01020304" + "0005 0008 c0a80001");
		SctpInitAckChunk read = (SctpInitAckChunk)parse(data, 36);
		// getVariableParams holds a single entry here, so the address parameter is read once.
		assertEquals(1, read.getVariableParams().length);
	}

	@Test
	public void heartbeatLengthLeavesOutInfoPadding() {
		// The chunk length 0x0d = 13 counts 4 chunk-header bytes, 4 parameter-header bytes and the
		// 5 info bytes, but not the 3 padding bytes.
		byte[] data = hex("04 00 000d 0001 0009 0102030405 000000");
		assertArrayEquals(data, new SctpHeartbeatRequestChunk(new HeartbeatInfoChunkParameter(hex("0102030405"))).toBytes());
	}

	@Test
	public void unknownChunkIsKeptPadded() {
		// Type 0x3f is unknown; its length of 5 rounds up to 8 consumed bytes, and writing adds
		// the three padding bytes back.
		SctpChunk chunk = parse(hex("3f 00 0005 aa"), 8);
		assertTrue(chunk instanceof UnknownSctpChunk);
		assertArrayEquals(hex("3f 00 0005 aa 000000"), chunk.toBytes());
	}

	@Test
	public void truncatedChunksGiveNullAndZero() {
		// The SACK declares 20 bytes, but only 17 are given.
		assertNull(parse(hex("03 00 0014 00000064 00010000 0001 0000 00"), 0));
		// The INIT fits its declared 24 bytes, but its last parameter declares 8 bytes where only
		// 4 remain.
		assertNull(parse(hex("01 00 0018 12345678 00020000 0400 0400 00000001 000c 0008"), 0));
		// A HEARTBEAT whose parameter has type 7 instead of 1 is refused.
		assertNull(parse(hex("04 00 000c 0007 0008 01020304"), 0));
	}
}
