package fm.liveswitch;

/**
 * The boxes computed by the layout engine: the primary box (or null) and the other boxes, with
 * the anchor they are measured from and the size of the area they fill.
 */
public class LayoutResult {
	private fm.liveswitch.Anchor anchor;
	private int width;
	private int height;
	private fm.liveswitch.LayoutBox primary;
	private fm.liveswitch.LayoutBox[] boxes = new fm.liveswitch.LayoutBox[0];

	public fm.liveswitch.Anchor getAnchor() {
		return this.anchor;
	}

	public void setAnchor(fm.liveswitch.Anchor value) {
		this.anchor = value;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int value) {
		this.width = value;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int value) {
		this.height = value;
	}

	public fm.liveswitch.LayoutBox getPrimary() {
		return this.primary;
	}

	public void setPrimary(fm.liveswitch.LayoutBox value) {
		this.primary = value;
	}

	public fm.liveswitch.LayoutBox[] getBoxes() {
		return this.boxes;
	}

	public void setBoxes(fm.liveswitch.LayoutBox[] value) {
		this.boxes = value;
	}
}
