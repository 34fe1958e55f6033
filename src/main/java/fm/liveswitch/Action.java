/*
 * Callback taking no arguments and returning nothing, run by invoke().
 */
package fm.liveswitch;

public interface Action
{
	void invoke();
}
