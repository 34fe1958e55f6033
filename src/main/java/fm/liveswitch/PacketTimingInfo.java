/*
 * Holds a packet's timestamp and sequence number as plain settable values on top of StreamInfo.
 */
package fm.liveswitch;

class PacketTimingInfo extends StreamInfo
{
	public PacketTimingInfo()
	{
	}

	private long timestamp;

	public long getTimestamp()
	{
		return this.timestamp;
	}

	private int sequenceNumber;

	public int getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public void setTimestamp(long value)
	{
		this.timestamp = value;
	}

	public void setSequenceNumber(int value)
	{
		this.sequenceNumber = value;
	}
}
