/*
 * Holds RTP header extension elements keyed by their URI string and turns them to and from bytes.
 * read wraps an ExtensionSource's data and hands it to parseExtensions, which walks the elements
 * one after another. write emits only the elements plus zero padding, while getId and getLength
 * supply the profile id bytes and the word count that RtpHeader.writeTo writes in front of them.
 * Map reads in getExtension and getExtensions hold a private lock.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.HashMap;

class RtpHeaderExtensionBlock implements RtpExtensionHeader {
    private static BufferFactory logger = BufferFactories.forType(RtpHeaderExtensionBlock.class);

    private byte[] idBytes;
    private int appBits;
    /**
     * Keyed by URI string, so at most one element per URI is held.
     */
    private HashMap<String, HeaderExtensionElement> extensionsByUri = new HashMap<String, HeaderExtensionElement>();
    private ByteWidth profile;

    private Object lock = new Object();

    public RtpHeaderExtensionBlock(ByteWidth profile, HeaderExtensionElement[] extensions) {
        this(profile, extensions, 0);
    }

    /**
     * With writeIdAndLength set, the id takes the first 2 bytes and the element area starts 4
     * bytes in; the length field at offset + 2 is filled only after the elements are written,
     * since their size is known only then.
     */
    private static void writeExtensions(RtpHeaderExtensionBlock headerExtensionBlock, DataBuffer buffer, int offset, boolean writeIdAndLength) {
        int length = 0;
        if (writeIdAndLength) {
            buffer.writeAll(headerExtensionBlock.getId(), offset);
            length = 4;
        }

        for (HeaderExtensionElement extension : headerExtensionBlock.getExtensions()) {
            ChunkLength elementLength = new ChunkLength(0);
            // Each element reports the bytes it wrote through elementLength, and that count moves
            // the write position forward.
            extension.write(buffer, offset + length, elementLength);
            length += elementLength.getValue();
        }

        if (writeIdAndLength) {
            buffer.write16((int)MathUtil.ceil((length + 2) / 4 - 1), offset + 2);
        }

        // Pads with zeros to a multiple of 4: a length of 6 gives 2 padding bytes, while 8 gives
        // 4, which is reset to 0.
        int paddingLength = 4 - (length % 4);
        if (paddingLength == 4)
            paddingLength = 0;

        for (int i = 0; i < paddingLength; i++) {
            buffer.write8(0, offset + length);
            length++;
        }
    }

    private HeaderExtensionElement getExtension(HeaderExtensionType uri) {
        synchronized (this.lock) {
            // When the URI is absent the box keeps its null, and that null is returned.
            Box<HeaderExtensionElement> extensionBox = new Box<HeaderExtensionElement>(null);
            MapUtil.tryGetValue(extensionsByUri, uri.toString(), extensionBox);
            return extensionBox.getValue();
        }
    }

    static RtpHeaderExtensionBlock parseExtensions(DataBuffer buffer, ExtensionContext context, ByteWidth profile, int appBits) {
        ArrayList<HeaderExtensionElement> extensions = new ArrayList<HeaderExtensionElement>();

        // Parse elements until the end of the buffer is reached.
        int cursorIndex = 0;
        // The cursor moves by whatever size the element parser reported, including for elements it
        // could not return, so those bytes are skipped.
        while (cursorIndex < buffer.getLength()) {
            // Try to parse an element from the current offset.
            ChunkLength chunkLength = new ChunkLength(0);
            HeaderExtensionElement extension = HeaderExtensionElement.parse(buffer, cursorIndex, profile, context, chunkLength);
            int elementSize = chunkLength.getValue();

            // Keep the element only if it was parsed.
            if (extension != null) {
                extensions.add(extension);
            }

            cursorIndex += elementSize;
        }

        return new RtpHeaderExtensionBlock(profile, extensions.toArray(new HeaderExtensionElement[0]), appBits);
    }

    public HeaderExtensionElement[] getExtensions() {
        ArrayList<HeaderExtensionElement> elementList = new ArrayList<HeaderExtensionElement>();
        synchronized (this.lock) {
            CollectionUtil.addAll(elementList, MapUtil.getValues(this.extensionsByUri));
        }
        return elementList.toArray(new HeaderExtensionElement[0]);
    }

    @Override
    public byte[] getId() {
        // Computed once and cached: the one-byte profile uses a fixed 2-byte marker, and any other
        // profile uses 16 followed by the app bits byte.
        if (this.idBytes == null) {
            if (ListUtil.areEqual(this.getProfile(), ByteWidth.OneByte)) {
                // one-byte header profile marker
                this.idBytes = ByteReader.toUInt16Bytes(0xBEDE, false);
            }
            else {
                this.idBytes = new byte[]{16, (byte)this.getAppBits()};
            }
        }

        return this.idBytes;
    }

    @Override
    public int getLength() {
        int length = 0;

        // Sums the element byte lengths and rounds up to 32-bit words, so 5 bytes give ceil(1.25)
        // = 2.
        HeaderExtensionElement[] extensions = this.getExtensions();
        if (extensions == null) {
            return length;
        }
        for (HeaderExtensionElement extension : extensions) {
            length += extension.getLength();
        }

        return (int)MathUtil.ceil((float)length / 4f);
    }

    public RtpHeaderExtensionBlock(ByteWidth profile, HeaderExtensionElement[] extensions, int appBits) {
        this.setProfile(profile);

        for (HeaderExtensionElement extension : extensions) {
            MapUtil.set(MapUtil.asMap(this.extensionsByUri), extension.getUri().toString(), extension);
        }

        this.setAppBits(appBits);
    }

    static RtpHeaderExtensionBlock read(ExtensionSource extensionSource, ExtensionContext context) {
        DataBuffer buffer = DataBuffer.wrapBytes(extensionSource.getData());
        return parseExtensions(buffer, context, extensionSource.getProfile(), extensionSource.getAppBits());
    }

    private void setAppBits(int value) {
        this.appBits = value;
    }

    private void setProfile(ByteWidth value) {
        this.profile = value;
    }

    @Override
    public void write(DataBuffer buffer, int offset) {
        // Passes false because RtpHeader.writeTo writes the id and the length word itself before
        // calling this at the content offset.
        writeExtensions(this, buffer, offset, false);
    }

    /**
     * Each typed accessor looks up its element by URI and returns it through ListUtil.tryCast as
     * the expected extension class.
     */
    public AbsSendTimeExtension getAbsSendTime() {
        HeaderExtensionElement value = this.getExtension(HeaderExtensionType.AbsSendTime);
        return ListUtil.tryCast(value, AbsSendTimeExtension.class);
    }

    public int getAppBits() {
        return this.appBits;
    }

    public ByteWidth getProfile() {
        return this.profile;
    }

    public SdesMidExtension getSdesMid() {
        HeaderExtensionElement value = this.getExtension(HeaderExtensionType.SdesMid);
        return ListUtil.tryCast(value, SdesMidExtension.class);
    }

    public RepairedRtpStreamIdExtension getSdesRepairedRtpStreamId() {
        HeaderExtensionElement value = this.getExtension(HeaderExtensionType.SdesRepairedRtpStreamId);
        return ListUtil.tryCast(value, RepairedRtpStreamIdExtension.class);
    }

    public RtpStreamIdHeader getSdesRtpStreamId() {
        HeaderExtensionElement value = this.getExtension(HeaderExtensionType.SdesRtpStreamId);
        return ListUtil.tryCast(value, RtpStreamIdHeader.class);
    }

    public TransportWideCcExtension getTransportWideCc() {
        HeaderExtensionElement value = this.getExtension(HeaderExtensionType.TransportWideCC);
        return ListUtil.tryCast(value, TransportWideCcExtension.class);
    }
}
