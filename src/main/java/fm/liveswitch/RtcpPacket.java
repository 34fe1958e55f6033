/*
 * Base for parsed RTCP packets; parse picks the concrete parser from the byte at the given offset.
 */
package fm.liveswitch;

abstract class RtcpPacket
{	
	protected RtcpPacket()
	{}

	private int packetType;
	public int getPacketType() { return packetType; }
	protected void setPacketType(int value) { packetType = value; }

	public static RtcpPacket parse(DataBuffer buffer, int offset, ChunkLength chunkLength)
	{
		int type = buffer.readByte(offset);
		if (type == PacketTypes.getTypeOne())
		{
			return RtcpSourcePacket.parse2(buffer, offset, chunkLength);
		}
		else if (type == PacketTypes.getTypeTwo())
		{
			return RtcpReceiverReport.parse(buffer, offset, chunkLength);
		}
		else if (type == PacketTypes.getTypeThree())
		{
			return RtcpSourceDescription.parse(buffer, offset, chunkLength);
		}
		else
		{
			// Types matching none of the three known values are kept as an opaque chunk rather
			// than rejected.
			return OpaqueChunk.parse3(buffer, offset, chunkLength);
		}
	}
}
