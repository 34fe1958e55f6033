/*
 * Tracks serialization state for subclasses: a cached serialized string plus serialized and dirty
 * flags, both false at construction. Storing a string through setSerialized marks the object
 * serialized and clean in one step. Subclasses can raise the dirty flag later through setIsDirty.
 */
package fm.liveswitch;

public abstract class SerializableBase {
    protected boolean getIsDirty() {
        return _isDirty; 
    }
    private boolean _isDirty;
    
    boolean getIsSerialized() {
        return _isSerialized; 
    }
    private boolean _isSerialized;
    
    String getSerialized() {
        return __serialized; 
    }
    private String __serialized;
    
    void setSerialized(String value) {
        __serialized = value;
        setIsSerialized(true);
        setIsDirty(false);
    }
    
    protected void setIsDirty(boolean value) {
        _isDirty = value;
    }
    
    void setIsSerialized(boolean value) {
        _isSerialized = value;
    }
    
    protected SerializableBase() {
        setIsSerialized(false);

        setIsDirty(false);
    }
}
