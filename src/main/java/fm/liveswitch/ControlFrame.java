/*
 * Wraps a raw RTCP packet buffer, keeping the DataBuffer and a BufferWrapper over it in step so
 * header fields are read and written through the wrapper. The static wrap and wrapAll turn
 * BufferWrappers into the matching ControlFrame subclass by packet type and feedback format. The
 * remove and insert helpers rebuild ControlFrame arrays through ArrayHelper with a typed array
 * factory. Both constructors go through initialize, which enforces the four-byte minimum before
 * any header can be touched.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * RTCP packet view over a DataBuffer; packet type, count/format and length changes all go
 * through the BufferWrapper built from that buffer.
 */
public class ControlFrame extends BaseObject {
    /**
     * Replaced together with dataBuffer in setDataBuffer, so the header accessors act on whichever
     * buffer was last set.
     */
    private BufferWrapper wrapper;
    private String label;

    private DataBuffer dataBuffer = null;

    public DataBuffer getDataBuffer() {
        return dataBuffer;
    }

    public ControlFrame() {
        initialize(null);
    }

    /**
     * A null buffer gets a fresh allocation of exactly the minimum length; a supplied buffer
     * shorter than that, for example 3 bytes, is rejected with a RuntimeException before any field
     * is assigned.
     */
    private void initialize(DataBuffer dataBuffer) {
        if (dataBuffer == null) {
            dataBuffer = DataBuffer.allocate(ControlFrame.getMinLength());
        }

        if (dataBuffer.getLength() < ControlFrame.getMinLength()) {
            throw new RuntimeException(new Exception(Strings.concat("DataBuffer must be at least ", ValueFormatter.format(ControlFrame.getMinLength()), " bytes long.")));
        }

        setDataBuffer(dataBuffer);
    }

    public ControlFrame(DataBuffer dataBuffer) {
        initialize(dataBuffer);
    }

    /**
     * Dispatches on the packet type, and for feedback packets (205, 206) also on the format. An
     * unrecognised type or format still yields a plain ControlFrame over the same buffer, so
     * unknown frames never fail to wrap.
     */
    static ControlFrame wrap(BufferWrapper b) {
        // If null passed in, return as null.
        if (b == null) {
            return null;
        }
        // Look up the type and return the appropriate subclass.
        int packetType = b.getPacketType();
        // Plain packet types are matched first; each subclass is built from the underlying buffer,
        // not from the wrapper.
        if (packetType == SenderReportControlFrame.getTypeId()) {
            return new SenderReportControlFrame(b.getBuffer());
        } else if (packetType == ReceiverReportControlFrame.getTypeId()) {
            return new ReceiverReportControlFrame(b.getBuffer());
        } else if (packetType == SdesControlFrame.getTypeId()) {
            return new SdesControlFrame(b.getBuffer());
        } else if (packetType == ByeControlFrame.getPacketType()) {
            return new ByeControlFrame(b.getBuffer());
        } else if (packetType == AppPacket.getTypeId()) {
            return new AppPacket(b.getBuffer());
        } else if (packetType == TransportLayerFeedbackControlFrame.getTypeId()) {
            // For transport-layer feedback the count/format field holds the feedback message type,
            // which selects among four subclasses.
            int format = b.getCountOrFormat();
            if (format == TransportFeedbackPacket.getMessageType()) {
                return new TransportFeedbackPacket(b.getBuffer());
            } else if (format == GenericNackControlFrame.getFrameType()) {
                return new GenericNackControlFrame(b.getBuffer());
            } else if (format == TemporaryMaximumBitrateNotification.getFeedbackFormat()) {
                return new TemporaryMaximumBitrateNotification(b.getBuffer());
            } else if (format == TemporaryMaximumBitrateRequest.getFeedbackFormat()) {
                return new TemporaryMaximumBitrateRequest(b.getBuffer());
            }
            else {
                return new ControlFrame(b.getBuffer());
            }
        } else if (packetType == PayloadSpecificFeedbackControlFrame.getTypeId()) {
            // Payload-specific feedback is split the same way, by its format value, among five
            // subclasses.
            int format = b.getCountOrFormat();
            if (format == ApplicationLayerFeedback.getSubtypeId()) {
                return new ApplicationLayerFeedback(b.getBuffer());
            }
            else if (format == PictureLossIndication.getFeedbackFormat()) {
                return new PictureLossIndication(b.getBuffer());
            }
            else if (format == FullIntraRequest.getFeedbackFormat()) {
                return new FullIntraRequest(b.getBuffer());
            }
            else if (format == ReferencePictureSelectionIndication.getSubtypeId()) {
                return new ReferencePictureSelectionIndication(b.getBuffer());
            }
            else if (format == LayerRefreshRequest.getFeedbackFormat()) {
                return new LayerRefreshRequest(b.getBuffer());
            }
            else {
                return new ControlFrame(b.getBuffer());
            }
        }
        // Else fall back to a generic ControlFrame.
        else {
            return new ControlFrame(b.getBuffer());
        }
    }

    /**
     * Keeps the order and length of the input; a null element yields a null entry because wrap
     * returns null for it, and an empty input gives an empty array.
     */
    static ControlFrame[] wrapAll(BufferWrapper[] b) {
        if (b == null) {
            return null;
        }
        ArrayList<ControlFrame> list = new ArrayList<ControlFrame>();

        for (BufferWrapper t : b) {
            list.add(ControlFrame.wrap(t));
        }
        return list.toArray(new ControlFrame[0]);
    }

    /**
     * Four bytes is the size of the fixed RTCP common header holding version, count/format, packet
     * type and length.
     */
    public static int getMinLength() {
        return 4;
    }

    /**
     * Removes exactly one element; the factory lets ArrayHelper build a result with ControlFrame
     * elements.
     */
    public static ControlFrame[] remove(ControlFrame[] array, int index) {
        // ArrayHelper calls the factory with the length it needs; invoke forwards to build, which
        // returns a new ControlFrame array of that size.
        return ArrayHelper.removeRange(array, index, 1, new Function1<Integer, ControlFrame[]>() {
            public ControlFrame[] build(Integer length) {
                return ControlFrame.createArray(length);
            }

            @Override
            public ControlFrame[] invoke(Integer o) {
                return build(o);
            }
        });
    }

    public static ControlFrame[] insert(ControlFrame[] array, ControlFrame item, int index) {
        // The single item is placed in a one-element array so it follows the same
        // ArrayHelper.insertRange path as insertAll.
        return ArrayHelper.insertRange(array, index, new ControlFrame[] { item }, new Function1<Integer, ControlFrame[]>() {
            public ControlFrame[] build(Integer length) {
                return ControlFrame.createArray(length);
            }

            @Override
            public ControlFrame[] invoke(Integer o) {
                return build(o);
            }
        });
    }

    public static ControlFrame[] insertAll(ControlFrame[] array, ControlFrame[] items, int index) {
        return ArrayHelper.insertRange(array, index, items, new Function1<Integer, ControlFrame[]>() {
            public ControlFrame[] build(Integer length) {
                return ControlFrame.createArray(length);
            }

            @Override
            public ControlFrame[] invoke(Integer o) {
                return build(o);
            }
        });
    }

    /**
     * Shared by the array factories so every rebuilt array is typed as ControlFrame[].
     */
    private static ControlFrame[] createArray(int length) {
        return new ControlFrame[length];
    }

    public DataBuffer getWrappedBuffer() {
        return wrapper.getWrappedBuffer();
    }

    public int getRtcpPacketType() {
        return wrapper.getPacketType();
    }

    public void setCountOrFormat(int value) {
        wrapper.setCountOrFormat(value);
    }

    /**
     * Writes the header length field through the wrapper; how size is encoded is left to
     * BufferWrapper.
     */
    protected void setLength(int size) {
        wrapper.setLength(size);
    }

    public void setRtcpPacketType(int packetType) {
        wrapper.setPacketType(packetType);
    }

    public int getCountOrFormat() {
        return wrapper.getCountOrFormat();
    }

    protected void setDataBuffer(DataBuffer value) {
        // Both fields change together; updating dataBuffer alone would leave the header accessors
        // reading the old buffer.
        dataBuffer = value;
        wrapper = new BufferWrapper(value);
    }

    void setName(String value) {
        label = value;
    }
}
