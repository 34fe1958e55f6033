/*
 * Checks buffer and format behaviour: audio buffer retain and release chaining and clone sharing,
 * frames holding several buffers, I420 plane split and join, H.264 key frame detection, format
 * equivalence and compatibility, and FormatRegistry lookups. Formats is the smallest
 * FormatCollection subclass the registry test needs. Registry calls also update that collection,
 * which the test reads back.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class MediaBufferFormatTest {
    /**
     * Supplies the array-creation and copy hooks that FormatCollection needs for VideoFormat.
     */
    static class Formats extends FormatCollection<VideoFormat, Formats> {
        protected VideoFormat[] createArray(ArrayList<VideoFormat> list) { return list.toArray(new VideoFormat[0]); }
        protected Formats copy() { return new Formats(); }
    }

    @Test
    public void audioBufferRetainReleaseClone() {
        AudioCodec codec = new AudioCodec("opus", 48000, 2);
        DataBuffer data = DataBuffer.wrapBytes(new byte[]{1, 2, 3, 4});
        AudioBuffer buffer = new AudioBuffer(data, codec);
        RtpHeader header = new RtpHeader();
        header.setSequenceNumber(7);
        buffer.setMetadataSingle(header);
        // retainAll and releaseAll both return the same buffer, so they can be chained.
        assertSame(buffer, buffer.retainAll().releaseAll());

        // The clone shares the DataBuffer but holds new codec and metadata objects with equal
        // values: 2 channels, sequence number 7, "opus/48000/2".
        AudioBuffer copy = buffer.clone();
        assertSame(data, copy.getFirstDataBuffer());
        assertNotSame(codec, copy.getFormat());
        assertEquals(2, copy.getFormat().getChannels());
        assertNotSame(header, copy.getFirstMetadata());
        assertEquals(7, copy.getFirstIntValue());
        assertEquals("opus/48000/2", copy.getFormat().toString());

        // Total bytes add up across buffers, 4 + 6 = 10. Name lookup ignores case, and a cloned
        // frame keeps both buffers.
        MediaSample frame = new MediaSample(buffer);
        frame.addBuffer(new AudioBuffer(DataBuffer.wrapBytes(new byte[6]), new AudioCodec("PCMU", 8000, 1)));
        assertEquals(10, frame.getTotalBytes());
        assertEquals("PCMU", frame.findBufferByName("pcmu").getFormat().getName());
        assertEquals(2, frame.clone().getBuffers().length);
    }

    @Test
    public void videoBufferSplitsAndJoinsPlanes() {
        // A 4x2 I420 image takes 12 bytes. Splitting gives an 8-byte plane of width 4 and two
        // 2-byte planes of width 2, and the original stays a single buffer.
        DataBuffer data = DataBuffer.wrapBytes(new byte[12]);
        VideoBuffer buffer = new VideoBuffer(4, 2, data, VideoFormat.createI420());
        VideoBuffer planes = buffer.toSplitPlanes();
        assertEquals(3, planes.getDataBuffers().length);
        assertEquals(8, planes.getDataBuffers()[0].getLength());
        assertEquals(2, planes.getDataBuffers()[2].getLength());
        assertArrayEquals(new int[]{4, 2, 2}, planes.getPlaneWidths());
        assertEquals(1, buffer.getDataBuffers().length);

        VideoBuffer joined = planes.toPlanesDefault();
        assertEquals(1, joined.getDataBuffers().length);
        assertEquals(12, joined.getTotalSize());
        // Joining restores one 12-byte buffer. A cloned frame of this raw buffer reports a key
        // frame.
        assertTrue(new VideoFrame(joined).clone().getCurrentBuffer().isKeyFrame());
    }

    @Test(expected = RuntimeException.class)
    public void videoBufferRefusesUnknownFormat() {
        // The constructor throws for a format name it has no plane layout for.
        new VideoBuffer(4, 2, DataBuffer.wrapBytes(new byte[4]), new VideoFormat("XYZ"));
    }

    @Test
    public void h264KeyFrameFromFragmentedPayload() {
        RtpHeader header = new RtpHeader();
        VideoFormat format = new VideoFormat(VideoFormat.getH264());
        format.setIsPacketized(true);
        // FU-A indicator (NRI 3, type 28), FU header start bit + IDR type 5
        VideoBuffer idr = new VideoBuffer(-1, -1, DataBuffer.wrapBytes(new byte[]{0x7C, (byte) 0x85, 1, 2}), format);
        idr.setMetadataSingle(header);
        assertTrue(idr.isDecodable());
        VideoBuffer delta = new VideoBuffer(-1, -1, DataBuffer.wrapBytes(new byte[]{0x7C, (byte) 0x81, 1, 2}), format);
        delta.setMetadataSingle(header);
        assertFalse(delta.isDecodable());
    }

    @Test
    public void formatMatching() {
        // Equivalence ignores name case and payload type, while compatibility also needs equal
        // payload types. Audio codecs with different channel counts are not equivalent.
        VideoFormat a = new VideoFormat("H264", 90000, "42e01f", "1");
        VideoFormat b = new VideoFormat("h264", 90000, "42e01f", "1");
        a.setPayloadType(96);
        b.setPayloadType(97);
        assertTrue(a.isEquivalent(b));
        assertFalse(a.isCompatible(b));
        b.setPayloadType(96);
        assertTrue(a.isCompatible(b));
        assertFalse(a.isEquivalent(new VideoFormat("VP8")));
        assertFalse(new AudioCodec("opus", 48000, 2).isEquivalent(new AudioCodec("opus", 48000, 1)));
        assertEquals(0x30323449, VideoFormat.createI420().getFourCc());
    }

    @Test
    public void registryLooksUpFormats() {
        Formats formats = new Formats();
        FormatRegistry<VideoFormat, Formats> registry = new FormatRegistry<VideoFormat, Formats>(formats);
        VideoFormat vp8 = new VideoFormat("VP8");
        vp8.setPayloadType(100);
        // putFormat stores the format under id 3 and adds it to the collection, keyed by its
        // payload type "100". Lookups find it by an equivalent format, and an unknown format gives
        // -1.
        registry.putFormat(3, vp8);
        assertSame(vp8, registry.getFormat(3));
        assertEquals(3, registry.getIdByFormat(new VideoFormat("vp8")));
        assertEquals(-1, registry.getIdByFormat(new VideoFormat("VP9")));
        assertSame(vp8, formats.getByKey("100"));
        assertSame(vp8, formats.findFirstRelated(new VideoFormat("VP8")));

        // insertEntry refuses a second entry with an existing name. updateEntry with a null value
        // renames the entry and keeps its old value "x".
        assertTrue(registry.insertEntry(1, "a", "x", 5));
        assertFalse(registry.insertEntry(2, "a", "y", 6));
        assertEquals(5, registry.getIdByName("a"));
        assertTrue(registry.updateEntry(1, "c", null));
        assertEquals("x", registry.getValueByName("c"));

        // Putting null under id 3 removes the format from both the registry and the collection.
        registry.putFormat(3, null);
        assertNull(registry.getFormat(3));
        assertEquals(0, formats.getCount());
    }
}
