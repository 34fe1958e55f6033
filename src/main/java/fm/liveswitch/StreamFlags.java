/*
 * Holds three booleans set once through the constructor and a level set through setLevel; none of
 * them is read back within this class.
 */
package fm.liveswitch;

public class StreamFlags 
	
{

		    public StreamFlags(boolean first, boolean second, boolean third)
		    {
		        setFirst(first);
		        setSecond(second);
		        setThird(third);
		    }

		    private boolean second;

		    private void setSecond(boolean value) {
		        second = value;
		    }

		    private boolean third;

		    private void setThird(boolean value) {
		        third = value;
		    }

		    private boolean first;

		    private void setFirst(boolean value) {
		        first = value;
		    }

		    private int privateLevel;

		    public void setLevel(int value) {
		        privateLevel = value;
		    }

}
