/*
 * Gives each instance an id made once by BufferUtil.generateId at construction; getId returns it.
 */
package fm.liveswitch;

public abstract class IdentifiableBase extends BaseObject {
	private String identifier;

	public String getId() {
		return identifier;
	}

	protected IdentifiableBase() {
		super();
		this.identifier = BufferUtil.generateId();
	}
}
