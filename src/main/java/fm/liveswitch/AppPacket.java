/*
 * Wraps a control frame whose RTCP packet type is forced to 204 and whose 8-byte header holds the
 * SSRC in its second 32-bit word.
 */
package fm.liveswitch;

public class AppPacket extends ControlFrame 
	
{

		    public AppPacket()
		    {
		        // Allocates the base minimum plus the 8-byte header, then sets the length to the
		        // header alone.
		        this(DataBuffer.allocate(ControlFrame.getMinLength() + getHeaderLength()));
		        super.setLength(getHeaderLength());
		    }

		    public AppPacket(DataBuffer dataBuffer)
		    {
		        super(dataBuffer);
		        // Packet type is set to 204 whatever buffer is passed in.
		        super.setRtcpPacketType(getTypeId());
		    }

		    public static int getHeaderLength()
		    {
		        return 8;
		    }

		    public static int getTypeId()
		    {
		        return 204;
		    }

		    public long getSsrc() {
		        return super.getDataBuffer().read32(4);
		    }

}
