package fm.liveswitch;

/**
 * A split of an area into columns and rows of equal cells.
 */
public class GridLayout {
	private int columns;
	private int rows;
	private int cellWidth;
	private int cellHeight;

	public GridLayout(int columns, int rows, int cellWidth, int cellHeight) {
		this.columns = columns;
		this.rows = rows;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	public int getColumns() {
		return this.columns;
	}

	public int getRows() {
		return this.rows;
	}

	public int getCellWidth() {
		return this.cellWidth;
	}

	public int getCellHeight() {
		return this.cellHeight;
	}
}
