/*
 * Carries one encoded frame's bytes with its kind and its keyframe and discardable markers, all
 * freely settable.
 */
package fm.liveswitch;

class EncodedFrame extends FrameBase
{
	public EncodedFrame()
	{
		// Starts with a two-byte array, so getData is non-null until set otherwise.
		setData(new byte[2]);
	}

	private byte[] data;
	public byte[] getData() { return data; }
	public void setData(byte[] value) { data = value; }

	private FrameKind kind;
	public FrameKind getKind() { return kind; }
	public void setKind(FrameKind value) { kind = value; }

	private boolean isKeyframe;
	public boolean isKeyframe() { return isKeyframe; }
	public void setKeyframe(boolean value) { isKeyframe = value; }

	private boolean isDiscardable;
	public void setDiscardable(boolean value) { isDiscardable = value; }
}
