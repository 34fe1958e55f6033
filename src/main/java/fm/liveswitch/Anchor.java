package fm.liveswitch;

/**
 * The corner that layout coordinates are measured from.
 */
public enum Anchor {
	TopLeft,
	TopRight,
	BottomLeft,
	BottomRight
}
