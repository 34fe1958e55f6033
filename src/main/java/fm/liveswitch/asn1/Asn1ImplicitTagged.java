/*
 * Replaces an element's tag with a caller-chosen one, as implicit tagging. The content is the
 * inner element's own content with no inner header, and the constructed and indefinite flags come
 * from the inner element. For example wrap(0, an Asn1Integer of 5) encodes as 80 01 05, against A0
 * 03 02 01 05 when tagged explicitly.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

public class Asn1ImplicitTagged<T extends Asn1Element> extends Asn1Element {

    private int tagNumber;
    private int tagClass;
    private T taggedElement;

    public Asn1ImplicitTagged(int tagNumber, int tagClass, T taggedElement) {
        this.setTagNumber(tagNumber);
        this.setTagClass(tagClass);
        this.setTaggedElement(taggedElement);
    }

    public int getTagNumber() {
        return this.tagNumber;
    }

    public void setTagNumber(int value) {
        this.tagNumber = value;
    }

    public int getTagClass() {
        return this.tagClass;
    }

    public void setTagClass(int value) {
        this.tagClass = value;
    }

    public T getTaggedElement() {
        return this.taggedElement;
    }

    public void setTaggedElement(T value) {
        this.taggedElement = value;
    }

    @Override
    public byte[] getContent() {
        return this.getTaggedElement().getContent();
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        // The inner element fills all four holders first, then only number and class are
        // overwritten, so a wrapped constructed type stays constructed.
        this.getTaggedElement().writeTag(tagNumber, tagClass, isConstructed, isIndefinite);
        tagNumber.set(this.getTagNumber());
        tagClass.set(this.getTagClass());
    }

    // Wraps the element with a context-specific tag class.
    public static <X extends Asn1Element> Asn1ImplicitTagged<X> wrap(int tagNumber, X element) {
        return element == null ? null : new Asn1ImplicitTagged<X>(tagNumber, 128, element);
    }
}
