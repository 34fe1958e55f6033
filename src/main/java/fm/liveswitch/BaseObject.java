/*
 * Gives every object a string-keyed map of extra properties.
 */
package fm.liveswitch;

/**
 * The common base of the library's object classes.
 */
public class BaseObject {
    private java.util.HashMap<String, Object> dynamicProperties = new java.util.HashMap<String, Object>();

    public java.util.HashMap<String, Object> getDynamicProperties() {
        return dynamicProperties;
    }

    /**
     * Stores the given map itself, so later changes to it show through the getter.
     */
    public void setDynamicProperties(java.util.HashMap<String, Object> value) {
        dynamicProperties = value;
    }
}
