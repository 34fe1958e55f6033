/*
 * Holds one SDP negotiation message (the parsed session description, its offer-or-answer type and
 * a tie-breaker string) and turns it into JSON. Session id and version are read from the SDP
 * origin. serialize adds the SDP text, the tie-breaker and the offer flag as extra JSON members
 * through a callback handed to JsonWriter.
 */
package fm.liveswitch;

import fm.liveswitch.sdp.SessionDescription;
import fm.liveswitch.sdp.SessionOrigin;
import java.util.HashMap;

public class NegotiationDescription {

    /**
     * Returns -1 when there is no SDP or the SDP has no origin, so callers can tell a missing
     * version from a present one.
     */
    public long getSessionVersion() {
        if (getSdp() != null) {
            SessionOrigin origin = getSdp().getOrigin();
            if (origin != null) {
                return origin.getVersion();
            }
        }
        return -1;
    }

    public long getSessionId() {
        if (getSdp() != null) {
            SessionOrigin origin = getSdp().getOrigin();
            if (origin != null) {
                return origin.getId();
            }
        }
        return -1;
    }

    /**
     * The SDP is written as its quoted text form rather than as nested JSON. A null SDP or
     * tie-breaker is left out, while isOffer is always written.
     */
    public static String serialize(final NegotiationDescription description) {
        return JsonWriter.write(description, new IFrameErrorHandler<NegotiationDescription, HashMap<String, String>>() {
            @Override
            public void invoke(NegotiationDescription target, HashMap<String, String> prependItems) {
                if (description.getSdp() != null) {
                    MapUtil.put(MapUtil.asMap(prependItems), "sdpMessage", JsonWriter.quote(description.getSdp().toString()));
                }
                if (description.getTieBreaker() != null) {
                    MapUtil.put(MapUtil.asMap(prependItems), "tieBreaker", JsonWriter.quote(description.getTieBreaker()));
                }
                MapUtil.put(MapUtil.asMap(prependItems), "isOffer", JsonWriter.wrap(new BooleanValue(description.isOffer())));
            }
        });
    }

    /**
     * True only when the type equals SdpType.Offer.
     */
    public boolean isOffer() {
        return ListUtil.areEqual(getType(), SdpType.Offer);
    }

    // #region Properties

    boolean isInitialized() {
        return initialized;
    }

    public SessionDescription getSdp() {
        return sdp;
    }

    public String getTieBreaker() {
        return tieBreaker;
    }

    public SdpType getType() {
        return type;
    }

    // #endregion

    // #region Internal methods

    void setInitialized(boolean value) {
        initialized = value;
    }

    // #endregion

    // #region Public methods

    public void setSdp(SessionDescription value) {
        sdp = value;
    }

    public void setTieBreaker(String value) {
        tieBreaker = value;
    }

    public void setType(SdpType value) {
        type = value;
    }

    public String toJson() {
        return NegotiationDescription.serialize(this);
    }

    // #endregion

    private boolean initialized;
    private SessionDescription sdp;
    private String tieBreaker;
    private SdpType type;
}
