/*
 * Core of an ASN.1 tag-length-value codec. Encoding asks an element for its tag through writeTag's
 * out-parameter holders and for its bytes through getContent, then emits the identifier, length
 * and content. Decoding parses the identifier and length and slices out the content.
 * Universal-class tags go to each type's decodeContent; other classes and unlisted numbers go to
 * Asn1Unknown. Decoders report the bytes consumed through a ChunkLength so containers can walk
 * consecutive elements, and helpers handle base-128 numbers, byte trimming and padding, and time
 * digit strings.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ArrayUtil;
import fm.liveswitch.ByteReader;
import fm.liveswitch.ByteWriter;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.DateUtil;
import fm.liveswitch.EnabledFlag;
import fm.liveswitch.Log;
import fm.liveswitch.MathUtil;
import fm.liveswitch.Strings;
import fm.liveswitch.TryParse;
import fm.liveswitch.ValueFormatter;

import java.util.Date;

public abstract class Asn1Element {

    private static byte[] HIGH_BIT_MASKS;
    private static byte[] LOW_BIT_MASKS;
    /**
     * Short-form length octet that marks indefinite length; INDEFINITE_LENGTH - 1, which is 0x7F,
     * also serves as the long-form byte-count mask.
     */
    private static int INDEFINITE_LENGTH = 0x80;
    private static byte[] SEVEN_BIT_HIGH_MASKS;
    private static byte[] SEVEN_BIT_LOW_MASKS;

    /**
     * Set only by decodeAt, to the slice of the source buffer holding this element's exact bytes;
     * encode() rebuilds from the fields and never reads it.
     */
    private DataBuffer cachedEncoding;

    protected Asn1Element() {
    }

    /**
     * Re-encodes from the current fields on every call.
     */
    public DataBuffer encode() {
        return encodeElement(this);
    }

    public byte[] getEncodedBytes() {
        return this.encode().toBytes();
    }

    public DataBuffer getCachedEncoding() {
        return this.cachedEncoding;
    }

    private void setCachedEncoding(DataBuffer cachedEncoding) {
        this.cachedEncoding = cachedEncoding;
    }

    public abstract byte[] getContent();

    public abstract void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite);

    public static byte[] unsignedBytes(byte[] bytes) {
        return Asn1Element.unsignedBytesAt(bytes, 0);
    }

    /**
     * The second argument reaches stripLeadingZeros as the minimum number of trailing bytes kept,
     * so unsignedBytes, which passes 0, turns an all-zero array into an empty one.
     */
    public static byte[] unsignedBytesAt(byte[] bytes, int start) {
        return Asn1Element.stripLeadingZeros(bytes, start, ArrayLengths.byteLength(bytes));
    }

    /**
     * Unpacks base-128 digits into 8-bit bytes, left-pads to four and reads them big-endian; for
     * example 81 48 unpacks to 00 C8 and reads as 200.
     */
    public static long decodeInt32(byte[] bytes, int position, int length) {
        return ByteReader.readInt(Asn1Element.padLeftWithZeros(Asn1Element.unpackSevenBit(bytes, position, length), 4), 0, false);
    }

    public static long decodeInt64(byte[] bytes, int position, int length) {
        return ByteReader.readUInt64(Asn1Element.padLeftWithZeros(Asn1Element.unpackSevenBit(bytes, position, length), 8), 0, false);
    }

    /**
     * Takes the big-endian 8-byte form, strips its leading zeros, then regroups it into 7-bit
     * digits with continuation bits.
     */
    public static byte[] encodeLong(long value) {
        return Asn1Element.packSevenBit(Asn1Element.unsignedBytes(ByteReader.toUInt64Bytes(value, false)));
    }

    public static byte[] padLeftWithZeros(byte[] bytes, int resultLength) {
        return Asn1Element.padLeft(bytes, resultLength, 0);
    }

    /**
     * resultLength must be at least the input length, because the padding array is sized by the
     * difference.
     */
    public static byte[] padLeft(byte[] bytes, int resultLength, int paddingByte) {
        ByteWriter writer = new ByteWriter();
        byte[] padding = new byte[resultLength - ArrayLengths.byteLength(bytes)];
        for (int i = 0; i < ArrayLengths.byteLength(padding); i++) {
            padding[i] = (byte)paddingByte;
        }
        writer.writeBytes(padding);
        writer.writeBytes(bytes);
        return writer.toBytes();
    }

    /**
     * Scans only the last maxSize bytes and drops zeros before the first nonzero byte, except
     * zeros within the last minSize positions; for example 00 00 00 05 with minSize 1 gives 05,
     * and 00 00 00 00 gives 00.
     */
    public static byte[] stripLeadingZeros(byte[] bytes, int minSize, int maxSize) {
        boolean nonZeroHit = false;
        ByteWriter writer = new ByteWriter();
        for (int i = ArrayLengths.byteLength(bytes) - maxSize; i < ArrayLengths.byteLength(bytes); i++) {
            int value = (int)bytes[i] & 0xFF;
            if (!nonZeroHit) {
                if (value > 0) {
                    nonZeroHit = true;
                }
            }
            // Still inside the leading zeros: a zero is kept only if it is one of the last minSize
            // bytes.
            if (!nonZeroHit && ArrayLengths.byteLength(bytes) - i <= minSize) {
                writer.writeByte((byte)value);
            }
            else if (nonZeroHit) {
                writer.writeByte((byte)value);
            }
        }
        return writer.toBytes();
    }

    public static Asn1Element decode(DataBuffer dataBuffer) {
        ChunkLength outputLength = new ChunkLength(0);
        Asn1Element element = Asn1Element.decodeAt(dataBuffer, 0, outputLength);
        outputLength.get(); // Unused
        return element;
    }

    public static Asn1Element decodeBytes(byte[] data) {
        ChunkLength outputLength = new ChunkLength(0);
        Asn1Element element = Asn1Element.decodeBytesAt(data, 0, outputLength);
        outputLength.get(); // Unused
        return element;
    }

    /**
     * position is relative to the buffer's offset; on success the element's cached encoding is the
     * outputLength-byte slice starting at that position.
     */
    public static Asn1Element decodeAt(DataBuffer dataBuffer, int position, ChunkLength outputLength) {
        byte[] elementBytes = dataBuffer.getValidBytes();
        Asn1Element element = Asn1Element.decodeElement(elementBytes, dataBuffer.getOffset() + position, outputLength);
        if (element != null)
            element.setCachedEncoding(dataBuffer.slice(position, outputLength.get()));
        return element;
    }

    public static Asn1Element decodeBytesAt(byte[] data, int position, ChunkLength outputLength) {
        DataBuffer dataBuffer = DataBuffer.wrapBytes(data);
        return Asn1Element.decodeAt(dataBuffer, position, outputLength);
    }

    /**
     * Any tag, length or bounds failure sets outputLength to 0 and returns null. A type decoder
     * may also return null, but by then outputLength already holds the element's full size.
     */
    private static Asn1Element decodeElement(byte[] data, int start, ChunkLength outputLength) {
        int octetCount = Asn1Element.tagOctetCount(data, start);

        // Read the tag info.
        ChunkLength tagNumberRef = new ChunkLength(0);
        ChunkLength tagClassRef = new ChunkLength(0);
        EnabledFlag isConstructedRef = new EnabledFlag(false);
        boolean success = Asn1Element.readTag(data, start, octetCount, tagNumberRef, tagClassRef, isConstructedRef);
        int tagNumber = tagNumberRef.get();
        int tagClass = tagClassRef.get();
        boolean isConstructed = isConstructedRef.isEnabled();
        if (!success) {
            outputLength.set(0);
            return null;
        }

        // Read the content length.
        int lengthOffset = start + octetCount;
        // A tag that runs to the end of the data leaves no length octet to read.
        if (lengthOffset >= ArrayLengths.byteLength(data)) {
            outputLength.set(0);
            return null;
        }
        // The size comes from the first length octet alone; readLength then checks that this many
        // bytes exist.
        int lengthValueSize = Asn1Element.lengthFieldSize(data, lengthOffset);
        ChunkLength lengthRef = new ChunkLength(0);
        EnabledFlag isIndefiniteRef = new EnabledFlag(false);
        success = Asn1Element.readLength(data, lengthOffset, lengthValueSize, lengthRef, isIndefiniteRef);
        int length = lengthRef.get();
        boolean isIndefinite = isIndefiniteRef.isEnabled();
        if (!success) {
            outputLength.set(0);
            return null;
        }

        // Read the content bytes.
        int contentOffset = lengthOffset + lengthValueSize;
        // Rejects content that would run past the data. A scanned indefinite length always ends
        // before the terminating zero pair, so it passes.
        if (length < 0 || length > ArrayLengths.byteLength(data) - contentOffset) {
            outputLength.set(0);
            return null;
        }
        // The consumed size recorded next is the identifier, length octets and content, plus 2 for
        // the end-of-contents octets of an indefinite length. For example 02 01 05 gives 3, and
        // containers advance by this.
        byte[] content = ArrayUtil.subArray(data, contentOffset, length);

        // Return the element.
        outputLength.set(octetCount + lengthValueSize + length + (isIndefinite ? 2 : 0));
        // Universal class: dispatch on the tag number.
        if (tagClass == 0) {
            if (tagNumber == 3)
                return Asn1BitString.decodeContent(content);
            else if (tagNumber == 30)
                return Asn1BmpString.decodeContent(content);
            else if (tagNumber == 1)
                return Asn1Boolean.decodeContent(content);
            else if (tagNumber == 24)
                return Asn1GeneralizedTime.decodeContent(content);
            else if (tagNumber == 27)
                return Asn1GeneralString.decodeContent(content);
            else if (tagNumber == 25)
                return Asn1GraphicString.decodeContent(content);
            else if (tagNumber == 22)
                return Asn1Ia5String.decodeContent(content);
            else if (tagNumber == 2)
                return Asn1Integer.decodeContent(content);
            else if (tagNumber == 5)
                return Asn1Null.decodeContent(content);
            else if (tagNumber == 18)
                return Asn1NumericString.decodeContent(content);
            else if (tagNumber == 6)
                return Asn1ObjectIdentifier.decodeContent(content);
            else if (tagNumber == 4)
                return Asn1OctetString.decodeContent(content);
            else if (tagNumber == 19)
                return Asn1PrintableString.decodeContent(content);
            else if (tagNumber == 16)
                return Asn1Sequence.decodeContent(content);
            else if (tagNumber == 17)
                return Asn1Set.decodeContent(content);
            else if (tagNumber == 28)
                return Asn1UniversalString.decodeContent(content);
            else if (tagNumber == 23)
                return Asn1UtcTime.decodeContent(content);
            else if (tagNumber == 12)
                return Asn1Utf8String.decodeContent(content);
            else if (tagNumber == 26)
                return Asn1VisibleString.decodeContent(content);
        }
        // Non-universal classes (application, context-specific, private) and unlisted universal
        // numbers land here with their raw content, so tagged data decodes as Asn1Unknown.
        return Asn1Unknown.create(tagNumber, tagClass, isConstructed, isIndefinite, content);
    }

    public static DataBuffer encodeElement(Asn1Element element) {

        // Get the tag info.
        ChunkLength tagNumberChunk = new ChunkLength(0);
        ChunkLength tagClassChunk = new ChunkLength(0);
        EnabledFlag isConstructedChunk = new EnabledFlag(false);
        EnabledFlag isIndefiniteChunk = new EnabledFlag(false);
        // Subclasses report their tag by filling these four holders rather than returning a value.
        element.writeTag(tagNumberChunk, tagClassChunk, isConstructedChunk, isIndefiniteChunk);
        final int tagNumber = tagNumberChunk.get();
        final int tagClass = tagClassChunk.get();
        boolean isConstructed = isConstructedChunk.isEnabled();
        boolean isIndefinite = isIndefiniteChunk.isEnabled();

        // Get the content bytes.
        byte[] content = element.getContent();

        // Compose the identifier, length, and content bytes.
        ByteWriter writer = new ByteWriter();
        writer.writeBytes(Asn1Element.encodeIdentifier(tagNumber, tagClass, isConstructed));
        writer.writeBytes(Asn1Element.encodeLength(content, isIndefinite));
        writer.writeBytes(content);
        if (isIndefinite) {
            // Two zero octets end indefinite-length content, matching the extra 2 counted when
            // decoding.
            writer.writeBytes(new byte[2]);
        }
        return DataBuffer.wrapBytes(writer.toBytes());
    }

    /**
     * tagClass is ORed straight into the identifier octet, so it must already sit in the top two
     * bits (0x00, 0x40, 0x80 or 0xC0), the same form readTag produces.
     */
    private static byte[] encodeIdentifier(int tagNumber, int tagClass, boolean isConstructed) {
        ByteWriter writer = new ByteWriter();
        final int constructedBit = 0x20;
        int isConstructedBit = isConstructed ? constructedBit : 0;
        // Numbers below 31 fit in the low five bits; for example universal constructed tag 16
        // gives 0x30.
        if (tagNumber < 31) {
            byte identifierOctet = (byte)(tagNumber | tagClass | isConstructedBit);
            writer.writeByte(identifierOctet);
        }
        else {
            // Five low bits set to 0x1F signal that the number follows in base-128 octets; only
            // the low eight bits of tagNumber are packed, so 40 becomes the single octet 28 and
            // 200 becomes 81 48.
            byte identifierOctet = (byte)(tagClass | 0x1F | isConstructedBit);
            writer.writeByte(identifierOctet);
            writer.writeBytes(Asn1Element.packSevenBit(new byte[]{ (byte)tagNumber }));
        }
        return writer.toBytes();
    }

    /**
     * A short tag gives 1, otherwise 1 plus the octets up to the first with a clear high bit; if
     * none is found, base128Length gives 0 and the result is 1.
     */
    private static int tagOctetCount(byte[] data, int start) {
        byte identifierOctet = data[start];
        if ((identifierOctet & 0x1F) == 0x1F) {
            int base128Length = Asn1Element.base128Length(data, start + 1);
            return 1 + base128Length;
        }
        else {
            return 1;
        }
    }

    private static boolean readTag(byte[] data, int start, int octetCount, ChunkLength tagNumberChunk, ChunkLength tagClassChunk, EnabledFlag isConstructedChunk) {
        // At most one follow-on tag octet is accepted, so tag numbers above 127 do not decode.
        if (ArrayLengths.byteLength(data) < start + octetCount || octetCount < 1 || octetCount > 2) {
            tagNumberChunk.set(0);
            tagClassChunk.set(0);
            isConstructedChunk.setEnabled(false);
            return false;
        }

        if (octetCount == 1) {
            tagNumberChunk.set((int)data[start] & 0x1F);
        }
        else {
            tagNumberChunk.set((int)Asn1Element.decodeInt32(data, start + 1, octetCount - 1));
        }

        // The class stays in its top-two-bit position, unshifted, matching how encodeIdentifier
        // consumes it.
        tagClassChunk.set((int)data[start] & 0xC0);
        boolean isConstructed = (data[start] & 0x20) == 0x20;
        isConstructedChunk.setEnabled(isConstructed);
        return true;
    }

    /**
     * For example 0x82 announces two length bytes, so the field size is 3; short-form values and
     * 0x80 give 1.
     */
    private static int lengthFieldSize(byte[] data, int start) {
        byte firstByte = data[start];
        if (firstByte != Asn1Element.INDEFINITE_LENGTH && (firstByte & 0x80) == 0x80) {
            return (firstByte & 0x7F) + 1;
        }
        return 1;
    }

    private static boolean readLength(byte[] data, int start, int lengthFieldSize, ChunkLength lengthChunk, EnabledFlag isIndefiniteChunk) {
        if (ArrayLengths.byteLength(data) < start + lengthFieldSize || lengthFieldSize < 1) {
            lengthChunk.set(0);
            isIndefiniteChunk.setEnabled(false);
            return false;
        }

        if (lengthFieldSize != 1) {
            // Because of operator precedence this is data[start] & 0x7F, the number of length
            // bytes after the first.
            int bytesFollowing = (int)data[start] & Asn1Element.INDEFINITE_LENGTH - 1;
            if (lengthFieldSize != bytesFollowing + 1 || bytesFollowing > 8) {
                lengthChunk.set(0);
                isIndefiniteChunk.setEnabled(false);
                return false;
            }            
            // The following bytes form a big-endian unsigned number, left-padded to eight bytes;
            // for example 82 01 2C gives 300.
            long decodedLength = ByteReader.readUInt64(Asn1Element.padLeftWithZeros(ArrayUtil.subArray(data, start + 1, bytesFollowing), 8), 0, false);
            // Lengths outside int range are rejected, as is an 8-byte value that reads as
            // negative.
            if (decodedLength < 0 || decodedLength > Integer.MAX_VALUE) {
                lengthChunk.set(0);
                isIndefiniteChunk.setEnabled(false);
                return false;
            }
            lengthChunk.set((int)decodedLength);
            isIndefiniteChunk.setEnabled(false);
            return true;
        }
        else {
            byte firstByte = data[start];
            if ((firstByte & 0xFF) == Asn1Element.INDEFINITE_LENGTH) {
                lengthChunk.set(0);
                // The content runs to the first pair of zero bytes after the length octet; if no
                // pair exists, the length stays 0.
                for (int i = start + lengthFieldSize; i < ArrayLengths.byteLength(data) - 1; i++) {
                    if (data[i] == 0 && data[i + 1] == 0) {
                        lengthChunk.set(i - (start + lengthFieldSize));
                        break;
                    }
                }
                isIndefiniteChunk.setEnabled(true);
                return true;
            }
            else {
                // In short form, 0x00 to 0x7F, the octet is the length itself.
                lengthChunk.set((int)data[start]);
                isIndefiniteChunk.setEnabled(false);
                return true;
            }
        }
    }

    private static byte[] encodeLength(byte[] contentBytes, boolean isIndefinite) {
        if (isIndefinite) {
            return new byte[] { (byte)Asn1Element.INDEFINITE_LENGTH };
        }
        else {
            ByteWriter writer = new ByteWriter();
            // For example 300 content bytes give the stripped big-endian length 01 2C, so the
            // field is 82 01 2C.
            if (ArrayLengths.byteLength(contentBytes) < 0x80) {
                writer.writeByte((byte)ArrayLengths.byteLength(contentBytes));
            }
            else {
                byte[] unsignedContentLengthBytes = Asn1Element.unsignedBytes(ByteReader.toUInt64Bytes(ArrayLengths.byteLength(contentBytes), false));
                byte lengthOctet = (byte)((byte)ArrayLengths.byteLength(unsignedContentLengthBytes) | 0x80);
                writer.writeByte(lengthOctet);
                writer.writeBytes(unsignedContentLengthBytes);
            }
            return writer.toBytes();
        }
    }

    /**
     * Counts the octets up to and including the first one whose high bit is clear; gives 0 if the
     * data ends first.
     */
    public static int base128Length(byte[] data, int start) {
        for (int i = start; i < ArrayLengths.byteLength(data); i++) {
            if ((data[i] & 0x80) == 0) {
                return i - start + 1;
            }
        }
        return 0;
    }

    /**
     * Rebuilds length 7-bit groups, ignoring their high bits, into ceil(length*7/8) bytes, filled
     * from the least significant end. Each output byte joins bits from one group with bits
     * spilling over from the group before it; for example 81 48 gives 00 C8.
     */
    public static byte[] unpackSevenBit(byte[] data, int start, int length) {
        int answerLength = (int)MathUtil.ceil(((double)length * 7.0) / 8.0);
        byte[] answer = new byte[answerLength];
        for (int answerBitCursor = length * 7 - 1; answerBitCursor >= 0; answerBitCursor -= 8) {
            int dataByteCursor = (int)MathUtil.floor((double)answerBitCursor / 7.0);
            int dataByteOffset = answerBitCursor / 8;
            int dataBitOffset = answerBitCursor % 7;
            byte currentDataByte = (byte)(data[start + dataByteCursor] & Asn1Element.SEVEN_BIT_HIGH_MASKS[dataBitOffset]);
            byte previousDataByte = dataByteCursor == 0 ? (byte)0 : (byte)(data[start + dataByteCursor - 1] & Asn1Element.SEVEN_BIT_LOW_MASKS[dataBitOffset]);
            byte first = (byte)(currentDataByte >> (6 - dataBitOffset));
            byte second = (byte)(previousDataByte << (dataBitOffset + 1));
            answer[dataByteOffset] = (byte)(first | second);
        }
        return answer;
    }

    /**
     * Splits bytes into 7-bit groups from the least significant end, filling ceil(n*8/7) bytes,
     * and sets the high bit on every group but the last. For example C8 gives 81 48, since 1×128 +
     * 72 = 200.
     */
    public static byte[] packSevenBit(byte[] data) {
        int answerLength = (int)MathUtil.ceil(((double)ArrayLengths.byteLength(data) * 8.0) / 7.0);
        byte[] answer = new byte[answerLength];
        for (int dataBitCursor = ArrayLengths.byteLength(data) * 8 - 1; dataBitCursor >= 0; dataBitCursor -= 7) {
            int answerByteCursor = dataBitCursor / 7;
            int dataByteCursor = (int)MathUtil.floor((double)dataBitCursor / 8.0);
            int dataByteOffset = dataBitCursor % 8;
            int currentDataByte = data[dataByteCursor] & 0xFF;
            byte value;
            if (dataByteOffset == 7) {
                value = (byte)(currentDataByte & 0x7F);
            }
            else if (dataByteOffset == 6) {
                value = (byte)((currentDataByte & 0xFE) >> 1);
            }
            else {
                int previousDataByte = dataByteCursor == 0 ? 0 : (int)data[dataByteCursor - 1] & 0xFF;
                int first = currentDataByte & Asn1Element.HIGH_BIT_MASKS[dataByteOffset];
                first = (int)(first >> (7 - dataByteOffset));
                int second = previousDataByte & Asn1Element.LOW_BIT_MASKS[dataByteOffset];
                second = (int)(second << (dataByteOffset + 1));
                value = (byte)(first | second);
            }
            if (answerByteCursor < ArrayLengths.byteLength(answer) - 1) {
                value = (byte)(value | 0x80);
            }
            answer[answerByteCursor] = value;
        }

        // Drop empty top byte.
        while (((int)answer[0] & 0xFF) == 0x80) {
            // A leading 0x80 carries no value bits; for example 28 first packs to 80 28, and
            // trimming leaves 28.
            answer = ArrayUtil.copyFrom(answer, 1);
        }

        return answer;
    }

    /**
     * Each field is zero-padded on the left or cut from the left to its digit count, then all are
     * joined with no separators; a year of 2024 with two digits becomes "24", and month 3 becomes
     * "03".
     */
    public static String formatDateTime(Date dateTime, int yearDigits, int monthDigits, int dayDigits, int hourDigits, int minuteDigits, int secondDigits) {
        String year = ValueFormatter.format(DateUtil.getYear(dateTime));
        String month = ValueFormatter.format(DateUtil.getMonth(dateTime));
        String day = ValueFormatter.format(DateUtil.getDay(dateTime));
        String hour = ValueFormatter.format(DateUtil.getHour(dateTime));
        String minute = ValueFormatter.format(DateUtil.getMinute(dateTime));
        String second = ValueFormatter.format(DateUtil.getSecond(dateTime));

        while (Strings.length(year) < yearDigits) year = Strings.concat("0", year);
        while (Strings.length(year) > yearDigits) year = year.substring(1);
        while (Strings.length(month) < monthDigits) month = Strings.concat("0", month);
        while (Strings.length(month) > monthDigits) month = month.substring(1);
        while (Strings.length(day) < dayDigits) day = Strings.concat("0", day);
        while (Strings.length(day) > dayDigits) day = day.substring(1);
        while (Strings.length(hour) < hourDigits) hour = Strings.concat("0", hour);
        while (Strings.length(hour) > hourDigits) hour = hour.substring(1);
        while (Strings.length(minute) < minuteDigits) minute = Strings.concat("0", minute);
        while (Strings.length(minute) > minuteDigits) minute = minute.substring(1);
        while (Strings.length(second) < secondDigits) second = Strings.concat("0", second);
        while (Strings.length(second) > secondDigits) second = second.substring(1);

        return Strings.format("{0}{1}{2}{3}{4}{5}", new Object[] { year, month, day, hour, minute, second });
    }

    public static Date parseGeneralizedTime(String timestamp) {
        // Only timestamps ending in Z are parsed; anything else logs a warning and returns the
        // epoch instead of throwing.
        if (!timestamp.endsWith("Z")) {
            Log.warn(Strings.format("Timestamp format is incorrect: {0}.", timestamp));
            return DateUtil.epoch();
        }

        String normalizedTimestamp = Strings.substring(timestamp, 0, Strings.length(timestamp) - 1);

        // The remaining digits must be even in number and at least six.
        if (Strings.length(normalizedTimestamp) % 2 > 0 || Strings.length(normalizedTimestamp) < Strings.length("YYMMDD")) {
            Log.warn(Strings.format("Timestamp format is incorrect: {0}.", timestamp));
            return DateUtil.epoch();
        }

        // Missing hours, minutes and seconds are filled with "00" one step at a time, so a
        // six-digit value passes through all three steps.
        if (Strings.length(normalizedTimestamp) == Strings.length("YYMMDD")) {
            normalizedTimestamp = Strings.concat(normalizedTimestamp, "00");
        }
        if (Strings.length(normalizedTimestamp) == Strings.length("YYMMDDhh")) {
            normalizedTimestamp = Strings.concat(normalizedTimestamp, "00");
        }
        if (Strings.length(normalizedTimestamp) == Strings.length("YYMMDDhhmm")) {
            normalizedTimestamp = Strings.concat(normalizedTimestamp, "00");
        }
        if (Strings.length(normalizedTimestamp) == Strings.length("YYMMDDhhmmss")) {
            // Twelve digits mean a two-digit year: 50 to 99 map to 19xx and 00 to 49 to 20xx, so
            // "991231235959" becomes "19991231235959".
            if (TryParse.parseInt(Strings.substring(normalizedTimestamp, 0, 2)) >= 50) {
               normalizedTimestamp = Strings.concat("19", normalizedTimestamp);
            }
            else {
               normalizedTimestamp = Strings.concat("20", normalizedTimestamp);
            }
        }

        // The fixed positions assume the normalized YYYYMMDDhhmmss layout; anything past the
        // fourteenth character is not read.
        int year = TryParse.parseInt(Strings.substring(normalizedTimestamp, 0, 4));
        int month = TryParse.parseInt(Strings.substring(normalizedTimestamp, 4, 2));
        int day = TryParse.parseInt(Strings.substring(normalizedTimestamp, 6, 2));
        int hour = TryParse.parseInt(Strings.substring(normalizedTimestamp, 8, 2));
        int minute = TryParse.parseInt(Strings.substring(normalizedTimestamp, 10, 2));
        int second = TryParse.parseInt(Strings.substring(normalizedTimestamp, 12, 2));

        return DateUtil.create(year, month, day, hour, minute, second);
    }

    static {
        // HIGH_BIT_MASKS[k] keeps a byte's top k+1 bits and LOW_BIT_MASKS[k] its low 6-k bits, for
        // splitting bytes in packSevenBit. SEVEN_BIT_HIGH_MASKS[k] keeps bits 6 down to 6-k of a
        // 7-bit group and SEVEN_BIT_LOW_MASKS[k] its low 7-k bits, for joining groups in
        // unpackSevenBit.
        Asn1Element.HIGH_BIT_MASKS = new byte[] { (byte)0b10000000, (byte)0b11000000, (byte)0b11100000, (byte)0b11110000, (byte)0b11111000, (byte)0b11111100 };
        Asn1Element.LOW_BIT_MASKS = new byte[] { (byte)0b00111111, (byte)0b00011111, (byte)0b00001111, (byte)0b00000111, (byte)0b00000011, (byte)0b00000001 };
        Asn1Element.SEVEN_BIT_HIGH_MASKS = new byte[] { (byte)0b01000000, (byte)0b01100000, (byte)0b01110000, (byte)0b01111000, (byte)0b01111100, (byte)0b01111110, (byte)0b01111111 };
        Asn1Element.SEVEN_BIT_LOW_MASKS = new byte[] { (byte)0b01111111, (byte)0b00111111, (byte)0b00011111, (byte)0b00001111, (byte)0b00000111, (byte)0b00000011, (byte)0b00000001 };
    }
}
