package fm.liveswitch;

class NamedPool extends PoolBase<String, NamedItem>
{
	public NamedPool(Object player)
	{
		super(player);
	}

	/**
	 * Lets the generic base get typed NamedItem arrays, which Java generics cannot create
	 * directly.
	 */
	@Override
	protected NamedItem[] createArray(int length)
	{
		return new NamedItem[length];
	}
}
