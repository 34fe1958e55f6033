package fm.liveswitch;

/** 
 * Represents a method that returns a value of a specified type and takes three arguments of specified types.
 */
public interface TriFunction<T1, T2, T3, R>
{
	/** 
     * Returns a value of a specified type and takes three arguments of specified types.
     * @param arg1 An argument to take.
     * @param arg2 An argument to take.
     * @param arg3 An argument to take.
     * @return The result of the action.
     */
    R invoke(T1 arg1, T2 arg2, T3 arg3);
}
