/*
 * Lets a receiver decide which messages and errors it handles.
 */
package fm.liveswitch;

public interface MessageFilter {
    boolean handlesError(Exception e);
    boolean accepts(Object message);
}
