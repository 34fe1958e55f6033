package fm.liveswitch;

class ConnectionArray extends ArrayBase<Connection>  {
	public ConnectionArray(Object sync) {
		super(sync);
	}

	/**
	 * Supplies a typed array of the requested size to the base class.
	 */
	protected Connection[] createArray(int size) {
		return new Connection[size];
	}
}
