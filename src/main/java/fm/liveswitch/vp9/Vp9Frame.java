/*
 * Parses one RTP payload's VP9 descriptor and maps it onto PipeController state: enabled from
 * layer sync, active from the marker bit, pipe from the payload.
 */
package fm.liveswitch.vp9;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.PipeController;
import fm.liveswitch.RtpHeader;

public class Vp9Frame extends PipeController {

    public Vp9Frame(RtpHeader rtpHeader, DataBuffer buffer) {
        Vp9PayloadDescriptor payloadDescriptor = Vp9PayloadDescriptor.parse(buffer);

        super.setEnabled(payloadDescriptor.getLayerSync());
        super.setActive(rtpHeader.isMarker());
        super.setPipe(payloadDescriptor.getPayload());

    }
}
