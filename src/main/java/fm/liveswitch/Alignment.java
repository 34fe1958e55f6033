package fm.liveswitch;

/**
 * Where the primary box and the strip of other boxes sit within the layout area.
 */
public enum Alignment {
	TopLeft,
	Top,
	TopRight,
	Left,
	Center,
	Right,
	BottomLeft,
	Bottom,
	BottomRight
}
