/*
 * A PoolBase of CandidatePair items keyed by String, supplying typed arrays.
 */
package fm.liveswitch;

class NamedPool extends PoolBase<String, CandidatePair>
{
	public NamedPool(Object player)
	{
		super(player);
	}

	@Override
	protected CandidatePair[] createArray(int length)
	{
		return new CandidatePair[length];
	}
}
