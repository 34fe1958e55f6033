/*
 * Keeps one boolean flag in bit 0 of byte 0 of a wrapped DataBuffer.
 */
package fm.liveswitch;

public abstract class BufferHolder
{
	protected BufferHolder(boolean flag, DataBuffer buffer)
	{
		// Stored first because applyFlag writes through getBuffer().
		setBuffer(buffer);
		applyFlag(flag);
	}

	private DataBuffer buffer;
	public DataBuffer getBuffer() { return buffer; }
	private void setBuffer(DataBuffer value) { buffer = value; }

	private void applyFlag(boolean flag)
	{
		getBuffer().writeBit(flag, 0, 0);
	}

	public boolean isSet()
	{
		return getBuffer().readBit(0, 0);
	}
}
