/*
 * Holds one mutable string label for subclasses to share.
 */
package fm.liveswitch;

abstract class AbstractLabel {
	private String label;

	protected AbstractLabel() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		label = value;
	}
}
