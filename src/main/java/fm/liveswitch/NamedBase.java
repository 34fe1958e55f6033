/*
 * Holds a mutable name for subclasses, which stays null until setName is called.
 */
package fm.liveswitch;

public abstract class NamedBase {

    /**
     The name.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    protected NamedBase() {
    }
}
