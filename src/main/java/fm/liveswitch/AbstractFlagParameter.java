/*
 * Abstract SCTP chunk base that holds one boolean flag with plain accessors.
 */
package fm.liveswitch;

abstract class AbstractFlagParameter extends SctpChunk {

    private boolean flag;
	public boolean getFlag() {
		return this.flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
    }

	protected AbstractFlagParameter() { }
}
