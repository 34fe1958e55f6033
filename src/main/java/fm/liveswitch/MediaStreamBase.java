package fm.liveswitch;

import fm.liveswitch.sdp.SdpMedia;
import fm.liveswitch.sdp.SdpSession;
import fm.liveswitch.sdp.rtp.RtpMedia;
import fm.liveswitch.sdp.rtp.RtpMediaKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared base for media streams: holds local and remote direction, bandwidth limits, identifiers
 * and per-stream attributes. Negative limits mean "not set".
 */
public abstract class MediaStreamBase extends MediaStreamBase2  {
	private String mediaId;
	private String cname;
	private String msid;
	private int maxBitrate;
	private int maxBandwidth;
	private int minBandwidth;
	private int priority;
	private boolean enabled;
	private boolean muted;
	private String[] formats;
	private MediaDirection direction;
	private MediaDirection remoteDirection;
	private MediaDirection pendingDirection;
	private MediaDirection lastDirection;
	private SdpSession mediaDescription;
	private State currentCandidate;
	private String remoteId;
	private List<Callback<State>> handlers = new ArrayList<Callback<State>>();
	private List<Callback<State>> queuedHandlers = new ArrayList<Callback<State>>();
	private Callback<State> sendHandler = null;
	private Callback<State> receiveHandler = null;
	private Object lock = new Object();
	private HashMap<String, Object> attributes;

	public MediaStreamBase(MediaType mediaType) {
		super(mediaType);

		// -1 marks the bandwidth limits, priority and max bitrate as not yet configured.
		this.maxBandwidth = -1;
		this.minBandwidth = -1;
		this.lastDirection = MediaDirection.Inactive;
		this.attributes = new HashMap<String, Object>();

		setDirection(MediaDirection.Unset);
		setRemoteDirection(MediaDirection.Unset);
		setPriority(-1);
		setMaxBitrate(-1);

		// On every platform except TypeScript, a random cname is generated here. On TypeScript it
		// stays null until setCname or applyMediaDescription assigns one.
		if (!ListUtil.areEqual(Platform.getInstance().getLanguage(), TargetLanguage.TypeScript)) {
			cname = BufferUtil.generateId();
		}
	}

	public void updateMuted(boolean value) {
		setMuteState(value);
	}

	public int getPriority() {
		return priority;
	}

	public String getCname() {
		return cname;
	}

	public String[] getFormats() {
		return formats;
	}

	public int getMinBandwidth() {
		return minBandwidth;
	}

	public int getMaxBandwidth2() {
		return maxBandwidth;
	}

	public String getMsid() {
		return msid;
	}

	protected MediaDirection getLastDirection() {
		return lastDirection;
	}

	protected SdpSession getMediaDescription() {
		return mediaDescription;
	}

	public int getMaxBitrate() {
		return maxBitrate;
	}

	public MediaDirection getRemoteDirection() {
		return remoteDirection;
	}

	public State getCurrentCandidate() {
		return currentCandidate;
	}

	protected boolean isMuted() {
		return muted;
	}

	@Override
	public MediaDirection getDirection() {
		return this.direction;
	}

	public abstract boolean isConnected();

	public boolean isActive() {
		return isConnected();
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	protected void setMediaId(String value) {
		mediaId = value;
	}

	public void setMuteState(boolean value) {
		applyMuted(value);
	}

	void setCname(String value) {
		cname = value;
	}

	void setRemoteDirection(MediaDirection value) {
		// The effective direction is captured before the assignment so that listeners are told
		// only when the combined direction really changes. A remote update that leaves it
		// unchanged raises no event.
		MediaDirection priorEffecitve = getEffectiveDirection();
		this.remoteDirection = value;
		if (!ListUtil.areEqual(priorEffecitve, getEffectiveDirection())) {
			super.notifyDirectionChanged();
		}
	}

	void setPendingDirection(MediaDirection value) {
		pendingDirection = value;
	}

	protected void setMaxBitrate(int value) {
		maxBitrate = value;
	}

	void setRemoteId(String value) {
		remoteId = value;
	}

	@Override
	Offer createOffer(SdpMedia media, SdpSession offer, int ssrc, boolean includeSsrc, boolean allowControlSsrc, boolean includeControlSsrc) {
		if (includeSsrc) {
			if (!ListUtil.areEqual(offer.getDirection(), MediaDirection.Inactive)) {
				setPendingDirection(offer.getDirection());
			}
		}
		return null;
	}

	@Override
	public void setDirection(MediaDirection value) {
		// Same ordering as setRemoteDirection: compare effective direction before and after, and
		// notify only on a real change.
		MediaDirection priorEffecitve = getEffectiveDirection();
		this.direction = value;
		if (!ListUtil.areEqual(priorEffecitve, getEffectiveDirection())) {
			super.notifyDirectionChanged();
		}
	}

	public abstract void applyMuted(boolean value);

	public void setPriority(int value) {
		priority = value;
	}

	/**
	 * The first msid attribute wins. If none is present, null is stored. send writes the value to
	 * cname, otherwise to remoteId.
	 */
	protected void applyMediaDescription(SdpSession value, boolean send) {
		String attributeValue = null;
		for (RtpMedia attribute : value.getMediaDescriptions()) {
			if (ListUtil.areEqual(attribute.getAttributeName(), RtpMediaKind.msid())) {
				attributeValue = attribute.getValue();
				break;
			}
		}
		if (send) {
			setCname(attributeValue);
		}
		else {
			setRemoteId(attributeValue);
		}
	}

	protected void setMsid(String value) {
		msid = value;
	}

	public boolean hasAttribute(String name) {
		// Names are normalized before lookup, so callers may pass any form that Strings.normalize
		// maps to the same key.
		String text = Strings.normalize(name);
		boolean b = attributes.containsKey(text);
		return b;
	}

	protected void fireSendEvent(State e) {
		if (sendHandler != null) {
			sendHandler.invoke(e);
		}
	}

	/**
	 * Combines local and remote direction. Examples: local SendReceive with remote ReceiveOnly
	 * gives SendOnly. Local SendOnly with remote SendOnly or Inactive gives Inactive. Local
	 * SendReceive returns any other remote value unchanged, Unset included. Any other local value
	 * gives Inactive.
	 */
	@Override
	public MediaDirection getEffectiveDirection() {
		if (ListUtil.areEqual(getDirection(), MediaDirection.SendReceive)) {
			if (ListUtil.areEqual(getRemoteDirection(), MediaDirection.ReceiveOnly)) {
				return MediaDirection.SendOnly;
			}
			else if (ListUtil.areEqual(getRemoteDirection(), MediaDirection.SendOnly)) {
				return MediaDirection.ReceiveOnly;
			}
			else {
				return getRemoteDirection();
			}
		}
		else if (ListUtil.areEqual(getDirection(), MediaDirection.SendOnly)) {
			if (!ListUtil.areEqual(getRemoteDirection(), MediaDirection.Inactive) && !ListUtil.areEqual(getRemoteDirection(), MediaDirection.SendOnly)) {
				return getDirection();
			}
			else {
				return MediaDirection.Inactive;
			}
		}
		else if (ListUtil.areEqual(getDirection(), MediaDirection.ReceiveOnly)) {
			if (!ListUtil.areEqual(getRemoteDirection(), MediaDirection.Inactive) && !ListUtil.areEqual(getRemoteDirection(), MediaDirection.ReceiveOnly)) {
				return getDirection();
			}
			else {
				return MediaDirection.Inactive;
			}
		}
		else {
			return MediaDirection.Inactive;
		}
	}

	protected void fireReceiveEvent(State e) {
		if (receiveHandler != null) {
			receiveHandler.invoke(e);
		}
	}

	@Override
	public String getDescription() {
		MediaType mediaType = super.getType();
		if (mediaType == MediaType.Audio)
		{
			return "Audio Stream";
		}
		else if (mediaType == MediaType.Video)
		{
			return "Video Stream";
		}
		else if (mediaType == MediaType.Application)
		{
			return "Application Stream";
		}
		else if (mediaType == MediaType.Message)
		{
			return "Message Stream";
		}
		else if (mediaType == MediaType.Text)
		{
			return "Text Stream";
		}
		else
		{
			return "Unknown Stream";
		}
	}
}
