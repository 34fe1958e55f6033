/*
 * Computes rectangles for one optional primary box and a count of other boxes inside a
 * width-by-height area, according to a display mode, an orientation and an alignment.
 * calculateLayout is the entry point: it clamps the area, dispatches to one compute method per
 * DisplayMode, and then mirrors every resulting box for the requested Anchor. Most modes end in
 * computeRotation, which tiles boxes into the grid chosen by computeGrid and shrinks each tile by
 * the padding. The primary comes from computeBox, from computeFloatRemoteBoxes, or by picking one
 * tile out of the grid. Sizes, margins, spacings and item sizes are each stored as a pixel value
 * paired with a ratio of the parent, and the setters keep at most one of each pair nonzero.
 */
package fm.liveswitch;

import java.util.ArrayList;

public class LayoutEngine extends fm.liveswitch.BaseObject {
	/**
	 * Sizes, margins, spacings and padding start at zero, so the first layout that needs a box
	 * size falls back to 0.25 ratios and writes them onto this engine.
	 */
	public LayoutEngine() {
		setDisplayMode(DisplayMode.FloatLocal);
		setOrientation(Orientation.Horizontal);
		setAlignment(Alignment.BottomRight);
	}

	/**
	 * Places the optional primary size first and then each entry of sizes in order, end to end
	 * along the orientation starting at (x, y). Each box spans the full cross length (height when
	 * horizontal, width when vertical), and its other side keeps that size's aspect ratio, so the
	 * row may run past the area. A null primarySize or sizes adds nothing.
	 */
	private fm.liveswitch.LayoutBox[] computeInlineOverflowBoxes(int width, int height, int x, int y, fm.liveswitch.Size primarySize, fm.liveswitch.Size[] sizes) {
		ArrayList<fm.liveswitch.LayoutBox> list = new ArrayList<>();
		if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
			if (primarySize != null) {
				fm.liveswitch.LayoutBox box = fm.liveswitch.LayoutEngine.computeSizedBox(x, height, primarySize, this.getOrientation());
				// Advancing x by each width makes the next box start where this one ends; sizes
				// 640x480 and 320x240 at height 360 give boxes at x 0 and x 480, each 480 wide.
				x += box.getWidth();
				list.add(box);
			}
			if (sizes != null) {
				for (fm.liveswitch.Size size : sizes) {
					fm.liveswitch.LayoutBox box = fm.liveswitch.LayoutEngine.computeSizedBox(x, height, size, this.getOrientation());
					x += box.getWidth();
					list.add(box);
				}
			}
		}
		else {
			if (primarySize != null) {
				// When vertical the cross length is the width, and boxes stack downward from y.
				fm.liveswitch.LayoutBox box = fm.liveswitch.LayoutEngine.computeSizedBox(y, width, primarySize, this.getOrientation());
				y += box.getHeight();
				list.add(box);
			}
			if (sizes != null) {
				for (fm.liveswitch.Size size : sizes) {
					fm.liveswitch.LayoutBox box = fm.liveswitch.LayoutEngine.computeSizedBox(y, width, size, this.getOrientation());
					y += box.getHeight();
					list.add(box);
				}
			}
		}
		return list.toArray(new fm.liveswitch.LayoutBox[0]);
	}

	// Picks the column/row split that gives the largest cells for the given number of objects.
	private static fm.liveswitch.GridLayout computeGrid(int width, int height, int objectCount) {
		// Each candidate column count x, from objectCount down to 1, gets ceil(count / x) rows and
		// is scored by the cell's smaller side; >= lets the later, smaller column count win a tie.
		// For 3 objects in 1000x500: 3 columns score 333.3, 2 score 250, 1 scores 166.7, giving
		// 3x1 cells of 333x500. Zero objects skip the loop and give one cell covering the area.
		double count = objectCount;
		double max = 0.0;
		double columns = 1.0;
		double rows = 1.0;
		for (double x = count; x >= 1.0; x -= 1.0) {
			double y = fm.liveswitch.MathUtil.ceil(count / x);
			double w = width / x;
			double h = height / y;
			double m = w < h ? w : h;
			if (m >= max) {
				max = m;
				columns = x;
				rows = y;
			}
		}
		// Cell sides are floored, so columns * cellWidth can fall short of width; computeRotation
		// hands the leftover pixels out one per box.
		int cellWidth = (int)fm.liveswitch.MathUtil.floor(width / columns);
		return new fm.liveswitch.GridLayout((int)columns, (int)rows, cellWidth, (int)fm.liveswitch.MathUtil.floor(height / rows));
	}

	/**
	 * Places one primary from computeBox against the full area and tiles the other boxes in the
	 * room beside it, with the spacing as a gap. The returned width and height are the tiled
	 * region (one group's half for Center), not the input area. With no primary the offsets
	 * collapse to zero, so tiles take the whole area, or two halves for Center.
	 */
	private fm.liveswitch.LayoutResult computeBlock(int width, int height, boolean primaryDefined, int primaryCount, fm.liveswitch.Anchor anchor) {
		// computeBox writes the resolved spacing into these holders, since it returns only the
		// box.
		fm.liveswitch.ChunkLength spacingX = new fm.liveswitch.ChunkLength(0);
		fm.liveswitch.ChunkLength spacingY = new fm.liveswitch.ChunkLength(0);
		fm.liveswitch.LayoutBox box = this.computeBox(width, height, spacingX, spacingY);
		int marginX = spacingX.getValue();
		int marginY = spacingY.getValue();
		fm.liveswitch.LayoutBox primary = !primaryDefined ? null : box;
		ArrayList<fm.liveswitch.LayoutBox> list = new ArrayList<>();
		if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Center)) {
			// Center splits the boxes into two groups on either side of the centered primary. half
			// rounds down, so the second group gets the extra box: 5 boxes give 2 then 3, and 1
			// box gives only a second group.
			int firstCount = fm.liveswitch.LayoutEngine.half(primaryCount);
			int secondCount = primaryCount - firstCount;
			int offsetX;
			int offsetY;
			if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Vertical)) {
				int primarySpan;
				if (primary == null) {
					primarySpan = 0;
				}
				else {
					// Vertical orientation puts the groups left and right of the primary, with the
					// spacing on both sides. Width 1000, primary 250 wide at x 375, spacingX 10:
					// span 270, each group 365 wide, the second starting at 635, leaving 10 pixels
					// on each side of the primary.
					primarySpan = primary.getWidth() + marginX + marginX;
				}
				width = fm.liveswitch.LayoutEngine.half(width - primarySpan);
				offsetX = primarySpan + width;
				offsetY = 0;
			}
			else {
				int primarySpan;
				if (primary == null) {
					primarySpan = 0;
				}
				else {
					// Horizontal orientation does the same above and below the primary, using its
					// height and spacingY.
					primarySpan = primary.getHeight() + marginY + marginY;
				}
				height = fm.liveswitch.LayoutEngine.half(height - primarySpan);
				offsetY = primarySpan + height;
				offsetX = 0;
			}
			if (firstCount > 0) {
				fm.liveswitch.CollectionUtil.addRange(list, this.computeRotation(width, height, firstCount, 0, 0));
			}
			if (secondCount > 0) {
				fm.liveswitch.CollectionUtil.addRange(list, this.computeRotation(width, height, secondCount, offsetX, offsetY));
			}
		}
		else {
			// Offsets are the primary's extent plus one spacing, the room needed to keep tiles
			// clear of the primary on each axis.
			int offsetX;
			if (primary == null) {
				offsetX = 0;
			}
			else {
				offsetX = primary.getWidth() + marginX;
			}
			int offsetY;
			if (primary == null) {
				offsetY = 0;
			}
			else {
				offsetY = primary.getHeight() + marginY;
			}
			// Top: the primary is at the top, so tiles get the height below it and start at
			// offsetY.
			if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Top)) {
				height -= offsetY;
				offsetX = 0;
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Bottom)) {
				height -= offsetY;
				offsetX = 0;
				offsetY = 0;
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Left)) {
				width -= offsetX;
				offsetY = 0;
			}
			else if (!fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Right)) {
				if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Vertical)) {
					int startX = !fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.TopLeft) && !fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.BottomLeft) ? 0 : offsetX;
					width -= offsetX;
					offsetX = startX;
					offsetY = 0;
				}
				else {
					int startY = !fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.TopLeft) && !fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.TopRight) ? 0 : offsetY;
					height -= offsetY;
					offsetX = 0;
					offsetY = startY;
				}
			}
			else {
				width -= offsetX;
				offsetX = 0;
				offsetY = 0;
			}
			fm.liveswitch.CollectionUtil.addRange(list, this.computeRotation(width, height, primaryCount, offsetX, offsetY));
		}
		fm.liveswitch.LayoutResult layout = new fm.liveswitch.LayoutResult();
		layout.setAnchor(anchor);
		layout.setWidth(width);
		layout.setHeight(height);
		layout.setPrimary(primary);
		layout.setBoxes(list.toArray(new fm.liveswitch.LayoutBox[0]));
		return layout;
	}

	/**
	 * Copies length entries, beginning at startIndex, into a new array; callers keep startIndex +
	 * length within the source length.
	 */
	private static fm.liveswitch.LayoutBox[] subArray(fm.liveswitch.LayoutBox[] array, int startIndex, int length) {
		fm.liveswitch.LayoutBox[] ret = new fm.liveswitch.LayoutBox[length];
		for (int i = 0; i < fm.liveswitch.ArrayLengths.objectLength(ret); i++) {
			ret[i] = array[startIndex + i];
		}
		return ret;
	}

	/**
	 * One pass sizes the result and a second fills it. Returns the indices of every box whose Y
	 * equals the largest Y, in array order, so entry 0 is the first such box.
	 */
	private int[] indicesMaxY(fm.liveswitch.LayoutBox[] boxes) {
		int maxY = fm.liveswitch.LayoutEngine.maxY(boxes);
		int count = 0;
		for (int i = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getY() == maxY) {
				count++;
			}
		}
		int[] ret = new int[count];
		for (int i = 0, idx = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getY() == maxY) {
				ret[idx++] = i;
			}
		}
		return ret;
	}

	// Mirrors the box so that its coordinates are measured from the given anchor.
	static void applyAnchor(fm.liveswitch.LayoutBox box, fm.liveswitch.Anchor anchor, int layoutWidth, int layoutHeight) {
		// Any anchor other than the three right or bottom ones, TopLeft included, leaves the box
		// unchanged.
		boolean reverseX;
		boolean reverseY;
		if (anchor == fm.liveswitch.Anchor.TopRight) {
			reverseX = true;
			reverseY = false;
		}
		else if (anchor == fm.liveswitch.Anchor.BottomRight) {
			reverseX = true;
			reverseY = true;
		}
		else if (anchor == fm.liveswitch.Anchor.BottomLeft) {
			reverseX = false;
			reverseY = true;
		}
		else {
			reverseX = false;
			reverseY = false;
		}
		if (reverseX) {
			// Reflects the box across the layout: with layoutWidth 1000, a 250-wide box at x 0
			// moves to x 750, so its right edge meets the right side.
			box.setX(layoutWidth - box.getX() - box.getWidth());
		}
		if (reverseY) {
			box.setY(layoutHeight - box.getY() - box.getHeight());
		}
	}

	/**
	 * Same two-pass scan as indicesMaxY, matching boxes whose X equals closestX, which is the
	 * column nearest the horizontal middle.
	 */
	private int[] indicesClosestX(fm.liveswitch.LayoutBox[] boxes) {
		int closestX = fm.liveswitch.LayoutEngine.closestX(boxes);
		int count = 0;
		for (int i = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getX() == closestX) {
				count++;
			}
		}
		int[] ret = new int[count];
		for (int i = 0, idx = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getX() == closestX) {
				ret[idx++] = i;
			}
		}
		return ret;
	}

	/**
	 * Same two-pass scan, matching boxes whose Y equals closestY, which is the row nearest the
	 * vertical middle.
	 */
	private int[] indicesClosestY(fm.liveswitch.LayoutBox[] boxes) {
		int closestY = fm.liveswitch.LayoutEngine.closestY(boxes);
		int count = 0;
		for (int i = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getY() == closestY) {
				count++;
			}
		}
		int[] ret = new int[count];
		for (int i = 0, idx = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getY() == closestY) {
				ret[idx++] = i;
			}
		}
		return ret;
	}

	/**
	 * Preset whose primary is a quarter-size box inset 10 pixels from the right and bottom edges
	 * while the other boxes fill the area. Orientation stays Horizontal from the constructor.
	 */
	public static fm.liveswitch.LayoutEngine createFloatLocal() {
		fm.liveswitch.LayoutEngine preset = new fm.liveswitch.LayoutEngine();
		preset.setDisplayMode(fm.liveswitch.DisplayMode.FloatLocal);
		preset.setAlignment(fm.liveswitch.Alignment.BottomRight);
		preset.setMarginLeft(10);
		preset.setMarginTop(10);
		preset.setSizeWidthRatio(0.25);
		preset.setSizeHeightRatio(0.25);
		preset.setPadding(0);
		return preset;
	}

	/**
	 * The primary is the small aligned box from computeFloatRemoteBoxes with a count of one, while
	 * the other boxes tile the whole area under it.
	 */
	private fm.liveswitch.LayoutResult computeFloatLocal(int width, int height, boolean primaryDefined, int primaryCount, fm.liveswitch.Anchor anchor) {
		// With no other boxes, the primary, if defined, takes the whole area instead;
		// computeWhenNoStreams does not set the anchor, width or height.
		if (primaryCount == 0) {
			return fm.liveswitch.LayoutEngine.computeWhenNoStreams(width, height, primaryDefined);
		}
		fm.liveswitch.LayoutResult layout = new fm.liveswitch.LayoutResult();
		layout.setAnchor(anchor);
		layout.setWidth(width);
		layout.setHeight(height);
		layout.setPrimary(primaryDefined ? this.defaultPrimaryBox(width, height) : null);
		layout.setBoxes(this.computeRotation(width, height, primaryCount, 0, 0));
		return layout;
	}

	/**
	 * The primary fills the whole area and the other boxes share one small aligned strip. A count
	 * of zero gives a one-cell grid whose only row holds no boxes, so the box array is empty.
	 */
	private fm.liveswitch.LayoutResult computeFloatRemote(int width, int height, boolean primaryDefined, int primaryCount, fm.liveswitch.Anchor anchor) {
		fm.liveswitch.LayoutResult layout = new fm.liveswitch.LayoutResult();
		layout.setAnchor(anchor);
		layout.setWidth(width);
		layout.setHeight(height);
		layout.setPrimary(primaryDefined ? this.defaultBox(width, height) : null);
		layout.setBoxes(this.computeFloatRemoteBoxes(width, height, primaryCount));
		return layout;
	}

	/**
	 * Tiles the primary and the other boxes as equal members of one grid, then picks which tile
	 * becomes the primary by alignment and removes it from the list.
	 */
	private fm.liveswitch.LayoutResult computeInline(int width, int height, boolean primaryDefined, int primaryCount, fm.liveswitch.Anchor anchor) {
		// One extra tile is reserved when a primary is defined.
		fm.liveswitch.LayoutBox[] boxes = this.computeRotation(width, height, primaryCount + (primaryDefined ? 1 : 0), 0, 0);
		int primaryIndex;
		if (primaryDefined) {
			boolean topLeft = fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.TopLeft);
			primaryIndex = 0;
			if (!topLeft) {
				// Edge alignments take the middle tile of the matching outer row or column, at
				// index half of the match count, so of two matches the second wins. For example, 3
				// tiles in 1000x1000 give two 500x500 tiles on top and one 1000x500 tile below,
				// and Top picks the tile at x 500.
				if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Top)) {
					int[] indices = this.indicesMinY(boxes);
					primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
				}
				else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.TopRight)) {
					// TopRight and BottomLeft depend on orientation. Horizontal picks the last
					// tile of the top row or the first of the bottom row; vertical picks the first
					// of the rightmost column or the last of the leftmost.
					if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
						int[] indices = this.indicesMinY(boxes);
						primaryIndex = indices[fm.liveswitch.ArrayLengths.intLength(indices) - 1];
					}
					else {
						primaryIndex = this.indicesMaxX(boxes)[0];
					}
				}
				else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Left)) {
					int[] indices = this.indicesMinX(boxes);
					primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
				}
				else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Center)) {
					if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
						int[] indices = this.indicesClosestY(boxes);
						primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
					}
					else {
						int[] indices = this.indicesClosestX(boxes);
						primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
					}
				}
				else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Right)) {
					int[] indices = this.indicesMaxX(boxes);
					primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
				}
				else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.BottomLeft)) {
					if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
						primaryIndex = this.indicesMaxY(boxes)[0];
					}
					else {
						int[] indices = this.indicesMinX(boxes);
						primaryIndex = indices[fm.liveswitch.ArrayLengths.intLength(indices) - 1];
					}
				}
				else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Bottom)) {
					int[] indices = this.indicesMaxY(boxes);
					primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
				}
				else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.BottomRight)) {
					// Tiles are produced line by line along the orientation, so the last tile ends
					// the last row or column.
					primaryIndex = fm.liveswitch.ArrayLengths.objectLength(boxes) - 1;
				}
				else {
					// An alignment that matches none of the cases leaves no primary, and the
					// reserved tile stays among the boxes.
					primaryIndex = -1;
				}
			}
		}
		else {
			primaryIndex = -1;
		}
		fm.liveswitch.LayoutResult layout = new fm.liveswitch.LayoutResult();
		layout.setAnchor(anchor);
		layout.setWidth(width);
		layout.setHeight(height);
		layout.setPrimary(primaryIndex == -1 ? null : boxes[primaryIndex]);
		// removeAt builds a new array, so the primary is not listed again among the boxes.
		layout.setBoxes(primaryIndex != -1 ? fm.liveswitch.LayoutEngine.removeAt(boxes, primaryIndex) : boxes);
		return layout;
	}

	/**
	 * Boxes keep each size's aspect ratio instead of filling a grid. The returned width
	 * (horizontal) or height (vertical) is their summed length, which may exceed the input area.
	 * The primary index is chosen by the same alignment rules as computeInline.
	 */
	private fm.liveswitch.LayoutResult computeInlineOverflow(int width, int height, fm.liveswitch.Anchor anchor, fm.liveswitch.Size primarySize, fm.liveswitch.Size[] sizes) {
		fm.liveswitch.LayoutBox[] boxes = this.computeInlineOverflowBoxes(width, height, 0, 0, primarySize, sizes);
		int boxCount = fm.liveswitch.ArrayLengths.objectLength(boxes);
		// With no boxes, the result is an empty layout over the input area.
		if (boxCount == 0) {
			fm.liveswitch.LayoutResult layout = new fm.liveswitch.LayoutResult();
			layout.setAnchor(anchor);
			layout.setWidth(width);
			layout.setHeight(height);
			layout.setPrimary(null);
			layout.setBoxes(new fm.liveswitch.LayoutBox[0]);
			return layout;
		}
		int primaryIndex;
		// A tile is picked only when a primary size is given. Every box shares the same cross
		// coordinate (y 0 when horizontal), so Top with a horizontal row of 5 picks index half(5)
		// = 2.
		if (primarySize != null) {
			if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.TopLeft)) {
				primaryIndex = 0;
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Top)) {
				int[] indices = this.indicesMinY(boxes);
				primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.TopRight)) {
				if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
					int[] indices = this.indicesMinY(boxes);
					primaryIndex = indices[fm.liveswitch.ArrayLengths.intLength(indices) - 1];
				}
				else {
					primaryIndex = this.indicesMaxX(boxes)[0];
				}
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Left)) {
				int[] indices = this.indicesMinX(boxes);
				primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Center)) {
				if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
					int[] indices = this.indicesClosestY(boxes);
					primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
				}
				else {
					int[] indices = this.indicesClosestX(boxes);
					primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
				}
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Right)) {
				int[] indices = this.indicesMaxX(boxes);
				primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.BottomLeft)) {
				if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
					primaryIndex = this.indicesMaxY(boxes)[0];
				}
				else {
					int[] indices = this.indicesMinX(boxes);
					primaryIndex = indices[fm.liveswitch.ArrayLengths.intLength(indices) - 1];
				}
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.Bottom)) {
				int[] indices = this.indicesMaxY(boxes);
				primaryIndex = indices[fm.liveswitch.LayoutEngine.half(fm.liveswitch.ArrayLengths.intLength(indices))];
			}
			else if (fm.liveswitch.ListUtil.areEqual(this.getAlignment(), fm.liveswitch.Alignment.BottomRight)) {
				primaryIndex = fm.liveswitch.ArrayLengths.objectLength(boxes) - 1;
			}
			else {
				primaryIndex = -1;
			}
		}
		else {
			primaryIndex = -1;
		}
		// Summing the lengths gives the row's real extent: two 480-wide boxes give a layout width
		// of 960, whatever width was passed in.
		if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
			int totalWidth = 0;
			for (fm.liveswitch.LayoutBox box : boxes) {
				totalWidth += box.getWidth();
			}
			fm.liveswitch.LayoutResult layout = new fm.liveswitch.LayoutResult();
			layout.setAnchor(anchor);
			layout.setWidth(totalWidth);
			layout.setHeight(height);
			layout.setPrimary(primaryIndex != -1 ? boxes[primaryIndex] : null);
			layout.setBoxes(primaryIndex != -1 ? fm.liveswitch.LayoutEngine.removeAt(boxes, primaryIndex) : boxes);
			return layout;
		}
		int totalHeight = 0;
		for (fm.liveswitch.LayoutBox box : boxes) {
			totalHeight += box.getHeight();
		}
		fm.liveswitch.LayoutResult layout = new fm.liveswitch.LayoutResult();
		layout.setAnchor(anchor);
		layout.setWidth(width);
		layout.setHeight(totalHeight);
		layout.setPrimary(primaryIndex != -1 ? boxes[primaryIndex] : null);
		layout.setBoxes(primaryIndex != -1 ? fm.liveswitch.LayoutEngine.removeAt(boxes, primaryIndex) : boxes);
		return layout;
	}

	/**
	 * Indices, in array order, of the boxes whose X equals the smallest X, which is the leftmost
	 * column.
	 */
	private int[] indicesMinX(fm.liveswitch.LayoutBox[] boxes) {
		int minX = fm.liveswitch.LayoutEngine.minX(boxes);
		int count = 0;
		for (int i = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getX() == minX) {
				count++;
			}
		}
		int[] ret = new int[count];
		for (int i = 0, idx = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getX() == minX) {
				ret[idx++] = i;
			}
		}
		return ret;
	}

	/**
	 * Indices of the boxes whose left edge is the largest X; right edges are not compared.
	 */
	private int[] indicesMaxX(fm.liveswitch.LayoutBox[] boxes) {
		int maxX = fm.liveswitch.LayoutEngine.maxX(boxes);
		int count = 0;
		for (int i = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getX() == maxX) {
				count++;
			}
		}
		int[] ret = new int[count];
		for (int i = 0, idx = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getX() == maxX) {
				ret[idx++] = i;
			}
		}
		return ret;
	}

	/**
	 * Sets only the primary, spanning the whole area at the origin; the boxes, anchor, width and
	 * height are not set here.
	 */
	private static fm.liveswitch.LayoutResult computeWhenNoStreams(int width, int height, boolean primaryDefined) {
		fm.liveswitch.LayoutResult layout = new fm.liveswitch.LayoutResult();
		layout.setPrimary(primaryDefined ? new fm.liveswitch.LayoutBox(0, 0, width, height) : null);
		return layout;
	}

	/**
	 * Indices, in array order, of the boxes in the topmost row.
	 */
	private int[] indicesMinY(fm.liveswitch.LayoutBox[] boxes) {
		int minY = fm.liveswitch.LayoutEngine.minY(boxes);
		int count = 0;
		for (int i = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getY() == minY) {
				count++;
			}
		}
		int[] ret = new int[count];
		for (int i = 0, idx = 0; i < fm.liveswitch.ArrayLengths.objectLength(boxes); i++) {
			if (boxes[i].getY() == minY) {
				ret[idx++] = i;
			}
		}
		return ret;
	}

	/**
	 * Linear scan for the largest X, starting from the first box.
	 */
	private static int maxX(fm.liveswitch.LayoutBox[] boxes) {
		if (fm.liveswitch.ArrayLengths.objectLength(boxes) == 0) {
			return boxes[0].getX();
		}
		int max = boxes[0].getX();
		for (int i = 1, len = fm.liveswitch.ArrayLengths.objectLength(boxes); i < len; i++) {
			fm.liveswitch.LayoutBox box = boxes[i];
			if (box.getX() > max) {
				max = box.getX();
			}
		}
		return max;
	}

	/**
	 * Finds the box X nearest the midpoint of the smallest and largest X, to choose a middle
	 * column. With column starts 0, 333 and 666, the midpoint 333 is returned. With 0 and 500, the
	 * midpoint is 250, both differ by 250, and the strict < keeps the first box's value.
	 */
	private static int closestX(fm.liveswitch.LayoutBox[] boxes) {
		int minX = fm.liveswitch.LayoutEngine.minX(boxes);
		int maxX = fm.liveswitch.LayoutEngine.maxX(boxes);
		// All boxes share one X, so that X is the answer.
		if (minX == maxX) {
			return minX;
		}
		int middleX = fm.liveswitch.LayoutEngine.half(minX + maxX);
		int closestX = boxes[0].getX();
		int closestXDiff = fm.liveswitch.MathUtil.abs(middleX - closestX);
		for (int i = 1, len = fm.liveswitch.ArrayLengths.objectLength(boxes); i < len; i++) {
			fm.liveswitch.LayoutBox box = boxes[i];
			int xDiff = fm.liveswitch.MathUtil.abs(middleX - box.getX());
			if (xDiff < closestXDiff) {
				closestX = box.getX();
				closestXDiff = xDiff;
			}
		}
		return closestX;
	}

	/**
	 * Linear scan for the smallest X, starting from the first box.
	 */
	private static int minX(fm.liveswitch.LayoutBox[] boxes) {
		if (fm.liveswitch.ArrayLengths.objectLength(boxes) == 0) {
			return boxes[0].getX();
		}
		int min = boxes[0].getX();
		for (int i = 1, len = fm.liveswitch.ArrayLengths.objectLength(boxes); i < len; i++) {
			fm.liveswitch.LayoutBox box = boxes[i];
			if (box.getX() < min) {
				min = box.getX();
			}
		}
		return min;
	}

	/**
	 * Linear scan for the largest Y, starting from the first box.
	 */
	private static int maxY(fm.liveswitch.LayoutBox[] boxes) {
		if (fm.liveswitch.ArrayLengths.objectLength(boxes) == 0) {
			return boxes[0].getY();
		}
		int max = boxes[0].getY();
		for (int i = 1, len = fm.liveswitch.ArrayLengths.objectLength(boxes); i < len; i++) {
			fm.liveswitch.LayoutBox box = boxes[i];
			if (box.getY() > max) {
				max = box.getY();
			}
		}
		return max;
	}

	/**
	 * Same as closestX along Y; it chooses the row nearest the vertical middle.
	 */
	private static int closestY(fm.liveswitch.LayoutBox[] boxes) {
		int minY = fm.liveswitch.LayoutEngine.minY(boxes);
		int maxY = fm.liveswitch.LayoutEngine.maxY(boxes);
		if (minY == maxY) {
			return minY;
		}
		int middleY = fm.liveswitch.LayoutEngine.half(minY + maxY);
		int closestY = boxes[0].getY();
		int closestYDiff = fm.liveswitch.MathUtil.abs(middleY - closestY);
		for (int i = 1, len = fm.liveswitch.ArrayLengths.objectLength(boxes); i < len; i++) {
			fm.liveswitch.LayoutBox box = boxes[i];
			int yDiff = fm.liveswitch.MathUtil.abs(middleY - box.getY());
			if (yDiff < closestYDiff) {
				closestY = box.getY();
				closestYDiff = yDiff;
			}
		}
		return closestY;
	}

	/**
	 * Linear scan for the smallest Y, starting from the first box.
	 */
	private static int minY(fm.liveswitch.LayoutBox[] boxes) {
		if (fm.liveswitch.ArrayLengths.objectLength(boxes) == 0) {
			return boxes[0].getY();
		}
		int min = boxes[0].getY();
		for (int i = 1, len = fm.liveswitch.ArrayLengths.objectLength(boxes); i < len; i++) {
			fm.liveswitch.LayoutBox box = boxes[i];
			if (box.getY() < min) {
				min = box.getY();
			}
		}
		return min;
	}

	/**
	 * Returns a new array with l1's boxes followed by l2's; the box objects are shared with the
	 * inputs.
	 */
	private static fm.liveswitch.LayoutBox[] concat(fm.liveswitch.LayoutBox[] l1, fm.liveswitch.LayoutBox[] l2) {
		final int l1Len = fm.liveswitch.ArrayLengths.objectLength(l1);
		final int l2Len = fm.liveswitch.ArrayLengths.objectLength(l2);
		fm.liveswitch.LayoutBox[] compensationArray = new fm.liveswitch.LayoutBox[l1Len + l2Len];
		for (int i = 0; i < l1Len; i++) {
			compensationArray[i] = l1[i];
		}
		for (int i = 0; i < l2Len; i++) {
			compensationArray[i + l1Len] = l2[i];
		}
		return compensationArray;
	}

	/**
	 * Returns the Block-mode primary: a box of the item size placed in one of nine spots by
	 * alignment. The resolved spacing is reported through the two holders.
	 */
	private fm.liveswitch.LayoutBox computeBox(int parentWidth, int parentHeight, fm.liveswitch.ChunkLength spacingX, fm.liveswitch.ChunkLength spacingY) {
		// When neither a pixel width nor a ratio is set, the ratio becomes 0.25 and is stored on
		// this engine, so later calls and copyTo see it.
		if (this.getItemWidth() == 0 && this.getItemWidthRatio() == 0.0) {
			this.setItemWidthRatio(0.25);
		}
		if (this.getItemHeight() == 0 && this.getItemHeightRatio() == 0.0) {
			this.setItemHeightRatio(0.25);
		}
		// A positive pixel size wins over the ratio, and the ratio product is truncated, e.g. 1000
		// * 0.25 = 250.
		int itemWidth = this.getItemWidth() > 0 ? this.getItemWidth() : (int)(parentWidth * this.getItemWidthRatio());
		int itemHeight = this.getItemHeight() > 0 ? this.getItemHeight() : (int)(parentHeight * this.getItemHeightRatio());
		int itemX = 0;
		int itemY = 0;

		spacingX.setValue((this.getSpacingX() > 0 ? this.getSpacingX() : (int)(parentWidth * this.getSpacingXRatio())));
		spacingY.setValue((this.getSpacingY() > 0 ? this.getSpacingY() : (int)(parentHeight * this.getSpacingYRatio())));

		// Horizontal spot: the left column sits at 0, the middle column is centered and the right
		// column is flush right; width 1000 and item 250 give x 0, 375 or 750.
		if (this.getAlignment() == fm.liveswitch.Alignment.TopLeft || this.getAlignment() == fm.liveswitch.Alignment.Left || this.getAlignment() == fm.liveswitch.Alignment.BottomLeft) {
			itemX = 0;
		}
		else if (this.getAlignment() == fm.liveswitch.Alignment.Top || this.getAlignment() == fm.liveswitch.Alignment.Center || this.getAlignment() == fm.liveswitch.Alignment.Bottom) {
			itemX = fm.liveswitch.LayoutEngine.half(parentWidth - itemWidth);
		}
		else if (this.getAlignment() == fm.liveswitch.Alignment.TopRight || this.getAlignment() == fm.liveswitch.Alignment.Right || this.getAlignment() == fm.liveswitch.Alignment.BottomRight) {
			itemX = parentWidth - itemWidth;
		}
		// The vertical spot is chosen the same way from the top, middle or bottom row.
		if (this.getAlignment() == fm.liveswitch.Alignment.TopLeft || this.getAlignment() == fm.liveswitch.Alignment.Top || this.getAlignment() == fm.liveswitch.Alignment.TopRight) {
			itemY = 0;
		}
		else if (this.getAlignment() == fm.liveswitch.Alignment.Left || this.getAlignment() == fm.liveswitch.Alignment.Center || this.getAlignment() == fm.liveswitch.Alignment.Right) {
			itemY = fm.liveswitch.LayoutEngine.half(parentHeight - itemHeight);
		}
		else if (this.getAlignment() == fm.liveswitch.Alignment.BottomLeft || this.getAlignment() == fm.liveswitch.Alignment.Bottom || this.getAlignment() == fm.liveswitch.Alignment.BottomRight) {
			itemY = parentHeight - itemHeight;
		}
		return new fm.liveswitch.LayoutBox(itemX, itemY, itemWidth, itemHeight);
	}

	/**
	 * Builds a strip from the size settings, tiles the boxes inside it with computeRotation, then
	 * shifts every tile to the alignment's spot, inset by the margins.
	 */
	private fm.liveswitch.LayoutBox[] computeFloatRemoteBoxes(int parentWidth, int parentHeight, int primaryCount) {
		// A missing size falls back to a 0.25 ratio, stored on this engine as in computeBox.
		if (this.getSizeWidth() == 0 && this.getSizeWidthRatio() == 0.0) {
			this.setSizeWidthRatio(0.25);
		}
		if (this.getSizeHeight() == 0 && this.getSizeHeightRatio() == 0.0) {
			this.setSizeHeightRatio(0.25);
		}
		int uiWidth = this.getSizeWidth() > 0 ? this.getSizeWidth() : (int)(parentWidth * this.getSizeWidthRatio());
		int uiHeight = this.getSizeHeight() > 0 ? this.getSizeHeight() : (int)(parentHeight * this.getSizeHeightRatio());
		// Margins use the pixel value when positive, otherwise the ratio of the parent. marginTop
		// also insets from the bottom edge and marginLeft from the right edge.
		int offsetX = this.getMarginLeft() > 0 ? this.getMarginLeft() : (int)(parentWidth * this.getMarginLeftRatio());
		int offsetY = this.getMarginTop() > 0 ? this.getMarginTop() : (int)(parentHeight * this.getMarginTopRatio());
		// The strip grows by one box size per box along the orientation but never past the parent;
		// 250 wide, 3 boxes and parent 600 give 600.
		if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
			uiWidth = fm.liveswitch.MathUtil.min(parentWidth, uiWidth * primaryCount);
		}
		else {
			uiHeight = fm.liveswitch.MathUtil.min(parentHeight, uiHeight * primaryCount);
		}
		// Tiles are computed at the origin and moved afterwards, so the grid math ignores where
		// the strip sits.
		fm.liveswitch.LayoutBox[] set = this.computeRotation(uiWidth, uiHeight, primaryCount, 0, 0);
		if (this.getAlignment() == fm.liveswitch.Alignment.TopLeft || this.getAlignment() == fm.liveswitch.Alignment.Top || this.getAlignment() == fm.liveswitch.Alignment.TopRight) {
			for (fm.liveswitch.LayoutBox x : set) {
				x.setY(x.getY() + offsetY);
			}
		}
		else if (this.getAlignment() == fm.liveswitch.Alignment.Left || this.getAlignment() == fm.liveswitch.Alignment.Center || this.getAlignment() == fm.liveswitch.Alignment.Right) {
			for (fm.liveswitch.LayoutBox x : set) {
				x.setY(x.getY() + fm.liveswitch.LayoutEngine.half(parentHeight - uiHeight));
			}
		}
		else if (this.getAlignment() == fm.liveswitch.Alignment.BottomLeft || this.getAlignment() == fm.liveswitch.Alignment.Bottom || this.getAlignment() == fm.liveswitch.Alignment.BottomRight) {
			// Bottom spots sit above the bottom edge by the top margin: parent 800, strip 200 and
			// margin 10 give a y shift of 590.
			for (fm.liveswitch.LayoutBox x : set) {
				x.setY(x.getY() + (parentHeight - uiHeight - offsetY));
			}
		}
		if (this.getAlignment() == fm.liveswitch.Alignment.TopLeft || this.getAlignment() == fm.liveswitch.Alignment.Left || this.getAlignment() == fm.liveswitch.Alignment.BottomLeft) {
			for (fm.liveswitch.LayoutBox x : set) {
				x.setX(x.getX() + offsetX);
			}
		}
		else if (this.getAlignment() == fm.liveswitch.Alignment.Top || this.getAlignment() == fm.liveswitch.Alignment.Center || this.getAlignment() == fm.liveswitch.Alignment.Bottom) {
			for (fm.liveswitch.LayoutBox x : set) {
				x.setX(x.getX() + fm.liveswitch.LayoutEngine.half(parentWidth - uiWidth));
			}
		}
		else if (this.getAlignment() == fm.liveswitch.Alignment.TopRight || this.getAlignment() == fm.liveswitch.Alignment.Right || this.getAlignment() == fm.liveswitch.Alignment.BottomRight) {
			// Right spots sit left of the right edge by the left margin: parent 1000, strip 500
			// and margin 10 give an x shift of 490.
			for (fm.liveswitch.LayoutBox x : set) {
				x.setX(x.getX() + (parentWidth - uiWidth - offsetX));
			}
		}
		return set;
	}

	/**
	 * Shrinks a grid cell by the padding and shifts both coordinates back by half the padding.
	 * With padding 10, a 334-wide cell at pX 5 gives a box at x 0 that is 324 wide, and the next
	 * box starts at 334, leaving a 10-pixel gap.
	 */
	private fm.liveswitch.LayoutBox createBox(int x, int y, int width, int height) {
		int xOffset = fm.liveswitch.LayoutEngine.half(this.getPadding());
		int widthAdj = width - this.getPadding();
		return new fm.liveswitch.LayoutBox(x - xOffset, y - xOffset, widthAdj, height - this.getPadding());
	}

	// Fills the area with a grid of boxes; the last row (or column) is laid out again on its own so its boxes share the remaining space.
	private fm.liveswitch.LayoutBox[] computeRotation(int parentWidth, int parentHeight, int primaryCount, int startX, int startY) {
		ArrayList<fm.liveswitch.LayoutBox> list = new ArrayList<>();
		// The grid is computed on the area grown by the padding because createBox takes the
		// padding back off each cell.
		fm.liveswitch.GridLayout grid = fm.liveswitch.LayoutEngine.computeGrid(parentWidth + this.getPadding(), parentHeight + this.getPadding(), primaryCount);
		int gridWidth = grid.getColumns();
		int gridHeight = grid.getRows();
		int gridRectWidth = grid.getCellWidth();
		int gridRectHeight = grid.getCellHeight();
		int halfPadding = fm.liveswitch.LayoutEngine.half(this.getPadding());
		if (fm.liveswitch.ListUtil.areEqual(this.getOrientation(), fm.liveswitch.Orientation.Horizontal)) {
			// These are the pixels left over after flooring the cell height; the first that many
			// rows get one extra pixel, so the rows fill the area exactly.
			int maxContentHeight = parentHeight - gridHeight * gridRectHeight + this.getPadding();
			int pY = startY + halfPadding;
			int pipeCount = 0;
			for (int y = 0; y < gridHeight; y++) {
				int extraHeight = y < maxContentHeight ? 1 : 0;
				int lastRow = gridHeight - 1;
				// Rows before the last are full. The last row holds what remains, at least one
				// box, because rows is the ceiling of count / columns.
				int pipeCountW = y == lastRow ? (primaryCount - pipeCount) : gridWidth;
				int pX = startX + halfPadding;
				// With more than one row, the last row is laid out by a recursive call over the
				// remaining strip with only its own count, so a short row spreads across the full
				// width. For example, 3 boxes in 1000x1000 use a 2x2 grid: the top row holds two
				// 500x500 boxes and the recursion places the third as one 1000x500 box at y 500.
				// Each call has fewer boxes, so the recursion ends.
				if (y == lastRow && gridHeight > 1) {
					int rowY = pY - halfPadding;
					fm.liveswitch.CollectionUtil.addRange(list, this.computeRotation(parentWidth, startY + parentHeight - rowY, pipeCountW, pX - halfPadding, rowY));
				}
				else {
					// This is the leftover width for the row. Width 1000 with three 333 cells
					// leaves 1, so the first box is 334 wide and the row totals 1000.
					int maxContentRectWidth = parentWidth - pipeCountW * gridRectWidth + this.getPadding();
					for (int x = 0; x < pipeCountW; x++) {
						int pipeWidth = (x < maxContentRectWidth ? 1 : 0) + gridRectWidth;
						list.add(this.createBox(pX, pY, pipeWidth, gridRectHeight + extraHeight));
						pX += pipeWidth;
						pipeCount++;
					}
				}
				pY += gridRectHeight + extraHeight;
			}
		}
		else {
			// Vertical orientation mirrors the same steps with columns. Leftover width goes one
			// pixel each to the first columns, and the last column is recursed with its remaining
			// count.
			int maxContentRectWidth = parentWidth - gridWidth * gridRectWidth + this.getPadding();
			int pX = startX + halfPadding;
			int pipeCount = 0;
			for (int x = 0; x < gridWidth; x++) {
				int extraWidth = x < maxContentRectWidth ? 1 : 0;
				int lastColumn = gridWidth - 1;
				int pipeCountH = x == lastColumn ? (primaryCount - pipeCount) : gridHeight;
				int pY = startY + halfPadding;
				if (x == lastColumn && gridWidth > 1) {
					int columnX = pX - halfPadding;
					fm.liveswitch.CollectionUtil.addRange(list, this.computeRotation(startX + parentWidth - columnX, parentHeight, pipeCountH, columnX, pY - halfPadding));
				}
				else {
					int maxContentHeight = parentHeight - pipeCountH * gridRectHeight + this.getPadding();
					for (int y = 0; y < pipeCountH; y++) {
						int pipeHeight = (y < maxContentHeight ? 1 : 0) + gridRectHeight;
						list.add(this.createBox(pX, pY, gridRectWidth + extraWidth, pipeHeight));
						pY += pipeHeight;
						pipeCount++;
					}
				}
				pX += gridRectWidth + extraWidth;
			}
		}
		return list.toArray(new fm.liveswitch.LayoutBox[0]);
	}

	// Sizes a box along the orientation so that it keeps the aspect ratio of the given size.
	private static fm.liveswitch.LayoutBox computeSizedBox(int position, int length, fm.liveswitch.Size size, fm.liveswitch.Orientation orientation) {
		// Horizontal fixes the height at length and scales the width by the size's width / height
		// using integer division; 640x480 at length 360 gives 480. A zero source height gives a
		// zero-width box instead of a division.
		if (fm.liveswitch.ListUtil.areEqual(orientation, fm.liveswitch.Orientation.Horizontal)) {
			if (size.getHeight() == 0) {
				return new fm.liveswitch.LayoutBox(position, 0, 0, length);
			}
			return new fm.liveswitch.LayoutBox(position, 0, size.getWidth() * length / size.getHeight(), length);
		}
		// Vertical swaps the roles: the width is length and the height scales, and a zero source
		// width gives a zero-height box.
		if (size.getWidth() == 0) {
			return new fm.liveswitch.LayoutBox(0, position, length, 0);
		}
		return new fm.liveswitch.LayoutBox(0, position, length, size.getHeight() * length / size.getWidth());
	}

	/**
	 * Negative sizes become 0. primarySize and sizes are read only by InlineOverflow, and
	 * primaryDefined and primaryCount only by the other modes.
	 */
	public fm.liveswitch.LayoutResult calculateLayout(int width, int height, boolean primaryDefined, int primaryCount, fm.liveswitch.Anchor anchor, fm.liveswitch.Size primarySize, fm.liveswitch.Size[] sizes) {
		if (width < 0) {
			width = 0;
		}
		if (height < 0) {
			height = 0;
		}
		fm.liveswitch.LayoutResult layout;
		if (fm.liveswitch.ListUtil.areEqual(this.getDisplayMode(), fm.liveswitch.DisplayMode.FloatLocal)) {
			layout = this.computeFloatLocal(width, height, primaryDefined, primaryCount, anchor);
		}
		else if (fm.liveswitch.ListUtil.areEqual(this.getDisplayMode(), fm.liveswitch.DisplayMode.FloatRemote)) {
			layout = this.computeFloatRemote(width, height, primaryDefined, primaryCount, anchor);
		}
		else if (fm.liveswitch.ListUtil.areEqual(this.getDisplayMode(), fm.liveswitch.DisplayMode.Block)) {
			layout = this.computeBlock(width, height, primaryDefined, primaryCount, anchor);
		}
		else if (fm.liveswitch.ListUtil.areEqual(this.getDisplayMode(), fm.liveswitch.DisplayMode.Inline)) {
			layout = this.computeInline(width, height, primaryDefined, primaryCount, anchor);
		}
		else {
			// Any display mode other than the five handled here throws.
			if (!fm.liveswitch.ListUtil.areEqual(this.getDisplayMode(), fm.liveswitch.DisplayMode.InlineOverflow)) {
				throw new RuntimeException(new Exception("Unrecognized layout mode."));
			}
			layout = this.computeInlineOverflow(width, height, anchor, primarySize, sizes);
		}
		// Anchoring mirrors against the clamped input size, not against the layout's own width and
		// height, which Block and InlineOverflow may have changed.
		if (layout.getPrimary() != null) fm.liveswitch.LayoutEngine.applyAnchor(layout.getPrimary(), anchor, width, height);
		fm.liveswitch.LayoutBox[] boxes = layout.getBoxes();
		for (fm.liveswitch.LayoutBox box : boxes) {
			fm.liveswitch.LayoutEngine.applyAnchor(box, anchor, width, height);
		}
		return layout;
	}

	/**
	 * Copies mode, orientation and alignment, then clears every numeric setting on target and
	 * copies back only the positive values. Each pixel setter zeroes its ratio and each ratio
	 * setter zeroes its pixel value. Copying a zero would therefore wipe the partner just copied,
	 * so skipping non-positive values keeps whichever member of each pair the source uses.
	 * Negative pixel values on the source are not carried over.
	 */
	public void copyTo(fm.liveswitch.LayoutEngine target) {
		target.setDisplayMode(this.getDisplayMode());
		target.setOrientation(this.getOrientation());
		target.setAlignment(this.getAlignment());
		target.setSizeWidth(0);
		target.setSizeHeight(0);
		target.setMarginLeft(0);
		target.setMarginTop(0);
		target.setSizeWidthRatio(0.0);
		target.setSizeHeightRatio(0.0);
		target.setMarginLeftRatio(0.0);
		target.setMarginTopRatio(0.0);
		target.setItemWidth(0);
		target.setItemHeight(0);
		target.setSpacingX(0);
		target.setSpacingY(0);
		target.setItemWidthRatio(0.0);
		target.setItemHeightRatio(0.0);
		target.setSpacingXRatio(0.0);
		target.setSpacingYRatio(0.0);
		target.setPadding(0);
		if (this.getSizeWidth() > 0) {
			target.setSizeWidth(this.getSizeWidth());
		}
		if (this.getSizeHeight() > 0) {
			target.setSizeHeight(this.getSizeHeight());
		}
		if (this.getMarginLeft() > 0) {
			target.setMarginLeft(this.getMarginLeft());
		}
		if (this.getMarginTop() > 0) {
			target.setMarginTop(this.getMarginTop());
		}
		if (this.getSizeWidthRatio() > 0.0) {
			target.setSizeWidthRatio(this.getSizeWidthRatio());
		}
		if (this.getSizeHeightRatio() > 0.0) {
			target.setSizeHeightRatio(this.getSizeHeightRatio());
		}
		if (this.getMarginLeftRatio() > 0.0) {
			target.setMarginLeftRatio(this.getMarginLeftRatio());
		}
		if (this.getMarginTopRatio() > 0.0) {
			target.setMarginTopRatio(this.getMarginTopRatio());
		}
		if (this.getItemWidth() > 0) {
			target.setItemWidth(this.getItemWidth());
		}
		if (this.getItemHeight() > 0) {
			target.setItemHeight(this.getItemHeight());
		}
		if (this.getSpacingX() > 0) {
			target.setSpacingX(this.getSpacingX());
		}
		if (this.getSpacingY() > 0) {
			target.setSpacingY(this.getSpacingY());
		}
		if (this.getItemWidthRatio() > 0.0) {
			target.setItemWidthRatio(this.getItemWidthRatio());
		}
		if (this.getItemHeightRatio() > 0.0) {
			target.setItemHeightRatio(this.getItemHeightRatio());
		}
		if (this.getSpacingXRatio() > 0.0) {
			target.setSpacingXRatio(this.getSpacingXRatio());
		}
		if (this.getSpacingYRatio() > 0.0) {
			target.setSpacingYRatio(this.getSpacingYRatio());
		}
		if (this.getPadding() > 0) {
			target.setPadding(this.getPadding());
		}
	}

	/**
	 * Floors toward negative infinity, unlike int division: half(7) is 3 and half(-3) is -2.
	 */
	private static int half(int input) {
		return (int)fm.liveswitch.MathUtil.floor(input / 2.0);
	}

	/**
	 * Returns a new array without the element at index, built from the part before it and the part
	 * after it. Length 4 and index 1 keep elements 0, 2 and 3.
	 */
	private static fm.liveswitch.LayoutBox[] removeAt(fm.liveswitch.LayoutBox[] boxes, int index) {
		int nextIndex = index + 1;
		return fm.liveswitch.LayoutEngine.concat(fm.liveswitch.LayoutEngine.subArray(boxes, 0, index), fm.liveswitch.LayoutEngine.subArray(boxes, nextIndex, fm.liveswitch.ArrayLengths.objectLength(boxes) - nextIndex));
	}

	/**
	 * The whole area at the origin, used as the FloatRemote primary.
	 */
	private fm.liveswitch.LayoutBox defaultBox(int width, int height) {
		return new fm.liveswitch.LayoutBox(0, 0, width, height);
	}

	/**
	 * The single tile of a one-box floating strip, placed by the same size, margin and alignment
	 * settings as the FloatRemote strip.
	 */
	private fm.liveswitch.LayoutBox defaultPrimaryBox(int width, int height) {
		return this.computeFloatRemoteBoxes(width, height, 1)[0];
	}

	/**
	 * Chooses the placement spot in computeBox and computeFloatRemoteBoxes and the primary tile in
	 * the inline modes.
	 */
	private Alignment alignment;

	public Alignment getAlignment() {
		return this.alignment;
	}

	public void setAlignment(Alignment value) {
		this.alignment = value;
	}

	private fm.liveswitch.Orientation orientation;

	public fm.liveswitch.Orientation getOrientation() {
		return this.orientation;
	}

	public void setOrientation(fm.liveswitch.Orientation value) {
		this.orientation = value;
	}

	/**
	 * Pixels taken off each grid tile, half on each side, which leaves gaps between neighbouring
	 * tiles.
	 */
	private int padding;

	public int getPadding() {
		return this.padding;
	}

	public void setPadding(int value) {
		this.padding = value;
	}

	/**
	 * Selects which compute method calculateLayout calls.
	 */
	private fm.liveswitch.DisplayMode displayMode;

	public fm.liveswitch.DisplayMode getDisplayMode() {
		return this.displayMode;
	}

	public void setDisplayMode(fm.liveswitch.DisplayMode value) {
		this.displayMode = value;
	}

	/**
	 * Fraction of the parent per floating box, used when sizeWidth is not positive.
	 */
	private double sizeWidthRatio = 0.0;

	public double getSizeWidthRatio() {
		return this.sizeWidthRatio;
	}

	/**
	 * Clamps to the range 0 to 1 and clears sizeWidth, so only one member of the pair applies.
	 */
	public void setSizeWidthRatio(double value) {
		if (value < 0.0) {
			value = 0.0;
		}
		this.sizeWidthRatio = value > 1.0 ? 1.0 : value;
		this.sizeWidth = 0;
	}

	private double sizeHeightRatio = 0.0;

	public double getSizeHeightRatio() {
		return this.sizeHeightRatio;
	}

	public void setSizeHeightRatio(double value) {
		if (value < 0.0) {
			value = 0.0;
		}
		this.sizeHeightRatio = value > 1.0 ? 1.0 : value;
		this.sizeHeight = 0;
	}

	/**
	 * Fraction of the parent width used as the horizontal inset of the floating strip when
	 * marginLeft is not positive.
	 */
	private double marginLeftRatio = 0.0;

	public double getMarginLeftRatio() {
		return this.marginLeftRatio;
	}

	public void setMarginLeftRatio(double value) {
		if (value < 0.0) {
			value = 0.0;
		}
		this.marginLeftRatio = value > 1.0 ? 1.0 : value;
		this.marginLeft = 0;
	}

	private double marginTopRatio = 0.0;

	public double getMarginTopRatio() {
		return this.marginTopRatio;
	}

	public void setMarginTopRatio(double value) {
		if (value < 0.0) {
			value = 0.0;
		}
		this.marginTopRatio = value > 1.0 ? 1.0 : value;
		this.marginTop = 0;
	}

	private int sizeWidth = 0;

	public int getSizeWidth() {
		return this.sizeWidth;
	}

	/**
	 * Stores the value unclamped and clears the ratio.
	 */
	public void setSizeWidth(int value) {
		this.sizeWidth = value;
		this.sizeWidthRatio = 0.0;
	}

	private int sizeHeight = 0;

	public int getSizeHeight() {
		return this.sizeHeight;
	}

	public void setSizeHeight(int value) {
		this.sizeHeight = value;
		this.sizeHeightRatio = 0.0;
	}

	private int marginLeft = 0;

	public int getMarginLeft() {
		return this.marginLeft;
	}

	public void setMarginLeft(int value) {
		this.marginLeft = value;
		this.marginLeftRatio = 0.0;
	}

	private int marginTop = 0;

	public int getMarginTop() {
		return this.marginTop;
	}

	public void setMarginTop(int value) {
		this.marginTop = value;
		this.marginTopRatio = 0.0;
	}

	/**
	 * Fraction of the parent width used by computeBox for the Block primary when itemWidth is not
	 * positive.
	 */
	private double itemWidthRatio = 0.0;

	public double getItemWidthRatio() {
		return this.itemWidthRatio;
	}

	public void setItemWidthRatio(double value) {
		if (value < 0.0) {
			value = 0.0;
		}
		this.itemWidthRatio = value > 1.0 ? 1.0 : value;
		this.itemWidth = 0;
	}

	private double itemHeightRatio = 0.0;

	public double getItemHeightRatio() {
		return this.itemHeightRatio;
	}

	public void setItemHeightRatio(double value) {
		if (value < 0.0) {
			value = 0.0;
		}
		this.itemHeightRatio = value > 1.0 ? 1.0 : value;
		this.itemHeight = 0;
	}

	/**
	 * Fraction of the parent width used as the gap between the Block primary and its tiles when
	 * spacingX is not positive.
	 */
	private double spacingXRatio = 0.0;

	public double getSpacingXRatio() {
		return this.spacingXRatio;
	}

	public void setSpacingXRatio(double value) {
		if (value < 0.0) {
			value = 0.0;
		}
		this.spacingXRatio = value > 1.0 ? 1.0 : value;
		this.spacingX = 0;
	}

	private double spacingYRatio = 0.0;

	public double getSpacingYRatio() {
		return this.spacingYRatio;
	}

	public void setSpacingYRatio(double value) {
		if (value < 0.0) {
			value = 0.0;
		}
		this.spacingYRatio = value > 1.0 ? 1.0 : value;
		this.spacingY = 0;
	}

	/**
	 * Pixel width of the Block primary; a positive value overrides itemWidthRatio.
	 */
	private int itemWidth = 0;

	public int getItemWidth() {
		return this.itemWidth;
	}

	public void setItemWidth(int value) {
		this.itemWidth = value;
		this.itemWidthRatio = 0.0;
	}

	private int itemHeight = 0;

	public int getItemHeight() {
		return this.itemHeight;
	}

	public void setItemHeight(int value) {
		this.itemHeight = value;
		this.itemHeightRatio = 0.0;
	}

	/**
	 * Pixel gap between the Block primary and its tiles on the X axis; a positive value overrides
	 * spacingXRatio.
	 */
	private int spacingX = 0;

	public int getSpacingX() {
		return this.spacingX;
	}

	public void setSpacingX(int value) {
		this.spacingX = value;
		this.spacingXRatio = 0.0;
	}

	private int spacingY = 0;

	public int getSpacingY() {
		return this.spacingY;
	}

	public void setSpacingY(int value) {
		this.spacingY = value;
		this.spacingYRatio = 0.0;
	}
}
