/*
 * Encodes data channel open and ack messages, parses them back through DataChannelMessage.parse,
 * and checks that parse returns null for input it does not recognise. SctpChunkTest.hex builds the
 * expected bytes from space-separated hex.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class DataChannelMessageTest {
	@Test
	public void openMessageEncodesAndReadsBack() {
		// The encoding must match the fixed expected bytes exactly. Parsing it back must then
		// return the channel type, a priority of 256, the label and the protocol.
		byte[] bytes = new DataChannelOpenMessage(DataChannelType.PartialReliableREXMITUnordered, "chat", "p").toBytes();
		assertArrayEquals(SctpChunkTest.hex("03 81 0100 00000000 0004 0001 63686174 70"), bytes);
		DataChannelOpenMessage read = (DataChannelOpenMessage)DataChannelMessage.parse(DataBuffer.wrapBytes(bytes));
		assertEquals(DataChannelType.PartialReliableREXMITUnordered, read.getChannelType2());
		assertEquals(256, read.getPriority());
		assertEquals("chat", read.getLabel());
		assertEquals("p", read.getProtocol());
	}

	@Test
	public void ackMessageEncodesAndReadsBack() {
		DataChannelMessage read = DataChannelMessage.parse(DataBuffer.wrapBytes(new DataChannelAckMessage().toBytes()));
		assertTrue(read instanceof DataChannelAckMessage);
		// The ack message round-trips as a single byte, 2.
		assertArrayEquals(new byte[] { 2 }, ((DataChannelAckMessage)read).toBytes());
	}

	@Test
	public void unknownChannelOrMessageTypeGivesNull() {
		// Per the test name, the first input carries a channel type parse does not accept and the
		// second a message type it does not know. Both give null rather than an exception.
		assertNull(DataChannelMessage.parse(DataBuffer.wrapBytes(SctpChunkTest.hex("03 05 0100 00000000 0000 0000"))));
		assertNull(DataChannelMessage.parse(DataBuffer.wrapBytes(SctpChunkTest.hex("07"))));
	}
}
