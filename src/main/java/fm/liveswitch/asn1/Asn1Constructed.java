package fm.liveswitch.asn1;

public abstract class Asn1Constructed extends Asn1Element {

    private Asn1Element[] children;

    protected Asn1Constructed() {
    }

    public Asn1Element[] getChildren() {
        return this.children;
    }

    public void setChildren(Asn1Element[] value) {
        this.children = value;
    }
}
