/*
 * Adds DTMF tone sending and receiving to an audio stream built from pipe inputs and track
 * outputs. The constructors store the inputs and outputs, set every negotiation, direction, send,
 * receive and toggle mode to Disabled, and call wireEvents. wireEvents makes one DtmfSender for
 * each distinct payload type among the non-packetized input formats, one DtmfReceiver for each
 * such output format, and hooks onProcessFrame into frame processing. Callers queue tones with
 * sendDtmfTones, and each processed frame then drives the sender that matches its payload type.
 * Sender and receiver events reach callbacks added with the addOn methods, and doDestroy takes all
 * of this down again.
 */
package fm.liveswitch;

import fm.liveswitch.dtmf.DtmfCombineMode;
import fm.liveswitch.dtmf.DtmfReceiver;
import fm.liveswitch.dtmf.DtmfSender;
import fm.liveswitch.dtmf.DtmfTone;
import fm.liveswitch.sdp.FormatParameters;
import fm.liveswitch.sdp.MediaDescription;
import fm.liveswitch.sdp.rtp.RtpMapAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DtmfAudioStream extends AudioStreamBase<PipeGroupOptions, PipeItemList, PipeItem, PipeGroupList, IElement, AudioSource, ScaledMediaOutput, AbstractAudioConnection, AudioTrack, AudioTrackGroup, MediaSample, AudioBuffer, PipeEvent, AudioCodec, DtmfSettings> implements PipeLifecycle, PipeItem, PipeGroupOptions, IElement {

	public DtmfAudioStream() {
		// Chains to a zero-length input array, not null, so the constructor that rejects missing
		// inputs and outputs still accepts this call.
		this(false);
	}
	public DtmfAudioStream(boolean forceSoftware) {
		this(new PipeGroupOptions[0], forceSoftware);
	}

	/**
	 * Outputs are passed as null, so this stream gets only senders and no receivers.
	 */
	public DtmfAudioStream(PipeGroupOptions[] inputOptions, boolean forceSoftware) {
		this(inputOptions, null, forceSoftware);
	}
	public DtmfAudioStream(PipeGroupOptions[] inputOptions, PipeItem[] outputs, boolean forceSoftware) {
		super(MediaType.Audio, new BufferOptions());
		// A non-null but empty array counts as provided. Only the case where both arguments are
		// null reaches the exception.
		if (inputOptions != null || outputs != null) {
			setNegotiationMode(NegotiationMode.Disabled);
			setDirectionMode(DirectionMode.Disabled);
			setNegotiationMode4(NegotiationMode4.Disabled);
			setNegotiationMode2(NegotiationMode2.Disabled);
			setNegotiationState(NegotiationState.Disabled);
			setSendMode(SendMode.Disabled);
			setReceiveMode(ReceiveMode.Disabled);
			setToggle(Toggle.Disabled);
			if (inputOptions != null) {
				addPipes(inputOptions);
			}
			if (outputs != null) {
				addTracks(outputs);
			}
			// Runs after addPipes and addTracks because wireEvents reads getPipes and getTracks to
			// decide which senders and receivers to build.
			wireEvents();
		} else {
			throw new RuntimeException(new Exception("Cannot initialize audio stream if no inputs and no outputs are provided."));
		}
	}

	public DtmfAudioStream(AudioSourceConnection sourceConnection, AudioSinkConnection sinkConnection) {
		this(sourceConnection, sinkConnection, false);
	}
	public DtmfAudioStream(AudioSourceConnection sourceConnection, AudioSinkConnection sinkConnection, boolean forceSoftware) {
		// A null connection becomes a null track, so passing two null connections ends in the
		// runtime exception. The connections are stored only after the streams and events are
		// wired.
		this(sourceConnection == null ? null : sourceConnection.getAudioTrack(), sinkConnection == null ? null : sinkConnection.getAudioTrack(), forceSoftware);
		setSourceConnection(sourceConnection);
		setSinkConnection(sinkConnection);
	}

	public DtmfAudioStream(AudioTrack localMediaTrack, AudioTrack remoteMediaTrack, boolean forceSoftware) {
		// The local track supplies the inputs and the remote track supplies the outputs.
		this(localMediaTrack == null ? null : localMediaTrack.getInputs(), remoteMediaTrack == null ? null : remoteMediaTrack.getOutputs(), forceSoftware);
		setLocalTrack(localMediaTrack);
		setRemoteTrack(remoteMediaTrack);
	}

	/**
	 * Set to Augment by wireEvents. Only Replace changes what onProcessFrame does with a frame.
	 */
	private DtmfCombineMode dtmfMode;

	public DtmfCombineMode getDtmfMode() {
		return dtmfMode;
	}

	public void setDtmfMode(DtmfCombineMode dtmfMode) {
		this.dtmfMode = dtmfMode;
	}

	/**
	 * Callbacks added here are invoked for every tone in registration order. The list is copied
	 * before each pass.
	 */
	private List<Callback<DtmfTone[]>> toneBatchHandlers = new ArrayList<Callback<DtmfTone[]>>();

	private List<Callback<DtmfTone>> receiverToneHandlers = new ArrayList<Callback<DtmfTone>>();
	/**
	 * The handler field is read once into a local, so a concurrent change to null between the
	 * check and the call cannot cause a null dereference. With no callback added, the tone is
	 * dropped.
	 */
	private void raiseReceiverTone(DtmfTone tone) {
		Callback<DtmfTone> handler = receiverToneHandler;
		if (handler != null) {
			handler.invoke(tone);
		}
	}

	private List<Callback<DtmfTone>> receiverToneChangeHandlers = new ArrayList<Callback<DtmfTone>>();
	private void raiseReceiverToneChange(DtmfTone tone) {
		Callback<DtmfTone> handler = receiverToneChangeHandler;
		if (handler != null) {
			handler.invoke(tone);
		}
	}

	private List<Callback<DtmfTone>> senderToneHandlers = new ArrayList<Callback<DtmfTone>>();
	private void raiseSenderTone(DtmfTone tone) {
		Callback<DtmfTone> handler = senderToneHandler;
		if (handler != null) {
			handler.invoke(tone);
		}
	}

	private List<Callback<DtmfTone>> senderToneChangeHandlers = new ArrayList<Callback<DtmfTone>>();
	private void raiseSenderToneChange(DtmfTone tone) {
		Callback<DtmfTone> handler = senderToneChangeHandler;
		if (handler != null) {
			handler.invoke(tone);
		}
	}

	private Callback<DtmfTone[]> toneBatchHandler = null;
	/**
	 * Field initializers run in textual order, so the handler lists must stay declared above these
	 * lines. If they were moved below, invokeAll would capture null.
	 */
	private Callback<DtmfTone> receiverToneHandler = invokeAll(receiverToneHandlers);
	private Callback<DtmfTone> receiverToneChangeHandler = invokeAll(receiverToneChangeHandlers);
	private Callback<DtmfTone> senderToneHandler = invokeAll(senderToneHandlers);
	private Callback<DtmfTone> senderToneChangeHandler = invokeAll(senderToneChangeHandlers);

	/**
	 * Passes each tone to every callback in the list, over a copy, so a callback may add others.
	 */
	private static Callback<DtmfTone> invokeAll(final List<Callback<DtmfTone>> handlers) {
		return new Callback<DtmfTone>() {
			public void invoke(DtmfTone tone) {
				for (Callback<DtmfTone> handler : new ArrayList<Callback<DtmfTone>>(handlers)) {
					handler.invoke(tone);
				}
			}
		};
	}

	/**
	 * A null callback is ignored. Adding the same callback twice makes it run twice for each tone.
	 */
	public void addOnReceiverTone(Callback<DtmfTone> value) {
		if (value != null) {
			receiverToneHandlers.add(value);
		}
	}

	public void addOnReceiverToneChange(Callback<DtmfTone> value) {
		if (value != null) {
			receiverToneChangeHandlers.add(value);
		}
	}

	public void addOnSenderTone(Callback<DtmfTone> value) {
		if (value != null) {
			senderToneHandlers.add(value);
		}
	}

	public void addOnSenderToneChange(Callback<DtmfTone> value) {
		if (value != null) {
			senderToneChangeHandlers.add(value);
		}
	}

	private double receiverGain = 1.0;
	private double senderGain = 1.0;

	/**
	 * Keyed by RTP payload type. At most one sender and one receiver exist per type.
	 */
	private HashMap<Integer, DtmfSender> senders = new HashMap<Integer, DtmfSender>();
	private HashMap<Integer, DtmfReceiver> receivers = new HashMap<Integer, DtmfReceiver>();

	private DtmfSender findSender(final int payloadType) {
		// The box starts at null, so null is the result when no sender is stored for the type.
		Box<DtmfSender> sender = new Box<DtmfSender>(null);
		MapUtil.tryGetValue(senders, payloadType, sender);
		return sender.getValue();
	}

	private void wireEvents() {
		setDtmfMode(DtmfCombineMode.Augment);
		// Packetized formats get no sender or receiver, matching the packetized check in
		// onProcessFrame.
		for (PipeGroupOptions itemOptions : super.getPipes()) {
			AudioCodec format = (AudioCodec)itemOptions.getOutputFormat();
			if (format != null && !format.isPacketized()) {
				addDtmfSender(format.getPayloadType(), format.getClockRate());
			}
		}
		for (PipeItem item : super.getTracks()) {
			AudioCodec format = (AudioCodec)item.getInputFormat();
			if (format != null && !format.isPacketized()) {
				addDtmfReceiver(format.getPayloadType(), format.getClockRate());
			}
		}
		// The handler is removed by its id before being added, so calling wireEvents again leaves
		// only one frame handler registered. doDestroy later removes it by the same id.
		super.removeOnProcessFrame(new IdentifiedCallback<MediaSample>() {
			@Override
			public void invoke(MediaSample frame) {
				onProcessFrame(frame);
			}

			@Override
			public String getId() {
				return "fm.liveswitch.AudioStream.audioStreamOnProcessFrame";
			}
		});
		super.addOnProcessFrame(new IdentifiedCallback<MediaSample>() {
			@Override
			public void invoke(MediaSample frame) {
				onProcessFrame(frame);
			}

			@Override
			public String getId() {
				return "fm.liveswitch.AudioStream.audioStreamOnProcessFrame";
			}
		});
	}

	private void addDtmfReceiver(final int payloadType, int clockRate) {
		// A payload type that is already present keeps its first receiver and clock rate. For
		// example, two tracks both using type 0 at 8000 Hz share one receiver.
		if (!receivers.containsKey(payloadType)) {
			DtmfReceiver receiver = new DtmfReceiver(clockRate);
			// Handlers are removed by id before being added, so each is registered once.
			receiver.removeToneHandler(new IdentifiedCallback<DtmfTone>() {
				@Override
				public void invoke(DtmfTone tone) {
					raiseReceiverTone(tone);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.AudioStream.dtmfReceiverOnTone";
				}
			});
			receiver.addToneHandler(new IdentifiedCallback<DtmfTone>() {
				@Override
				public void invoke(DtmfTone tone) {
					raiseReceiverTone(tone);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.AudioStream.dtmfReceiverOnTone";
				}
			});
			receiver.removeEndHandler(new IdentifiedCallback<DtmfTone>() {
				@Override
				public void invoke(DtmfTone tone) {
					raiseReceiverToneChange(tone);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.AudioStream.dtmfReceiverOnToneChange";
				}
			});
			receiver.addEndHandler(new IdentifiedCallback<DtmfTone>() {
				@Override
				public void invoke(DtmfTone tone) {
					raiseReceiverToneChange(tone);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.AudioStream.dtmfReceiverOnToneChange";
				}
			});
			// The receiver becomes an element of the stream before it is stored in the map that
			// doDestroy walks.
			addReceiverElement(receiver);
			MapUtil.add(MapUtil.asMap(receivers), payloadType, receiver);
		}
	}

	private void addDtmfSender(final int payloadType, int clockRate) {
		// As with receivers, a repeated payload type keeps its first sender and clock rate.
		if (!senders.containsKey(payloadType)) {
			DtmfSender sender = new DtmfSender(clockRate);
			sender.removeToneHandler(new IdentifiedCallback<DtmfTone>() {
				@Override
				public void invoke(DtmfTone tone) {
					raiseSenderTone(tone);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.AudioStream.dtmfSenderOnTone";
				}
			});
			sender.removeEndHandler(new IdentifiedCallback<DtmfTone>() {
				@Override
				public void invoke(DtmfTone tone) {
					raiseSenderToneChange(tone);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.AudioStream.dtmfSenderOnToneChange";
				}
			});
			sender.addToneHandler(new IdentifiedCallback<DtmfTone>() {
				@Override
				public void invoke(DtmfTone tone) {
					raiseSenderTone(tone);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.AudioStream.dtmfSenderOnTone";
				}
			});
			sender.addEndHandler(new IdentifiedCallback<DtmfTone>() {
				@Override
				public void invoke(DtmfTone tone) {
					raiseSenderToneChange(tone);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.AudioStream.dtmfSenderOnToneChange";
				}
			});
			// Registered with the stream and then recorded by payload type, so findSender can find
			// it for each frame.
			addSenderElement(sender);
			MapUtil.add(MapUtil.asMap(senders), payloadType, sender);
		}
	}

	/**
	 * Queues the tones on every sender; they go out with the next frames while DTMF is enabled.
	 * Returns false when the stream has no sender.
	 */
	public boolean sendDtmfTones(DtmfTone[] tones) {
		for (DtmfSender sender : MapUtil.getValues(senders)) {
			sender.addTones(tones);
		}
		return !senders.isEmpty();
	}

	private void onProcessFrame(MediaSample frame) {
		// Frames whose last buffer is already packetized are passed through untouched, as they are
		// when DTMF is disabled on the stream.
		if (!frame.getLastBuffer().getFormat().isPacketized() && super.isDtmfEnabled()) {
			DtmfSender sender = findSenderForFrame(frame);
			// If no sender exists for the frame's payload type, or the sender has no queued tones,
			// the frame is left as it is.
			if (sender != null && sender.hasPendingEvents()) {
				// In replace mode the tone takes the place of the frame's audio.
				if (sender.sendTone((int) frame.getDuration(), frame.getCaptureTime(), frame.getSynchronizationSource()) && ListUtil.areEqual(getDtmfMode(), DtmfCombineMode.Replace)) {
					frame.setDiscard(true);
				}
			}
		}
	}

	@Override
	protected boolean getInputMuted(PipeGroupOptions pipe) {
		// A local source reports its own mute flag. A remote connection counts as muted according
		// to the mute state of its outputs. Any other pipe counts as not muted.
		AudioSource localPipe = ListUtil.tryCast(pipe, AudioSource.class);
		if (localPipe !=  null) {
			return localPipe.isMuted();
		} else {
			AbstractAudioConnection remotePipe = ListUtil.tryCast(pipe, AbstractAudioConnection.class);
			return remotePipe != null && super.getInputsMuted((PipeGroupOptions[]) remotePipe.getOutputs());
		}
	}

	@Override
	protected PipeItem[] toOutputArray(ArrayList<PipeItem> items) {
		// Converts to the typed arrays that the base class works with.
		return items.toArray(new PipeItem[0]);
	}

	@Override
	protected PipeGroupOptions[] toInputArray(ArrayList<PipeGroupOptions> groups) {
		return groups.toArray(new PipeGroupOptions[0]);
	}

	@Override
	protected void setInputMuted(PipeGroupOptions pipe, boolean muted) {
		// This follows the same dispatch as getInputMuted. A pipe that is neither a local source
		// nor a remote connection is left unchanged.
		AudioSource localPipe = ListUtil.tryCast(pipe, AudioSource.class);
		if (localPipe != null) {
			localPipe.setMuted(muted);
		} else {
			AbstractAudioConnection remotePipe = ListUtil.tryCast(pipe, AbstractAudioConnection.class);
			if (remotePipe != null) {
				super.setInputsMuted((PipeGroupOptions[]) remotePipe.getOutputs(), muted);
			}
		}
	}

	@Override
	void doDestroy() {
		// The base class is torn down first. Then each receiver and sender is removed from the
		// stream, destroyed and detached from the raise methods by handler id.
		super.doDestroy();
		if (receivers != null) {
			for (DtmfReceiver receiver : MapUtil.getValues(receivers)) {
				super.removeElement(receiver);
				receiver.destroy();
				receiver.removeToneHandler(new IdentifiedCallback<DtmfTone>() {
					@Override
					public void invoke(DtmfTone tone) {
						raiseReceiverTone(tone);
					}

					@Override
					public String getId() {
						return "fm.liveswitch.AudioStream.dtmfReceiverOnTone";
					}
				});
				receiver.removeEndHandler(new IdentifiedCallback<DtmfTone>() {
					@Override
					public void invoke(DtmfTone tone) {
						raiseReceiverToneChange(tone);
					}

					@Override
					public String getId() {
						return "fm.liveswitch.AudioStream.dtmfReceiverOnToneChange";
					}
				});
			}
			// Clearing the map makes later sendDtmfTones calls return false and findSender return
			// null.
			receivers.clear();
		}
		if (senders != null) {
			for (DtmfSender sender : MapUtil.getValues(senders)) {
				super.removeElement(sender);
				sender.destroy();
				sender.removeToneHandler(new IdentifiedCallback<DtmfTone>() {
					@Override
					public void invoke(DtmfTone tone) {
						raiseSenderTone(tone);
					}

					@Override
					public String getId() {
						return "fm.liveswitch.AudioStream.dtmfSenderOnTone";
					}
				});
				sender.removeEndHandler(new IdentifiedCallback<DtmfTone>() {
					@Override
					public void invoke(DtmfTone tone) {
						raiseSenderToneChange(tone);
					}

					@Override
					public String getId() {
						return "fm.liveswitch.AudioStream.dtmfSenderOnToneChange";
					}
				});
			}
			senders.clear();
		}
		// Removes the frame handler by the same id that wireEvents used, so no later frame reaches
		// onProcessFrame.
		super.removeOnProcessFrame(new IdentifiedCallback<MediaSample>() {
			@Override
			public void invoke(MediaSample frame) {
				onProcessFrame(frame);
			}

			@Override
			public String getId() {
				return "fm.liveswitch.AudioStream.audioStreamOnProcessFrame";
			}
		});
	}

	/**
	 * Each step of the lookup chain, from frame to last buffer to format to payload type, returns
	 * null as soon as a link is missing.
	 */
	private DtmfSender findSenderForStream(AudioBuffer stream) {
		if (stream == null) {
			return null;
		}
		return findSenderForFormat(stream.getFormat());
	}

	private DtmfSender findSenderForFormat(AudioCodec format) {
		if (format == null) {
			return null;
		}
		return findSender(format.getPayloadType());
	}

	private DtmfSender findSenderForFrame(MediaSample frame) {
		if (frame == null) {
			return null;
		}
		return findSenderForStream(frame.getLastBuffer());
	}
	@Override
	public boolean getG722Disabled() {
		// Each of these getters asks the base class whether the codec with the given name has been
		// disabled.
		return super.isCodecDisabled(AudioCodec.getG722Name());
	}
	public boolean getL16Disabled() {
		return super.isCodecDisabled(AudioCodec.getL16Name());
	}
	@Override
	public boolean getOpusDisabled() {
		return super.isCodecDisabled(AudioCodec.getOpusName());
	}
	@Override
	public boolean getPcmaDisabled() {
		return super.isCodecDisabled(AudioCodec.getPcmaName());
	}
	@Override
	public boolean getPcmuDisabled() {
		return super.isCodecDisabled(AudioCodec.getPcmuName());
	}

	@Override
	protected AudioCodec getDefaultFormat() {
		return null;
	}

	@Override
	protected AudioCodec getPreferredFormat() {
		return null;
	}

	@Override
	protected void updateFromSdp(MediaDescription sdpSession, boolean isAnswer) {

	}

	@Override
	protected PipeItemList createPipeItemHandle(PipeItem item) {
		return new PipeItemList(item);
	}

	@Override
	protected PipeGroupList createPipeGroupList(PipeGroupOptions itemOptions) {
		return new PipeGroupList(itemOptions);
	}

	@Override
	protected DtmfSettings createDtmfSettings() {
		return new DtmfSettings();
	}

	@Override
	protected AudioCodec createFormatFromRtp(RtpMapAttribute rtpFormat, FormatParameters parameters) {
		// Maps the SDP rtpmap entry to a codec. Its encoding-parameters string is used as the
		// channel count.
		return createFormat(rtpFormat.getFormatName(), rtpFormat.getClockRate(), rtpFormat.getEncodingParameters(), rtpFormat.getPayloadType());
	}

	@Override
	protected AudioCodec createFormat(String name, int clockRate, String channels, int rtpPayloadType) {
		// The holder starts at 1, the channel count meant for a channel string that is missing or
		// empty.
		ChunkLength ch = new ChunkLength(1);
		boolean isDefault = TryParse.tryParseInt(channels, ch);
		int channelsInt = ch.getValue();
		// The format is built when the channel string is missing, empty or a valid integer. For
		// example, "2" gives two channels, while a non-numeric string such as "x" returns null.
		if (Strings.isNullOrEmpty(channels) || isDefault) {
			AudioCodec format = new AudioCodec(name, clockRate, channelsInt);
			format.setPayloadType(rtpPayloadType);
			format.setIsNegotiated(true);
			// The packetized flag is copied from each input or output format that is equivalent to
			// the new one. Tracks are scanned after pipes, so the last match among the tracks
			// wins.
			for (PipeGroupOptions itemOptions : super.getPipes()) {
				AudioCodec inputFormat = (AudioCodec)itemOptions.getOutputFormat();
				if (inputFormat != null && inputFormat.isEquivalent(format)) {
					format.setIsPacketized(inputFormat.isPacketized());
				}
			}
			for (PipeItem item : super.getTracks()) {
				AudioCodec outputFormat = (AudioCodec)item.getInputFormat();
				if (outputFormat != null && outputFormat.isEquivalent(format)) {
					format.setIsPacketized(outputFormat.isPacketized());
				}
			}
			return format;
		}
		return null;
	}
}
