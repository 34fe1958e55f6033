package fm.liveswitch;

/**
 * A width and height in pixels.
 */
public class Size {
	private int width;
	private int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	/**
	 * A new 0x0 size.
	 */
	public static Size getEmpty() {
		return new Size(0, 0);
	}
}
