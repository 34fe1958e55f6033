/*
 * Runs a transformation over a buffer or a string in one call: the static helpers build a
 * MediaTransformerImpl, process the input, then call finish before returning the result.
 * Subclasses supply doProcess and doFinish, and the public methods only forward to them.
 */
package fm.liveswitch;

public abstract class MediaTransformer
{
	public static DataBuffer transform(TransformerOptions options, DataBuffer input)
	{
		MediaTransformer transformer = new MediaTransformerImpl(options);
		DataBuffer result = transformer.process(input);
		transformer.finish();

		return result;
	}

	public static DataBuffer transformString(TransformerOptions options, String input)
	{
		MediaTransformer transformer = new MediaTransformerImpl(options);
		DataBuffer result = transformer.processString(input);
		transformer.finish();

		return result;
	}

	protected abstract void doFinish();

	protected abstract DataBuffer doProcess(DataBuffer input);

	private TransformerOptions options;
	private void setOptions(TransformerOptions value)
	{
		this.options = value;
	}

	public MediaTransformer(TransformerOptions options)
	{
		setOptions(options);
	}

	public DataBuffer process(DataBuffer input)
	{
		return doProcess(input);
	}

	public DataBuffer processString(String input)
	{
		// The string is turned into bytes with TextUtil and wrapped, so string input goes through
		// the same doProcess path as buffers.
		return doProcess(DataBuffer.wrapBytes(TextUtil.getBytes(input)));
	}

	public void finish()
	{
		doFinish();
	}
}
