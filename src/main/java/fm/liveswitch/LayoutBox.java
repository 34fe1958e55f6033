package fm.liveswitch;

/**
 * A rectangle computed by the layout engine for one view.
 */
public class LayoutBox {
	private int x;
	private int y;
	private int width;
	private int height;

	public LayoutBox(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return this.x;
	}

	public void setX(int value) {
		this.x = value;
	}

	public int getY() {
		return this.y;
	}

	public void setY(int value) {
		this.y = value;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}
}
