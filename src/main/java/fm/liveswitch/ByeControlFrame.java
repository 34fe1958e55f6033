/*
 * Views a control frame whose body is a list of 32-bit source identifiers, with the count taken
 * from the header's count field. One constructor allocates an empty frame; the other wraps an
 * existing buffer and checks its length.
 */
package fm.liveswitch;

public class ByeControlFrame extends ControlFrame
{
	public ByeControlFrame()
	{
		super(DataBuffer.allocate(ControlFrame.getMinLength() + getHeaderLength()));

		super.setLength(getHeaderLength());
	}

	public static int getHeaderLength()
	{
		return 0;
	}

	public static int getPacketType()
	{
		return 203;
	}

	public ByeControlFrame(DataBuffer buffer)
	{
		super(buffer);

		// Header length is 0, so the minimum is just ControlFrame's minimum length, and shorter
		// buffers throw.
		if (buffer.getLength() < ControlFrame.getMinLength() + getHeaderLength())
		{
			int requiredLength = ControlFrame.getMinLength() + getHeaderLength();
			throw new RuntimeException(new Exception(Strings.concat("ByeControlFrame requires a Databuffer of minimum length ", ValueFormatter.format(Integer.valueOf(requiredLength)))));
		}
	}

	public int getSourceCount()
	{
		return super.getCountOrFormat();
	}

	public int getSourcesOffset()
	{
		return ControlFrame.getMinLength();
	}

	public long[] getSources()
	{
		int offset = getSourcesOffset();
		long[] sources = new long[getSourceCount()];
		for (int i = 0; i < ArrayLengths.longLength(sources); i++)
		{
			LongHolder value = new LongHolder(0L);
			boolean succeeded = super.getDataBuffer().read32Into(offset, value);
			long source = value.getValue();
			// Any failed read returns null rather than a partly filled array; with a count of 2,
			// the reads are at offsets min and min+4.
			if (!succeeded)
			{
				return null;
			}
			offset += 4;
			sources[i] = source;
		}
		return sources;
	}
}
