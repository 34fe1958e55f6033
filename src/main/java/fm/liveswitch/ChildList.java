/*
 * Holds a parent frame kind, an offset and a list of child items, each with a plain getter and
 * setter; the constructor starts the list empty, so getChildren returns null only after
 * setChildren(null).
 */
package fm.liveswitch;

import java.util.ArrayList;

class ChildList extends FrameBase
{
	private FrameKind parent;
	private long offset;
	private ArrayList<ChildItem> children;

	public ArrayList<ChildItem> getChildren() {
		return this.children;
	}

	public FrameKind getParent() {
		return this.parent;
	}

	public long getOffset() {
		return this.offset;
	}

	public void setChildren(ArrayList<ChildItem> value) {
		this.children = value;
	}

	public void setParent(FrameKind value) {
		this.parent = value;
	}

	public void setOffset(long value) {
		this.offset = value;
	}

	public ChildList() {
		setChildren(new ArrayList<ChildItem>());
	}
}
