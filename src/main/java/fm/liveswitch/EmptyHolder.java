/*
 * A public class with no fields, made by a no-argument constructor.
 */
package fm.liveswitch;

public class EmptyHolder {

    public EmptyHolder() {
    }
}
