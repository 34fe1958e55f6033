/*
 * Wraps another element under a caller-chosen tag as explicit tagging. The outer element is always
 * constructed, and its content is the inner element's full encoding, header included. For example
 * wrap(0, an Asn1Integer of 5) encodes as A0 03 02 01 05.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

public class Asn1ExplicitTagged<T extends Asn1Element> extends Asn1Element {

    private int tagNumber;
    private int tagClass;
    private T taggedElement;

    public Asn1ExplicitTagged(int tagNumber, int tagClass, T taggedElement) {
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
        // The tagged element must be non-null; its encoding is rebuilt on each call.
        return this.getTaggedElement().getEncodedBytes();
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(this.getTagNumber());
        tagClass.set(this.getTagClass());
        isConstructed.setEnabled(true);
        isIndefinite.setEnabled(false);
    }

    // Wraps the element with a context-specific tag class.
    public static <X extends Asn1Element> Asn1ExplicitTagged<X> wrap(int tagNumber, X element) {
        // 128 puts class bits 10 in the identifier's top two bits; a null element gives null
        // rather than an empty wrapper.
        return element == null ? null : new Asn1ExplicitTagged<X>(tagNumber, 128, element);
    }
}
