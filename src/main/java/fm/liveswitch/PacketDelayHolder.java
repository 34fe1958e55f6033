/*
 * Reads a packet delay report from the start of a buffer: a 13-bit value read at (0, 3), and a
 * 2-bit status code read at (0, 1) that is mapped to a category.
 */
package fm.liveswitch;

public class PacketDelayHolder extends BufferHolder 
	
{

		    public PacketDelayHolder(DataBuffer buffer)
		    {
		        super(getDefaultFlag(), buffer);
		    }

		    public static boolean getDefaultFlag()
		    {
		        return false;
		    }

		    public int getValue() {
		        return super.getBuffer().read13Bits(0, 3);
		    }

		    /**
		     *  Gets the packet delay report category.
		     * 
		     */
		    public PacketDelayCategory getCategory() {
		        return PacketReceiveStatusMapper.fromStatusCode(super.getBuffer().read2Bits(0, 1));
		    }

}
