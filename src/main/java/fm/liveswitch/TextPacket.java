/*
 * A header extension element that carries text. The text constructor encodes the string to bytes
 * with payload type -1, and getText decodes the stored data back to a string.
 */
package fm.liveswitch;

abstract class TextPacket extends HeaderExtensionElement {
    public TextPacket(HeaderExtensionType header, ByteWidth byteWidth, int payloadType, byte[] data) {
        super(header, byteWidth, payloadType, data);
    }

    public TextPacket(HeaderExtensionType header, ByteWidth byteWidth, String text) {
        super(header, byteWidth, -1, TextUtil.getBytes(text));
    }

    public String getText() {
        return TextUtil.getString(getData());
    }
}
