/*
 * Base for data channel control messages. It holds a message-type code and translates
 * DataChannelType values to and from their wire codes. parse reads the first byte of a buffer and
 * dispatches to the open or ack reader, and parseDataChannelOpen narrows that result to an open
 * message.
 */
package fm.liveswitch;

abstract class DataChannelMessage {

	/**
	 * Holds the code that parse dispatches on; DataChannelOpenMessage sets it to 3, the value
	 * parseDataChannelOpen tests.
	 */
	private int channelType;

	protected void setChannelType(int value) 
	{
		channelType = value;
	}

	public int getChannelType()
	{
		return channelType;
	}

	public static int toChannelTypeValue(DataChannelType channelType)
	{
		// Each DataChannelType maps to one code. Ordered types use 0x00, 0x01 and 0x02, and the
		// unordered ones use the same codes plus 0x80, passed through ArrayUtil.toByte. Any other
		// type throws a RuntimeException.
		int channelTypeValue = 0;
        if (ListUtil.areEqual(channelType, DataChannelType.Reliable))
            channelTypeValue = 0x00;
        else if (ListUtil.areEqual(channelType, DataChannelType.ReliableUnordered))
            channelTypeValue = ArrayUtil.toByte(0x80);
        else if (ListUtil.areEqual(channelType, DataChannelType.PartialReliableREXMIT))
            channelTypeValue = 0x01;
        else if (ListUtil.areEqual(channelType, DataChannelType.PartialReliableREXMITUnordered))
            channelTypeValue = ArrayUtil.toByte(0x081);
        else if (ListUtil.areEqual(channelType, DataChannelType.PartialReliableTimed))
            channelTypeValue = 0x02;
        else if (ListUtil.areEqual(channelType, DataChannelType.PartialReliableTimedUnordered))
            channelTypeValue = ArrayUtil.toByte(0x082);
        else
            throw new RuntimeException(new Exception("Reliable Data: unknown channel type."));
        return channelTypeValue;
	}

	public static DataChannelMessage parse(DataBuffer data)
    {
        DataChannelMessage dcMsg = null;

        // The first byte selects the message kind; codes other than 3 and 2 give null rather than
        // an exception.
        int msgType = data.readByte(0);

        if (msgType == 3) // DataChannelOpen message
        {
            dcMsg = DataChannelOpenMessage.read(data);
        }
        else if (msgType == 2) // DataChannelAck message
        {
            dcMsg = DataChannelAckMessage.read(data);
        }

        return dcMsg;
    }

    public static DataChannelType fromChannelTypeValue(int channelTypeValue)
    {
        DataChannelType channelType;

        // Inverse of toChannelTypeValue. For example, 0x81 maps to PartialReliableREXMITUnordered,
        // and any code outside the six listed throws a RuntimeException.
        if (channelTypeValue == 0x00)
            channelType = DataChannelType.Reliable;
        else if (channelTypeValue == 0x80)
            channelType = DataChannelType.ReliableUnordered;
        else if (channelTypeValue == 0x01)
            channelType = DataChannelType.PartialReliableREXMIT;
        else if (channelTypeValue == 0x81)
            channelType = DataChannelType.PartialReliableREXMITUnordered;
        else if (channelTypeValue == 0x02)
            channelType = DataChannelType.PartialReliableTimed;
        else if (channelTypeValue == 0x82)
            channelType = DataChannelType.PartialReliableTimedUnordered;
        else
            throw new RuntimeException(new Exception("Reliable Data: unknow channel type."));

        return channelType;
    }

	static DataChannelOpenMessage parseDataChannelOpen(ConnectionState state)
	{
		DataChannelOpenMessage openMsg = null;
		DataChannelMessage parsedMsg = DataChannelMessage.parse(state.getBuffer());
        // Returns null when parse returns null or when the stored code is not 3.
        if (parsedMsg != null && parsedMsg.getChannelType() == 3)
		{
			openMsg = (DataChannelOpenMessage)parsedMsg;
		}

		return openMsg;
	}

	protected DataChannelMessage() {

	}
}
