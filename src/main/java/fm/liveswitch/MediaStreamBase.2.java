package fm.liveswitch;

import fm.liveswitch.sdp.SdpMedia;
import fm.liveswitch.sdp.SdpMessage;

import java.util.ArrayList;
import java.util.List;

//Represents base functionality for a typed media stream.
public abstract class MediaStreamBase extends StreamBase
{
	private int maxBandwidth;
	private Identity localIdentity;
	private EncryptionKey decryptionKey;
	private Identity remoteIdentity;

	private List<Action> closeHandlers = new ArrayList<Action>();
	private Action aggregateCloseHandler = null;

	private boolean sendEnabled;
	private boolean receiveEnabled;

	private EncryptionRequirement encryptionRequirement = EncryptionRequirement.Required;

	private NegotiationMode negotiationMode = NegotiationMode.Negotiated;

	public NegotiationMode getNegotiationMode()
	{
		return negotiationMode;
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
	 * Defaults are Aes128Strong encryption, send on and mux off; receive starts on for every type
	 * except Application.
	 */
	public MediaStreamBase(MediaType type)
	{
		super(type);

		setTracks(new ArrayList<StreamTrack>());

		// default encryption mode to 128bit
		setEncryptionMode(EncryptionMode.Aes128Strong);

		if (ObjectUtil.areEqual(type, MediaType.Application))
		{
			setReceiveEnabled(false);
		}
		else
		{
			setReceiveEnabled(true);
		}
		setSendEnabled(true);
		setMuxEnabled(false);
	}

	/**
	 * Choosing the Null mode also turns off both send and receive, not just encryption.
	 */
	private void disableEncryption()
	{
		encryptionRequirement = EncryptionRequirement.Disabled;
		// A single Null entry is kept so that getEncryptionMode can still read element 0.
		encryptionModes = new EncryptionMode[] { EncryptionMode.Null};
		setSendEnabled(false);
		setReceiveEnabled(false);
	}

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
	 * An IdentifiedAction is matched by id, so a different instance with the same id still removes
	 * the registered handler. When the last handler goes, the aggregate is dropped and
	 * invokeCloseHandlers does nothing.
	 */
	public void removeCloseHandler(Action closeHandler)
	{
		if (closeHandler instanceof IdentifiedAction)
		{
			Action section = ObjectUtil.findById(this.closeHandlers, ((IdentifiedAction)closeHandler).getId());
			if (section != null)
			{
				closeHandler = section;
			}
		}

		this.closeHandlers.remove(closeHandler);

		if (this.closeHandlers.size() == 0)
		{
			this.aggregateCloseHandler = null;
		}
	}

	ConnectionAddress getRemoteAddress(TransportStream stream)
	{
		ConnectionAddress address = null;

		// attempt to get remote IP address from the data stream
		SecureTransport mediaStream = stream != null ? stream.getSecureTransport() : null;
		if (mediaStream != null)
		{
			NetworkAddress remoteAddress = mediaStream.getRemoteAddress();
			if (remoteAddress != null)
			{
				address = new ConnectionAddress(remoteAddress.getIpAddress(), remoteAddress.getPort());
			}
		}

		if (address == null)
		{
			address = new ConnectionAddress("0.0.0.0", 9);
		}

		return address;
	}

	void fillStreamInfo(StreamInfo streamInfo)
	{
		streamInfo.setId(super.getId());
		streamInfo.setType(super.getType());

		// Stays false unless a primary stream exists and its transport reports encryption; the
		// secondary stream is never consulted.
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
		streamInfo.setDirection(super.getDirection());
	}

	/**
	 * Only the move into the bundled state is supported. Streams that get replaced are kept in
	 * pendingStreams, and a pending stream must be set before bundling whenever a primary or
	 * secondary stream exists.
	 */
	protected void onBundleChanged(boolean bundled)
	{
		if (!bundled)
		{
			throw new RuntimeException(new Exception("Transitions from the stream bundled to non-bundled state are not supported."));
		}

		// transition media streams to bundled state
		TransportStream primaryStream = getPrimaryStream();
		if (primaryStream != null && !ObjectUtil.areEqual(primaryStream.getId(), getPendingStream().getId()))
		{
			this.pendingStreams.add(getPrimaryStream());
			setPrimaryStream(getPendingStream());
		}

		TransportStream secondaryStream = getSecondaryStream();
		if (secondaryStream != null && !ObjectUtil.areEqual(secondaryStream.getId(), getPendingStream().getId()))
		{
			this.pendingStreams.add(getSecondaryStream());
			setSecondaryStream(getPendingStream());
		}
	}

	protected void invokeCloseHandlers()
	{
		if (this.aggregateCloseHandler != null)
		{
			this.aggregateCloseHandler.invoke();
		}
	}

	/**
	 * The change handler runs only when the value actually changes, so repeated calls cannot
	 * re-run the bundle transition.
	 */
	void setBundled(boolean value)
	{
		if (!ObjectUtil.areEqual(bundleActive, value))
		{
			bundleActive = value;
			onBundleChanged(value);
		}
	}

	/**
	 * While bundling is active, the local identity is not pushed to the new stream. Otherwise the
	 * stream must expose a non-null secure transport.
	 */
	void setSecondaryStream(TransportStream value)
	{
		if (!ObjectUtil.areEqual(secondaryStream, value))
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
		if (!ObjectUtil.areEqual(primaryStream, value))
		{
			primaryStream = value;

			if (primaryStream != null && !isBundleActive())
			{
				primaryStream.getSecureTransport().setLocalIdentity(getLocalIdentity());
			}
		}
	}

	/**
	 * A change in the mux flag runs the close handlers.
	 */
	public void setMuxEnabled(boolean value)
	{
		if (!ObjectUtil.areEqual(muxEnabled, value))
		{
			muxEnabled = value;
			invokeCloseHandlers();
		}
	}

	public void setEncryptionMode(EncryptionMode value)
	{
		if (!ObjectUtil.areEqual(value, EncryptionMode.Null))
		{
			setEncryptionModes(new EncryptionMode[] { value});
		}
		else
		{
			disableEncryption();
		}
	}

	/**
	 * A null or empty array throws. A lone Null entry disables encryption, while Null mixed with
	 * other modes is stored as given.
	 */
	public void setEncryptionModes(EncryptionMode[] value)
	{
		if (value != null && ArrayLengths.objectLength(value) > 0)
		{
			if (ArrayLengths.objectLength(value) != 1 || !ObjectUtil.areEqual(value[0], EncryptionMode.Null))
			{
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
	 * The key is always stored, but it reaches the transports only when bundling is inactive.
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
	 * A null handler is ignored and duplicates are kept. The aggregate iterates a copy, so a
	 * handler can remove itself while the handlers run.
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
	 * Transports without a secure or keyed part are skipped rather than failing.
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
	 * Streams are cleared before the key so that setEncryptionKey(null) finds no transports to
	 * push the null key into.
	 */
	void clearStreams()
	{
		setPrimaryStream(null);
		setSecondaryStream(null);
		setLocalIdentity(null);
		setEncryptionKey(null);
	}

	void applyRemoteDescription(boolean internalUpdate, boolean offer, boolean restart)
	{
		StreamDescription description = (StreamDescription)getDescription();

		if (!internalUpdate)
		{
			//Apply bundling state.
			setBundled(description.isBundleSupported() && (ObjectUtil.areEqual(getBundlePolicy(), BundlePolicy.MaxBundle) || (ObjectUtil.areEqual(getBundlePolicy(), BundlePolicy.MaxCompatibility) && (!offer || !restart))));

			// While bundled, none of the remote send, receive, encryption, address, identity, mux
			// or direction settings are applied here.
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
						// An empty secondary IP is filled from the connection address; this
						// changes the description's own address object.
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

				super.setDirection(description.getDirection());
			}
		}

		// The session-ready hook runs only for an internal update of an offer.
		if (internalUpdate && offer)
		{
			onSessionReady();
		}
	}

	void copyFrom(MediaStreamBase component)
	{
		setLocalIdentity(component.getLocalIdentity());
		setEncryptionKey(component.getEncryptionKey());
		setRemoteIdentity(component.getRemoteIdentity());
		setDecryptionKey(component.getDecryptionKey());
	}

	/**
	 * Iterates a snapshot array so that removing from the list inside the loop is allowed. Every
	 * track with a matching SSRC is removed.
	 */
	void removeStreamsById(int ssrc)
	{
		ArrayList<StreamTrack> tracks = getTracks();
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
		StreamDescription description = (StreamDescription)getDescription();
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

	abstract SdpMedia createDescription(SdpMessage session, boolean offer, boolean local, boolean renegotiation, BundlePolicy bundlePolicy);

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
	 * Element 0 always exists after construction, since setEncryptionModes rejects empty arrays.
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
		StreamDescription description = (StreamDescription)getDescription();
		return description.getOfferOptions();
	}

	DataBuffer getAnswerOptions()
	{
		StreamDescription description = (StreamDescription)getDescription();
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
		StreamDescription description = (StreamDescription)getDescription();
		return description.getSessionOptions();
	}
}
