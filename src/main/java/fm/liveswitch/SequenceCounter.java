/*
 * Pairs a count, starting at 0 and freely settable, with an index fixed at construction.
 */
package fm.liveswitch;

class SequenceCounter
{	
	public SequenceCounter(int index)
	{
		setCount(0);
		setIndex(index);
	}

	private int count;
	public int getCount() { return count; }
	public void setCount(int value) { count = value; }

	private int index;
	private void setIndex(int value) { index = value; }
}
