/*
 * Pins the box geometry that LayoutEngine.calculateLayout gives for each display mode, orientation
 * and alignment against hand-worked numbers. The engine helper sets mode, orientation and
 * alignment. calculateLayout takes the area, whether there is a primary view, the count of other
 * views, the anchor and, for InlineOverflow, optional view sizes. The result holds the primary
 * box, the other boxes and a reported width and height.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class LayoutEngineTest {
    /**
     * Compares the four values as one array so a failure shows the whole box.
     */
    private static void assertBox(int x, int y, int width, int height, LayoutBox box) {
        assertArrayEquals(new int[] { x, y, width, height }, new int[] { box.getX(), box.getY(), box.getWidth(), box.getHeight() });
    }

    private static LayoutEngine engine(DisplayMode mode, Orientation orientation, Alignment alignment) {
        LayoutEngine engine = new LayoutEngine();
        engine.setDisplayMode(mode);
        engine.setOrientation(orientation);
        engine.setAlignment(alignment);
        return engine;
    }

    @Test
    public void floatLocalFillsAGridAndFloatsThePrimaryInTheAnchoredCorner() {
        // Primary: a 320x180 quarter at x 1280-320-10, y 720-180-10, then mirrored from BottomRight.
        LayoutResult layout = LayoutEngine.createFloatLocal().calculateLayout(1280, 720, true, 2, Anchor.BottomRight, null, null);
        // The two other views split the full area into 640-wide halves, with the first box on the
        // right.
        assertBox(10, 10, 320, 180, layout.getPrimary());
        assertEquals(2, layout.getBoxes().length);
        assertBox(640, 0, 640, 720, layout.getBoxes()[0]);
        assertBox(0, 0, 640, 720, layout.getBoxes()[1]);
        assertEquals(1280, layout.getWidth());
    }

    @Test
    public void floatRemoteStacksAVerticalStripInsideTheMargins() {
        LayoutEngine engine = engine(DisplayMode.FloatRemote, Orientation.Vertical, Alignment.TopLeft);
        engine.setMarginLeft(10);
        engine.setMarginTop(20);
        // The primary fills the area. Each other view gets an 800/4 by 600/4 box, stacked downward
        // from the margin point (10, 20), each 150 below the last.
        LayoutResult layout = engine.calculateLayout(800, 600, true, 3, Anchor.TopLeft, null, null);
        assertBox(0, 0, 800, 600, layout.getPrimary());
        assertBox(10, 20, 200, 150, layout.getBoxes()[0]);
        assertBox(10, 170, 200, 150, layout.getBoxes()[1]);
        assertBox(10, 320, 200, 150, layout.getBoxes()[2]);
    }

    @Test
    public void blockCenterSplitsTheOthersAroundThePrimary() {
        LayoutEngine engine = engine(DisplayMode.Block, Orientation.Vertical, Alignment.Center);
        engine.setSpacingX(10);
        // The 250x100 primary is centred: x is (1000-250)/2 = 375 and y is (400-100)/2 = 150. The
        // first other box takes the left side up to 375 minus the 10 spacing, so it is 365 wide.
        // The other two stack on the right from 625+10 = 635, 200 high each.
        LayoutResult layout = engine.calculateLayout(1000, 400, true, 3, Anchor.TopLeft, null, null);
        assertBox(375, 150, 250, 100, layout.getPrimary());
        assertEquals(3, layout.getBoxes().length);
        assertBox(0, 0, 365, 400, layout.getBoxes()[0]);
        assertBox(635, 0, 365, 200, layout.getBoxes()[1]);
        assertBox(635, 200, 365, 200, layout.getBoxes()[2]);
        assertEquals(365, layout.getWidth());
    }

    @Test
    public void blockBesideThePrimaryRelaysTheLastRowOrColumnWithinTheArea() {
        LayoutResult left = engine(DisplayMode.Block, Orientation.Horizontal, Alignment.Left).calculateLayout(1000, 800, true, 5, Anchor.TopLeft, null, null);
        // With five views, the last box is laid out within its own area: 750 wide from x 250 to
        // the right edge, and 266 high from y 534 to 800. In the vertical case it is 333 wide from
        // x 667 and 600 high from y 200.
        assertBox(250, 534, 750, 266, left.getBoxes()[4]);
        LayoutResult top = engine(DisplayMode.Block, Orientation.Vertical, Alignment.Top).calculateLayout(1000, 800, true, 5, Anchor.TopLeft, null, null);
        assertBox(667, 200, 333, 600, top.getBoxes()[4]);
    }

    @Test
    public void inlineTakesThePrimaryFromTheGridAndRelaysAPartialLastRow() {
        // Five cells: a 3x2 grid of 200x200, the last row laid out again as two 300 wide boxes.
        LayoutResult layout = engine(DisplayMode.Inline, Orientation.Horizontal, Alignment.Top).calculateLayout(600, 400, true, 4, Anchor.TopLeft, null, null);
        // The primary takes the second grid cell at (200, 0), and the others fill the remaining
        // cells in order.
        assertBox(200, 0, 200, 200, layout.getPrimary());
        assertEquals(4, layout.getBoxes().length);
        assertBox(0, 0, 200, 200, layout.getBoxes()[0]);
        assertBox(400, 0, 200, 200, layout.getBoxes()[1]);
        assertBox(0, 200, 300, 200, layout.getBoxes()[2]);
        assertBox(300, 200, 300, 200, layout.getBoxes()[3]);
    }

    @Test
    public void paddingLeavesAGapBetweenCells() {
        LayoutEngine engine = engine(DisplayMode.Inline, Orientation.Horizontal, Alignment.TopLeft);
        engine.setPadding(10);
        // Each cell is (640 - 10) / 2 = 315 wide and the second starts at 315 + 10 = 325. With no
        // primary, none is returned.
        LayoutResult layout = engine.calculateLayout(640, 360, false, 2, Anchor.TopLeft, null, null);
        assertNull(layout.getPrimary());
        assertBox(0, 0, 315, 360, layout.getBoxes()[0]);
        assertBox(325, 0, 315, 360, layout.getBoxes()[1]);
    }

    @Test
    public void inlineOverflowKeepsAspectRatiosPastTheGivenWidth() {
        LayoutEngine engine = engine(DisplayMode.InlineOverflow, Orientation.Horizontal, Alignment.TopLeft);
        // Horizontal: each view is scaled to the 360 height, so 1280x720 becomes 640x360, 640x480
        // becomes 480x360 and a zero size gets width 0. The total 1120 goes past the given 1000.
        // Vertical: each view is scaled to the 200 width, so 400x300 becomes 200x150 and 100x100
        // becomes 200x200, for a height of 350.
        LayoutResult layout = engine.calculateLayout(1000, 360, true, 0, Anchor.TopLeft, new Size(1280, 720), new Size[] { new Size(640, 480), new Size(0, 0) });
        assertBox(0, 0, 640, 360, layout.getPrimary());
        assertBox(640, 0, 480, 360, layout.getBoxes()[0]);
        assertBox(1120, 0, 0, 360, layout.getBoxes()[1]);
        assertEquals(1120, layout.getWidth());
        assertEquals(360, layout.getHeight());

        engine.setOrientation(Orientation.Vertical);
        layout = engine.calculateLayout(200, 1000, false, 0, Anchor.TopLeft, null, new Size[] { new Size(400, 300), new Size(100, 100) });
        assertBox(0, 0, 200, 150, layout.getBoxes()[0]);
        assertBox(0, 150, 200, 200, layout.getBoxes()[1]);
        assertEquals(350, layout.getHeight());
    }

    @Test
    public void edgeCasesWithNoOrOneOtherView() {
        // With no other views, the primary takes the whole area and the box list is empty.
        LayoutResult layout = LayoutEngine.createFloatLocal().calculateLayout(640, 360, true, 0, Anchor.TopLeft, null, null);
        assertBox(0, 0, 640, 360, layout.getPrimary());
        assertEquals(0, layout.getBoxes().length);

        // A single other view with no primary fills the area whatever the alignment or anchor.
        layout = engine(DisplayMode.Inline, Orientation.Vertical, Alignment.BottomRight).calculateLayout(640, 360, false, 1, Anchor.BottomLeft, null, null);
        assertNull(layout.getPrimary());
        assertEquals(1, layout.getBoxes().length);
        assertBox(0, 0, 640, 360, layout.getBoxes()[0]);

        // A negative width yields an empty layout with no primary, no boxes and width 0.
        layout = engine(DisplayMode.InlineOverflow, Orientation.Horizontal, Alignment.Center).calculateLayout(-5, 100, true, 3, Anchor.TopLeft, null, null);
        assertNull(layout.getPrimary());
        assertEquals(0, layout.getBoxes().length);
        assertEquals(0, layout.getWidth());
    }

    @Test(expected = RuntimeException.class)
    public void unknownDisplayModeThrows() {
        // A null display mode matches no mode, and calculateLayout throws.
        engine(null, Orientation.Horizontal, Alignment.Center).calculateLayout(640, 360, true, 1, Anchor.TopLeft, null, null);
    }

    @Test
    public void copyToCarriesOnlyPositiveValuesAndClearsTheRest() {
        // copyTo carries the orientation, createFloatLocal's margin of 10, its size width ratio of
        // 0.25 and the padding of 6. The target's margin ratio of 0.5 and spacing of 8 are reset
        // to 0 because the source values are zero or negative.
        LayoutEngine source = LayoutEngine.createFloatLocal();
        source.setOrientation(Orientation.Vertical);
        source.setSpacingX(-4);
        source.setPadding(6);
        LayoutEngine target = new LayoutEngine();
        target.setSpacingX(8);
        target.setMarginLeftRatio(0.5);
        source.copyTo(target);
        assertEquals(Orientation.Vertical, target.getOrientation());
        assertEquals(10, target.getMarginLeft());
        assertEquals(0.0, target.getMarginLeftRatio(), 0.0);
        assertEquals(0.25, target.getSizeWidthRatio(), 0.0);
        assertEquals(0, target.getSpacingX());
        assertEquals(6, target.getPadding());
    }
}
