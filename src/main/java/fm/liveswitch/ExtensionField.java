/*
 * Holds one extension field: its numeric type, a name derived from that type through
 * SrtpProfiles.toProfileName, and its header and payload buffers. Every value is set in the
 * constructor and the setters are private, so an instance cannot change after creation.
 */
package fm.liveswitch;

class ExtensionField {
    public ExtensionField(int type, DataBuffer header, DataBuffer payload) {
        setType(type);
        setName(SrtpProfiles.toProfileName(type));
        setHeader(header);
        setPayload(payload);
    }

    private DataBuffer header;
    /**
     * No getter exposes the type, so callers see only the derived name.
     */
    private int type;
    private String name;
    private DataBuffer payload;

    private void setHeader(DataBuffer value) {
        header = value;
    }

    private void setType(int value) {
        type = value;
    }

    private void setName(String value) {
        name = value;
    }

    private void setPayload(DataBuffer value) {
        payload = value;
    }

    public DataBuffer getHeader() {
        return header;
    }

    public String getName() {
        return name;
    }

    public DataBuffer getPayload() {
        return payload;
    }
}
