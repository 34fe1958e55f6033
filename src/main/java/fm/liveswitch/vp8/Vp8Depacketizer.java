/*
 * Reassembles VP8 RTP packets into frames through VideoDepacketizerBase. Each packet becomes a
 * Vp8PacketInfo, and Vp8Utils.isFrameContinuation decides whether two packets belong to one frame.
 * Vp8Utils.isValidHeader marks key frames.
 */
package fm.liveswitch.vp8;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.RtpHeader;
import fm.liveswitch.VideoDepacketizerBase;

public class Vp8Depacketizer extends VideoDepacketizerBase<Vp8PacketInfo> {

    @Override
    protected Vp8PacketInfo createPacket(RtpHeader header, DataBuffer buffer) {
        return new Vp8PacketInfo(header, buffer);
    }

    @Override
    protected boolean isFrameContinuation(Vp8PacketInfo packet1, Vp8PacketInfo packet2) {
        return Vp8Utils.isFrameContinuation(packet1, packet2);
    }

    @Override
    protected boolean isKeyFrame(DataBuffer buffer) {
        return Vp8Utils.isValidHeader(buffer);
    }

    public Vp8Depacketizer() {
        super(new Vp8Config());
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public String getLabel() {
        return "VP8 Depacketizer";
    }
}
