/*
 * Array store of candidate pairs. createArray supplies the base class with correctly typed arrays,
 * and the sync object is passed straight to it.
 */
package fm.liveswitch;

class ConnectionArray extends ArrayBase<CandidatePair>  {
	public ConnectionArray(Object sync) {
		super(sync);
	}

	protected CandidatePair[] createArray(int size) {
		return new CandidatePair[size];
	}
}
