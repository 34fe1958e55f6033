/*
 * Holds the per-stream state that concrete media streams share: local and remote directions,
 * encryption modes and keys, identities, tracks, close handlers, and the primary and secondary
 * transport streams. The direction setters compare the effective direction before and after a
 * change and call notifyDirectionChanged only when it differs. applyRemoteDescription reads the
 * stream description, decides whether the stream is bundled and, while unbundled, pushes
 * addresses, keys, identity and mux settings to the transports. Once bundled, those per-transport
 * pushes are skipped and both transport slots are moved to the pending stream. Close handlers run
 * through one aggregate action that loops over a snapshot of the handler list.
 */
package fm.liveswitch;

import fm.liveswitch.sdp.EncryptionKey;
import fm.liveswitch.sdp.MediaDescription;
import fm.liveswitch.sdp.SdpAttribute;
import fm.liveswitch.sdp.SessionDescription;
import fm.liveswitch.sdp.rtp.RtpMediaKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MediaStreamBase extends MediaStream  {
	private String mediaId;
	private String cname;
	private String msid;
	/**
	 * maxBitrate, the bandwidth limits and priority all start at -1 in the constructor.
	 */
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
	/**
	 * Starts as Inactive in the constructor and is only read in this class.
	 */
	private MediaDirection lastDirection;
	private MediaDescription mediaDescription;
	private State currentCandidate;
	private String remoteId;
	private List<Callback<State>> handlers = new ArrayList<Callback<State>>();
	private List<Callback<State>> queuedHandlers = new ArrayList<Callback<State>>();
	private Callback<State> sendHandler = null;
	private Callback<State> receiveHandler = null;
	private Object lock = new Object();
	private HashMap<String, Object> attributes;

	/**
	 * Direction and remote direction start as Unset, so the effective direction starts as
	 * Inactive.
	 */
	public MediaStreamBase(MediaType mediaType) {
		super(mediaType);

		this.maxBandwidth = -1;
		this.minBandwidth = -1;
		this.lastDirection = MediaDirection.Inactive;
		this.attributes = new HashMap<String, Object>();

		setDirection(MediaDirection.Unset);
		setRemoteDirection(MediaDirection.Unset);
		setPriority(-1);
		setMaxBitrate(-1);

		// A generated cname is assigned on every target language except TypeScript, where cname
		// stays null until setCname or applyMediaDescription sets it.
		if (!ListUtil.areEqual(Platform.getInstance().getTargetLanguage(), TargetLanguage.TypeScript)) {
			cname = BufferUtil.generateId();
		}


		setTracks(new ArrayList<StreamTrack>());

		// default encryption mode to 128bit
		setEncryptionMode(EncryptionMode.Aes128Strong);

		// Application streams start with receiving off; every other media type starts with
		// receiving on.
		if (ListUtil.areEqual(mediaType, MediaType.Application))
		{
			setReceiveEnabled(false);
		}
		else
		{
			setReceiveEnabled(true);
		}
		setSendEnabled(true);
		// muxEnabled is already false here, so this call changes nothing and runs no close
		// handlers.
		setMuxEnabled(false);
	}

	public void updateMuted(boolean value) {
		// Stores the flag and passes it to the subclass's applyMuted.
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

	/**
	 * Returns the same field as getMaxBandwidth.
	 */
	public int getMaxBandwidth2() {
		return maxBandwidth;
	}

	public String getMsid() {
		return msid;
	}

	protected MediaDirection getLastDirection() {
		return lastDirection;
	}

	protected MediaDescription getMediaDescription() {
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
		muted = value;
		applyMuted(value);
	}

	void setCname(String value) {
		cname = value;
	}

	/**
	 * The effective direction is captured before the store so that listeners hear only real
	 * changes. For example, with local SendReceive, moving the remote from Unset to ReceiveOnly
	 * changes the effective direction from Unset to SendOnly and fires the notification.
	 */
	void setRemoteDirection(MediaDirection value) {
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
	Offer createOffer(MediaDescription media, MediaDescription offer, int ssrc, boolean includeSsrc, boolean allowControlSsrc, boolean includeControlSsrc) {
		if (includeSsrc) {
			if (!ListUtil.areEqual(offer.getDirection(), MediaDirection.Inactive)) {
				setPendingDirection(offer.getDirection());
			}
		}
		return null;
	}

	@Override
	public void setDirection(MediaDirection value) {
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
	 * Takes the value of the first msid attribute. With send it becomes the cname, otherwise the
	 * remote id; if no msid attribute is present, null is stored.
	 */
	protected void applyMediaDescription(MediaDescription value, boolean send) {
		String attributeValue = null;
		for (SdpAttribute attribute : value.getAttributes()) {
			if (ListUtil.areEqual(attribute.getAttributeName(), RtpMediaKind.msid())) {
				attributeValue = attribute.getValueString();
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
		// Names are normalised before lookup, so the check uses Strings.normalize's form of the
		// name.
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
	 * With local SendReceive the result mirrors the remote: remote ReceiveOnly gives SendOnly,
	 * remote SendOnly gives ReceiveOnly, and any other remote value is returned unchanged. With
	 * local SendOnly or ReceiveOnly the local value holds unless the remote is Inactive or the
	 * same one-way direction, which gives Inactive. A remote of Unset therefore keeps SendOnly.
	 * Any other local value gives Inactive.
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
		// Each media type maps to a fixed label; types not listed fall back to "Unknown Stream".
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

	private Identity localIdentity;
	private EncryptionKey decryptionKey;
	private Identity remoteIdentity;

	private List<Action> closeHandlers = new ArrayList<Action>();
	private Action aggregateCloseHandler = null;

	private boolean sendEnabled;
	private boolean receiveEnabled;

	/**
	 * Required by default; only disableEncryption switches it to Disabled.
	 */
	private EncryptionRequirement encryptionRequirement = EncryptionRequirement.Required;

	private NegotiationMode negotiationMode = NegotiationMode.Negotiated;

	public NegotiationMode getNegotiationMode()
	{
		return negotiationMode;
	}

	public void setNegotiationMode(NegotiationMode value)
	{
		negotiationMode = value;
	}

	public boolean isSendEnabled()
	{
		return sendEnabled;
	}

	public boolean isReceiveEnabled()
	{
		return receiveEnabled;
	}

	protected void onSessionReady()
	{
	}

	private TransportStream pendingStream;
	private BundlePolicy bundlePolicy;

	private TransportStream secondaryStream;
	private TransportStream primaryStream;

	private boolean muxEnabled = false;
	private boolean bundleActive = false;

	/**
	 * Choosing the Null mode also turns off both sending and receiving, not just encryption.
	 */
	private void disableEncryption()
	{
		encryptionRequirement = EncryptionRequirement.Disabled;
		encryptionModes = new EncryptionMode[] { EncryptionMode.Null};
		setSendEnabled(false);
		setReceiveEnabled(false);
	}

	/**
	 * Pushes the mux flag to the transports of both stream slots, skipping an empty slot or a slot
	 * without a transport. The muxEnabled field is not changed here.
	 */
	private void applyMuxToStreams(boolean enableMux)
	{
		TransportStream primaryStream = getPrimaryStream();
		TransportStream secondaryStream = getSecondaryStream();

		if (primaryStream != null && primaryStream.getTransport() != null)
		{
			primaryStream.getTransport().setMuxEnabled(enableMux);
		}

		if (secondaryStream != null && secondaryStream.getTransport() != null)
		{
			secondaryStream.getTransport().setMuxEnabled(enableMux);
		}
	}

	/**
	 * An Identifiable is matched by id, so a different instance with the same id still removes
	 * the registered handler. When the last handler goes, the aggregate is dropped and
	 * invokeCloseHandlers does nothing.
	 */
	public void removeCloseHandler(Action closeHandler)
	{
		if (closeHandler instanceof Identifiable)
		{
			Action section = ListUtil.findById(this.closeHandlers, ((Identifiable)closeHandler).getId());
			if (section != null)
			{
				closeHandler = section;
			}
		}

		// Removal uses the list's equality, so only the first equal entry is removed if a handler
		// was added more than once.
		this.closeHandlers.remove(closeHandler);

		if (this.closeHandlers.size() == 0)
		{
			this.aggregateCloseHandler = null;
		}
	}

	/**
	 * The address is copied from the secure transport's remote address, so later edits to the
	 * result do not touch the transport.
	 */
	NetworkAddress getRemoteAddress(TransportStream stream)
	{
		NetworkAddress address = null;

		// attempt to get remote IP address from the data stream
		SecureTransport mediaStream = stream != null ? stream.getSecureTransport() : null;
		if (mediaStream != null)
		{
			NetworkAddress remoteAddress = mediaStream.getRemoteAddress();
			if (remoteAddress != null)
			{
				address = new NetworkAddress(remoteAddress.getIpAddress(), remoteAddress.getPort());
			}
		}

		if (address == null)
		{
			// When there is no stream, no secure transport or no remote address yet, this fixed
			// fallback address is returned, so the result is never null.
			address = new NetworkAddress("0.0.0.0", 9);
		}

		return address;
	}

	/**
	 * The remote address and encryption info come only from the primary stream. With no primary
	 * stream, or an unencrypted transport, the info is marked as not encrypted.
	 */
	void fillStreamInfo(StreamInfo streamInfo)
	{
		streamInfo.setId(super.getId());
		streamInfo.setType(super.getType());

		boolean streamEncrypted = false;

		TransportStream primaryStream = getPrimaryStream();
		if (primaryStream != null)
		{
			streamInfo.setRemoteAddress(getRemoteAddress(primaryStream));

			StreamTransport transport = primaryStream.getTransport();
			if (transport != null && transport.isEncrypted())
			{
				streamInfo.setEncryptionInfo(primaryStream.getTransport().getEncryptionInfo());
				streamEncrypted = true;
			}
		}

		streamInfo.setEncrypted(streamEncrypted);
		streamInfo.setLocalIdentity(getLocalIdentity());

		streamInfo.setTracks(getTrackArray());

		streamInfo.setMuxEnabled(isMuxEnabled());
		streamInfo.setEncryptionRequirement(getEncryptionRequirement());
		streamInfo.setNegotiationMode(getNegotiationMode());
		streamInfo.setEncryptionKey(getEncryptionKey());
		streamInfo.setSendEnabled(isSendEnabled());
		streamInfo.setReceiveEnabled(isReceiveEnabled());
		streamInfo.setEncryptionModes(getEncryptionModes());
		streamInfo.setBundlePolicy(getBundlePolicy());
		streamInfo.setDirection(getDirection());
	}

	/**
	 * setBundled calls this only when bundleActive flips. Because bundleActive starts false, a
	 * false argument here means the stream was bundled before, and that case throws.
	 */
	protected void onBundleChanged(boolean bundled)
	{
		if (!bundled)
		{
			throw new RuntimeException(new Exception("Transitions from the stream bundled to non-bundled state are not supported."));
		}

		// transition media streams to bundled state
		TransportStream primaryStream = getPrimaryStream();
		if (primaryStream != null && !ListUtil.areEqual(primaryStream.getId(), getPendingStream().getId()))
		{
			this.pendingStreams.add(getPrimaryStream());
			setPrimaryStream(getPendingStream());
		}

		TransportStream secondaryStream = getSecondaryStream();
		if (secondaryStream != null && !ListUtil.areEqual(secondaryStream.getId(), getPendingStream().getId()))
		{
			this.pendingStreams.add(getSecondaryStream());
			setSecondaryStream(getPendingStream());
		}
	}

	/**
	 * Does nothing until at least one close handler has been added.
	 */
	protected void invokeCloseHandlers()
	{
		if (this.aggregateCloseHandler != null)
		{
			this.aggregateCloseHandler.invoke();
		}
	}

	/**
	 * Acts only on a real change, so repeated calls with the same value do not run
	 * onBundleChanged.
	 */
	void setBundled(boolean value)
	{
		if (!ListUtil.areEqual(bundleActive, value))
		{
			bundleActive = value;
			onBundleChanged(value);
		}
	}

	void setSecondaryStream(TransportStream value)
	{
		// An assignment equal to the current stream is ignored. A new stream receives the local
		// identity only while unbundled, and its secure transport must then be non-null.
		if (!ListUtil.areEqual(secondaryStream, value))
		{
			secondaryStream = value;

			if (secondaryStream != null && !isBundleActive())
			{
				secondaryStream.getSecureTransport().setLocalIdentity(getLocalIdentity());
			}
		}
	}

	void setPrimaryStream(TransportStream value)
	{
		if (!ListUtil.areEqual(primaryStream, value))
		{
			primaryStream = value;

			if (primaryStream != null && !isBundleActive())
			{
				primaryStream.getSecureTransport().setLocalIdentity(getLocalIdentity());
			}
		}
	}

	/**
	 * Only an actual change of the mux flag runs the close handlers.
	 */
	public void setMuxEnabled(boolean value)
	{
		if (!ListUtil.areEqual(muxEnabled, value))
		{
			muxEnabled = value;
			invokeCloseHandlers();
		}
	}

	public void setEncryptionMode(EncryptionMode value)
	{
		if (!ListUtil.areEqual(value, EncryptionMode.Null))
		{
			setEncryptionModes(new EncryptionMode[] { value});
		}
		else
		{
			disableEncryption();
		}
	}

	/**
	 * A null or empty array throws. A single Null entry disables encryption. Any other array, such
	 * as Null followed by another mode, is stored as-is with the requirement set to Required.
	 */
	public void setEncryptionModes(EncryptionMode[] value)
	{
		if (value != null && ArrayLengths.objectLength(value) > 0)
		{
			if (ArrayLengths.objectLength(value) != 1 || !ListUtil.areEqual(value[0], EncryptionMode.Null))
			{
				encryptionRequirement = EncryptionRequirement.Required;
				encryptionModes = value;
			}
			else
			{
				disableEncryption();
			}
		}
		else
		{
			throw new RuntimeException(new Exception("At least one encryption mode must be specified."));
		}
	}

	/**
	 * The key is always stored, but it is pushed to the keyed transports only while unbundled, and
	 * only to slots that are filled.
	 */
	void setEncryptionKey(EncryptionKey value)
	{
		this.encryptionKey = value;

		TransportStream primaryStream = getPrimaryStream();
		TransportStream secondaryStream = getSecondaryStream();

		if (!isBundleActive())
		{
			if (primaryStream != null)
			{
				primaryStream.getKeyedTransport().setEncryptionKey(this.encryptionKey);
			}
			if (secondaryStream != null)
			{
				secondaryStream.getKeyedTransport().setEncryptionKey(this.encryptionKey);
			}
		}
	}

	/**
	 * A null handler is ignored. The aggregate is created on first use and loops over a copy of
	 * the list, so a handler can add or remove handlers during the run. A handler added twice runs
	 * twice.
	 */
	public void addCloseHandler(Action closeHandler)
	{
		if (closeHandler != null)
		{
			if (this.aggregateCloseHandler == null)
			{
				this.aggregateCloseHandler = new Action() {
					@Override
					public void invoke()
					{
						for (Action handler : new ArrayList<Action>(closeHandlers))
						{
							handler.invoke();
						}
					}
				};
			}
			this.closeHandlers.add(closeHandler);
		}
	}

	/**
	 * Re-sends the local identity and encryption key to both slots' transports while unbundled,
	 * skipping an empty slot and a missing secure or keyed transport.
	 */
	void applyTransportSettings()
	{
		if (!isBundleActive())
		{
			for (TransportStream stream : new TransportStream[] { getPrimaryStream(), getSecondaryStream() })
			{
				if (stream != null)
				{
					SecureTransport mediaStream = stream.getSecureTransport();
					KeyedTransport sink = stream.getKeyedTransport();

					if (mediaStream != null)
					{
						mediaStream.setLocalIdentity(getLocalIdentity());
					}

					if (sink != null)
					{
						sink.setEncryptionKey(getEncryptionKey());
					}
				}
			}
		}
	}

	/**
	 * Both slots are cleared first, so the null key set afterwards is not pushed to any transport.
	 */
	void clearStreams()
	{
		setPrimaryStream(null);
		setSecondaryStream(null);
		setLocalIdentity(null);
		setEncryptionKey(null);
	}

	/**
	 * When the update comes from outside, bundling is on only if the description supports it and
	 * the policy is MaxBundle, or the policy is MaxCompatibility and this is not a restart offer.
	 * For example, MaxCompatibility with offer and restart both true gives unbundled.
	 */
	void applyRemoteDescription(boolean internalUpdate, boolean offer, boolean restart)
	{
		StreamDescription description = (StreamDescription)getStreamDescription();

		if (!internalUpdate)
		{
			//Apply bundling state.
			setBundled(description.isBundleSupported() && (ListUtil.areEqual(getBundlePolicy(), BundlePolicy.MaxBundle) || (ListUtil.areEqual(getBundlePolicy(), BundlePolicy.MaxCompatibility) && (!offer || !restart))));

			if (!isBundleActive())
			{
				setSendEnabled(description.isSendEnabled());
				setReceiveEnabled(description.isReceiveEnabled());
				setEncryptionMode(description.getEncryptionMode());
				setDecryptionKey(description.getDecryptionKey());

				//Apply effective connection addresses to streams as necessary.
				TransportStream primaryStream = getPrimaryStream();
				TransportStream secondaryStream = getSecondaryStream();

				if (primaryStream != null)
				{
					primaryStream.getTransport().setRemoteAddress(description.getConnectionAddress());
				}

				if (secondaryStream != null)
				{
					NetworkAddress address = description.getSecondaryAddress();
					if (address != null)
					{
						// A secondary address with no IP takes the IP of the connection address,
						// keeping its own port.
						if (Strings.isNullOrEmpty(address.getIpAddress()))
						{
							NetworkAddress remoteAddress = description.getConnectionAddress();
							if (remoteAddress != null)
							{
								address.setIpAddress(remoteAddress.getIpAddress());
							}
						}
						secondaryStream.getTransport().setRemoteAddress(description.getSecondaryAddress());
					}
				}

				setTransportOptions(description.getTransportOptions());
				setLocalIdentity(description.getLocalIdentity());
				setRemoteIdentity(description.getRemoteIdentity());

				applyMuxToStreams(description.isMuxEnabled());

				setDirection(description.getDirection());
			}
		}

		// onSessionReady runs only for internal updates that are offers, and in this class it does
		// nothing.
		if (internalUpdate && offer)
		{
			onSessionReady();
		}
	}

	/**
	 * Takes identities and keys from another stream. setEncryptionKey also pushes the key to this
	 * stream's transports while unbundled.
	 */
	void copyFrom(MediaStreamBase component)
	{
		setLocalIdentity(component.getLocalIdentity());
		setEncryptionKey(component.getEncryptionKey());
		setRemoteIdentity(component.getRemoteIdentity());
		setDecryptionKey(component.getDecryptionKey());
	}

	void removeStreamsById(int ssrc)
	{
		ArrayList<StreamTrack> tracks = getTracks();
		// Loops over an array copy so tracks can be removed from the live list during the loop.
		// Every track whose descriptor has that SSRC is removed.
		for (StreamTrack track : tracks.toArray(new StreamTrack[0]))
		{
			if (track.getDescriptor().getSsrc() == ssrc)
			{
				getTracks().remove(track);
			}
		}
	}

	private ArrayList<StreamTrack> tracks;

	private TransportOptions transportOptions;

	private EncryptionMode[] encryptionModes;

	private EncryptionKey encryptionKey;

	private ArrayList<StreamTrack> getTracks()
	{
		return tracks;
	}

	private void setTransportOptions(TransportOptions transportOptions)
	{
		this.transportOptions = transportOptions;
	}

	private void setTracks(ArrayList<StreamTrack> value)
	{
		this.tracks = value;
	}

	DataBuffer getLocalCapabilities()
	{
		StreamDescription description = (StreamDescription)getStreamDescription();
		return description.getLocalCapabilities();
	}

	EncryptionKey getDecryptionKey()
	{
		return decryptionKey;
	}

	public Identity getRemoteIdentity()
	{
		return remoteIdentity;
	}

	void setPendingStream(TransportStream value)
	{
		this.pendingStream = value;
	}

	void setBundlePolicy(BundlePolicy value)
	{
		this.bundlePolicy = value;
	}

	void setMaxBandwidth(int value)
	{
		this.maxBandwidth = value;
	}

	void setLocalIdentity(Identity identity)
	{
		this.localIdentity = identity;
	}

	void setDecryptionKey(EncryptionKey value)
	{
		this.decryptionKey = value;
	}

	void setRemoteIdentity(Identity value)
	{
		this.remoteIdentity = value;
	}

	public void setSendEnabled(boolean value)
	{
		this.sendEnabled = value;
	}

	void addTrack(StreamTrack track)
	{
		getTracks().add(track);
	}

	public void setReceiveEnabled(boolean value)
	{
		this.receiveEnabled = value;
	}

	abstract MediaDescription createDescription(SessionDescription session, boolean offer, boolean local, boolean renegotiation, BundlePolicy bundlePolicy);

	/**
	 * Holds the transport streams that bundling moved out of the primary and secondary slots.
	 */
	private ArrayList<TransportStream> pendingStreams = new ArrayList<TransportStream>();

	TransportStream getPendingStream()
	{
		return pendingStream;
	}

	BundlePolicy getBundlePolicy()
	{
		return bundlePolicy;
	}

	boolean isBundleActive()
	{
		return bundleActive;
	}

	TransportStream getSecondaryStream()
	{
		return secondaryStream;
	}

	TransportStream getPrimaryStream()
	{
		return primaryStream;
	}

	public boolean isMuxEnabled()
	{
		return muxEnabled;
	}

	/**
	 * Returns the first configured mode. setEncryptionModes rejects null and empty arrays, so a
	 * mode is present once one has been set.
	 */
	public EncryptionMode getEncryptionMode()
	{
		EncryptionMode[] modes = getEncryptionModes();
		return modes[0];
	}

	public EncryptionMode[] getEncryptionModes()
	{
		return encryptionModes;
	}

	public EncryptionRequirement getEncryptionRequirement()
	{
		return encryptionRequirement;
	}

	TransportOptions getTransportOptions()
	{
		return transportOptions;
	}

	public int getMaxBandwidth()
	{
		return maxBandwidth;
	}

	StreamTrack[] getTrackArray()
	{
		return getTracks().toArray(new StreamTrack[0]);
	}

	DataBuffer getOfferOptions()
	{
		StreamDescription description = (StreamDescription)getStreamDescription();
		return description.getOfferOptions();
	}

	DataBuffer getAnswerOptions()
	{
		StreamDescription description = (StreamDescription)getStreamDescription();
		return description.getAnswerOptions();
	}

	EncryptionKey getEncryptionKey()
	{
		return this.encryptionKey;
	}

	public Identity getLocalIdentity()
	{
		return this.localIdentity;
	}

	TransportStream[] getPendingStreamArray()
	{
		return pendingStreams.toArray(new TransportStream[0]);
	}

	DataBuffer getSessionOptions()
	{
		StreamDescription description = (StreamDescription)getStreamDescription();
		return description.getSessionOptions();
	}
}
