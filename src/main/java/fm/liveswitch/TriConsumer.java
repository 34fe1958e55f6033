/*
 * Callback taking three arguments of independent types and returning nothing.
 */
package fm.liveswitch;

public interface TriConsumer<First, Second, Third> {
    public void invoke(First first, Second second, Third third);
}
