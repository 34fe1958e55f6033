package fm.liveswitch.asn1;

import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

/**
 * An element the decoder has no type for, kept as its tag and raw content so it encodes back
 * unchanged. Elements of a class other than universal come back as Asn1Tagged.
 */
public class Asn1Unknown extends Asn1Element {

    private int tagNumber;
    private int tagClass;
    private boolean constructed;
    private boolean indefinite;
    private byte[] content;

    protected Asn1Unknown(int tagNumber, int tagClass, boolean isConstructed, boolean isIndefinite, byte[] content) {
        this.tagNumber = tagNumber;
        this.tagClass = tagClass;
        this.constructed = isConstructed;
        this.indefinite = isIndefinite;
        this.content = content;
    }

    public static Asn1Unknown create(int tagNumber, int tagClass, boolean isConstructed, boolean isIndefinite, byte[] content) {
        if (tagClass != 0) {
            return new Asn1Tagged(tagNumber, tagClass, isConstructed, isIndefinite, content);
        }
        return new Asn1Unknown(tagNumber, tagClass, isConstructed, isIndefinite, content);
    }

    public int getTagNumber() {
        return this.tagNumber;
    }

    public boolean isConstructed() {
        return this.constructed;
    }

    @Override
    public byte[] getContent() {
        return this.content;
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(this.tagNumber);
        tagClass.set(this.tagClass);
        isConstructed.setEnabled(this.constructed);
        isIndefinite.setEnabled(this.indefinite);
    }
}
