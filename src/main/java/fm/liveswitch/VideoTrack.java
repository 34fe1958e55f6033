/*
 * Turns frames from attached pipeline elements into three notifications: a one-shot frame grab,
 * per-frame listeners, and size listeners. Frames arrive either from a raw-format settings or
 * frame-rate element through onProcessFrame, or from the child tracks of a group through
 * onTrackRawBuffer, which is used only while neither of the first two is wired. Each frame first
 * goes through dispatchFrame and then through updateSize. The listener lists share one pattern: a
 * lazily created dispatcher walks a snapshot of its list and is nulled once the list empties.
 * Callbacks carry fixed id strings so that later removals can pass a fresh instance.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

/**
 * A representation of a video stream.
 */
public class VideoTrack extends TrackBase<FrameRateSource, OutputCollection, VideoTrackSettings, MessageList, IElement, VideoSource, AggregateSenderStats, VideoPipe, VideoTrack, VideoTrackGroup, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat> {
	/**
	 * Each list may hold the same listener twice, because adding does not check for duplicates.
	 */
	private List<Callback<VideoBuffer>> frameListeners = new ArrayList<Callback<VideoBuffer>>();
	private List<Callback<Size>> sizeListeners = new ArrayList<Callback<Size>>();
	private List<Callback<Size>> sizeChangeListeners = new ArrayList<Callback<Size>>();

	/**
	 * Null whenever the matching list is empty, which lets the frame path skip notification with a
	 * single null check.
	 */
	private Callback<VideoBuffer> frameDispatcher = null;
	private Callback<Size> sizeDispatcher = null;
	private Callback<Size> sizeChangeDispatcher = null;

	private VideoTrackSettings frameSource;
	private FrameRateSource processedFrameSource;

	/**
	 * Starts at 0x0, so the first frame with any other size counts as a size change, while a 0x0
	 * frame does not.
	 */
	private Size currentSize = new Size(0, 0);
	/**
	 * Read and written under lock, so at most one grab is outstanding at a time.
	 */
	private Deferred<VideoBuffer> pendingFrameGrab;
	/**
	 * Holds every element passed to attach, in order; destroy walks it to unregister and
	 * getAttached copies it.
	 */
	private ArrayList<IElement> sources = new ArrayList<IElement>();
	private Object lock = new Object();

	/**
	 * Initializes a new instance of the VideoTrack class.
	 */
	public VideoTrack() {
		this.init(null);
	}

	/**
	 * Registers under the same id that detachSources and destroy later pass when unregistering.
	 */
	private void attachFrameSource(VideoTrackSettings source) {
		frameSource = source;
		source.addListener(new IdentifiableCallback<VideoFrame>() {
			@Override
			public void invoke(VideoFrame item2) {
				onProcessFrame(item2);
			}

			@Override
			public String getId() {
				return "fm.liveswitch.VideoTrack.rawSizeOnProcessFrame";
			}
		});
	}

	private void attachProcessedFrameSource(FrameRateSource source) {
		processedFrameSource = source;
		source.addOutputFrameHandler(new IdentifiableCallback<VideoFrame>() {
			@Override
			public void invoke(VideoFrame item2) {
				onProcessFrame(item2);
			}

			@Override
			public String getId() {
				return "fm.liveswitch.VideoTrack.rawSizeOnProcessFrame";
			}
		});
	}

	/**
	 * Unregistering passes a new callback that carries the same id as the registered one, not the
	 * original instance. Clearing the fields also re-enables the group path in onTrackRawBuffer.
	 */
	private void detachSources() {
		if (frameSource != null) {
			frameSource.removeListener(new IdentifiableCallback<VideoFrame>() {
				@Override
				public void invoke(VideoFrame item2) {
					onProcessFrame(item2);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.VideoTrack.rawSizeOnProcessFrame";
				}
			});
			frameSource = null;
		}
		if (processedFrameSource != null) {
			processedFrameSource.removeOutputFrameHandler(new IdentifiableCallback<VideoFrame>() {
				@Override
				public void invoke(VideoFrame item2) {
					onProcessFrame(item2);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.VideoTrack.rawSizeOnProcessFrame";
				}
			});
			processedFrameSource = null;
		}
	}

	private void dispatchFrame(VideoBuffer frame) {
		if (frame != null) {
			// Checked once without the lock as a cheap filter, then re-read under the lock so that
			// only one frame can claim the grab. The promise is completed outside the lock.
			if (pendingFrameGrab != null) {
				Completer<VideoBuffer> pending = null;
				synchronized (lock) {
					pending = pendingFrameGrab;
					if (pending != null) {
						pendingFrameGrab = null;
					}
				}
				if (pending != null) {
					// Hand out a deep copy so the grabbed frame is independent of the pipeline's buffers.
					DataBuffer[] buffers = frame.getDataBuffers();
					VideoBuffer copy = (VideoBuffer)frame.clone();
					DataBuffer[] newBuffers = new DataBuffer[ArrayLengths.objectLength(buffers)];
					for (int i = 0; i < ArrayLengths.objectLength(newBuffers); i++) {
						newBuffers[i] = buffers[i].copy();
					}
					copy.setDataBuffers(newBuffers);
					pending.complete(copy);
				}
			}
			// Copied to a local because a concurrent removal can null the field between the check
			// and the call.
			Callback<VideoBuffer> dispatcher = frameDispatcher;
			if (dispatcher != null) {
				dispatcher.invoke(frame);
			}
		}
	}

	private void updateSize(VideoBuffer frame) {
		if (frame != null) {
			int frameWidth = frame.getFrameWidth();
			int frameHeight = frame.getFrameHeight();

			// With currentSize at 640x480, a 1280x720 frame replaces it and notifies the change
			// listeners with 1280x720. A following frame of the same size only reaches the plain
			// size listeners.
			if (currentSize == null || currentSize.getWidth() != frameWidth || currentSize.getHeight() != frameHeight) {
				currentSize = new Size(frameWidth, frameHeight);

				Callback<Size> dispatcher = sizeChangeDispatcher;
				if (dispatcher != null) {
					dispatcher.invoke(currentSize);
				}
			}

			// Size listeners run for every non-null frame, always after any change notification
			// for that frame.
			Callback<Size> dispatcher = sizeDispatcher;
			if (dispatcher != null) {
				dispatcher.invoke(currentSize);
			}
		}
	}

	private void onProcessFrame(VideoFrame frame) {
		// Only the frame's last buffer is used, and grabs and frame listeners see it before the
		// size is updated.
		VideoBuffer buffer = frame.getLastBuffer();
		dispatchFrame(buffer);
		updateSize(buffer);
	}

	private void onSourceStateChange(MediaSource source) {
		// States other than Started and Stopped raise nothing.
		SourceState state = source.getState();
		if (state == SourceState.Started) {
			super.raiseStarted();
		}
		else if (state == SourceState.Stopped) {
			super.raiseStopped();
		}
	}

	private void onTrackRawBuffer(VideoBuffer frame) {
		// Frames from grouped child tracks are dropped while this track has its own raw frame
		// source, so two paths cannot both dispatch.
		if (frameSource == null && processedFrameSource == null) {
			dispatchFrame(frame);
			updateSize(frame);
		}
	}

	@Override
	protected void attach(IElement track) {
		// A group feeds this track through its children's frame listeners rather than through a
		// frame source.
		if (track instanceof VideoTrackGroup) {
			VideoTrackGroup group = (VideoTrackGroup)track;
			VideoTrack[] channels = group.getTracks();
			for (VideoTrack channel : channels) {
				channel.addFrameListener(new IdentifiableCallback<VideoBuffer>() {
					@Override
					public void invoke(VideoBuffer item2) {
						onTrackRawBuffer(item2);
					}

					@Override
					public String getId() {
						return "fm.liveswitch.VideoTrack.trackOnRawBuffer";
					}
				});
			}
		}
		else {
			if (track instanceof VideoTrackSettings) {
				VideoTrackSettings trackSource = (VideoTrackSettings)track;
				VideoFormat fmt = trackSource.getInputFormat();
				// Only a raw input format makes the element the frame source; a null or encoded
				// format leaves the element attached but silent for frames.
				if (fmt != null && fmt.isRaw()) {
					// Clearing both sources first keeps exactly one frame source wired. If an
					// element is both kinds and both formats are raw, the frame-rate branch runs
					// second and wins.
					detachSources();
					attachFrameSource(trackSource);
				}
			}
			if (track instanceof FrameRateSource) {
				FrameRateSource processedSource = (FrameRateSource)track;
				VideoFormat fmt = processedSource.getOutputFormat();
				if (fmt != null && fmt.isRaw()) {
					detachSources();
					attachProcessedFrameSource(processedSource);
				}
			}
		}

		// Mute, unmute and state events are taken only from the first attached element, and only
		// when that element is a MediaSource.
		if (CollectionUtil.count(sources) == 0 && track instanceof MediaSource) {
			MediaSource mediaSource = (MediaSource)track;
			mediaSource.addOnMuted(new IdentifiableAction() {
				@Override
				public String getId() {
					return "fm.liveswitch.VideoTrack.sourceOnMuted";
				}

				@Override
				public void invoke() {
					onSourceMuted();
				}
			});
			mediaSource.addOnUnmuted(new IdentifiableAction() {
				@Override
				public String getId() {
					return "fm.liveswitch.VideoTrack.sourceOnUnmuted";
				}

				@Override
				public void invoke() {
					onSourceUnmuted();
				}
			});
			mediaSource.addOnStateChange(new IdentifiableCallback<MediaSource>() {
				@Override
				public void invoke(MediaSource item2) {
					onSourceStateChange(item2);
				}

				@Override
				public String getId() {
					return "fm.liveswitch.VideoTrack.sourceOnStateChange";
				}
			});
		}

		sources.add(track);
	}

	void addFrameListener(Callback<VideoBuffer> listener) {
		if (listener != null) {
			if (frameDispatcher == null) {
				frameDispatcher = new Callback<VideoBuffer>() {
					@Override
					public void invoke(VideoBuffer item1) {
						// Iterating over a copy lets a listener add or remove listeners during the
						// call without disturbing the loop.
						List<Callback<VideoBuffer>> listeners = new ArrayList<Callback<VideoBuffer>>(frameListeners);
						for (Callback<VideoBuffer> listener : listeners) {
							listener.invoke(item1);
						}
					}
				};
			}
			frameListeners.add(listener);
		}
	}

	void removeFrameListener(Callback<VideoBuffer> listener) {
		// Identifiable listeners are matched by id, so an equivalent new instance removes the registered one.
		if (listener instanceof IdentifiableCallback) {
			Callback<VideoBuffer> found = (Callback<VideoBuffer>)ListUtil.<Callback<VideoBuffer>>findById(frameListeners, ((IdentifiableCallback)listener).getId());
			if (found != null) {
				listener = found;
			}
		}
		// Removes one matching occurrence. For callbacks without an id, a match depends on the
		// callback's own equality.
		frameListeners.remove(listener);
		// Nulling the dispatcher stops per-frame work until a listener is added again.
		if (frameListeners.size() == 0) {
			frameDispatcher = null;
		}
	}

	/**
	 * Adds a listener which will be called with the current size for every processed frame.
	 * @param listener A delegate which is called for every processed frame.
	 */
	public void addSizeListener(Callback<Size> listener) {
		if (listener != null) {
			if (sizeDispatcher == null) {
				sizeDispatcher = new Callback<Size>() {
					@Override
					public void invoke(Size item1) {
						List<Callback<Size>> listeners = new ArrayList<Callback<Size>>(sizeListeners);
						for (Callback<Size> listener : listeners) {
							listener.invoke(item1);
						}
					}
				};
			}
			sizeListeners.add(listener);
		}
	}

	public void removeSizeListener(Callback<Size> listener) {
		// Same id-based lookup as removeFrameListener, applied to the per-frame size listeners.
		if (listener instanceof IdentifiableCallback) {
			Callback<Size> found = (Callback<Size>)ListUtil.<Callback<Size>>findById(sizeListeners, ((IdentifiableCallback)listener).getId());
			if (found != null) {
				listener = found;
			}
		}
		sizeListeners.remove(listener);
		if (sizeListeners.size() == 0) {
			sizeDispatcher = null;
		}
	}

	/**
	 * Adds a listener which will be called when the processed size changes to a new size.
	 * @param listener A delegate which is called whenever the size changes to a new size.
	 */
	public void addSizeChangeListener(Callback<Size> listener) {
		if (listener != null) {
			if (sizeChangeDispatcher == null) {
				sizeChangeDispatcher = new Callback<Size>() {
					@Override
					public void invoke(Size item1) {
						List<Callback<Size>> listeners = new ArrayList<Callback<Size>>(sizeChangeListeners);
						for (Callback<Size> listener : listeners) {
							listener.invoke(item1);
						}
					}
				};
			}
			sizeChangeListeners.add(listener);
		}
	}

	public void removeSizeChangeListener(Callback<Size> listener) {
		// Same id-based lookup, applied to the change-only size listeners.
		if (listener instanceof IdentifiableCallback) {
			Callback<Size> found = (Callback<Size>)ListUtil.<Callback<Size>>findById(sizeChangeListeners, ((IdentifiableCallback)listener).getId());
			if (found != null) {
				listener = found;
			}
		}
		sizeChangeListeners.remove(listener);
		if (sizeChangeListeners.size() == 0) {
			sizeChangeDispatcher = null;
		}
	}

	@Override
	protected VideoTrackSettings[] toGainProcessorArray(ArrayList<VideoTrackSettings> sources) {
		return sources.toArray(new VideoTrackSettings[0]);
	}

	@Override
	protected FrameRateSource[] toVolumeProcessorArray(ArrayList<FrameRateSource> sources) {
		return sources.toArray(new FrameRateSource[0]);
	}

	@Override
	protected AggregateSenderStats[] toTrackArray(ArrayList<AggregateSenderStats> sources) {
		return sources.toArray(new AggregateSenderStats[0]);
	}

	/**
	 * Returns a Promise which will be resolved with a copy of the next raw frame
	 * that is processed.
	 * @return A Promise which will be resolved when the next frame becomes available.
	 */
	public Promise<VideoBuffer> grabFrame() {
		Deferred<VideoBuffer> deferred = new Deferred<VideoBuffer>();
		synchronized (lock) {
			// A second call made before a frame arrives returns an already failed promise and
			// leaves the first grab pending.
			if (pendingFrameGrab == null) {
				pendingFrameGrab = deferred;
			}
			else {
				deferred.fail(new Exception("Please wait for the previous frame to be grabbed before attempting another."));
			}
		}
		return deferred;
	}

	@Override
	public boolean destroy() {
		// Unregistration is attempted on every attached element of each matching type, and a
		// single element can go through several branches before the base class tears down.
		for (IElement item : sources) {
			if (item instanceof VideoTrackGroup) {
				VideoTrackGroup group = (VideoTrackGroup)item;
				VideoTrack[] channels = group.getTracks();
				for (VideoTrack channel : channels) {
					channel.removeFrameListener(new IdentifiableCallback<VideoBuffer>() {
						@Override
						public void invoke(VideoBuffer item2) {
							onTrackRawBuffer(item2);
						}

						@Override
						public String getId() {
							return "fm.liveswitch.VideoTrack.trackOnRawBuffer";
						}
					});
				}
			}
			if (item instanceof VideoTrackSettings) {
				VideoTrackSettings trackSource = (VideoTrackSettings)item;
				trackSource.removeListener(new IdentifiableCallback<VideoFrame>() {
					@Override
					public void invoke(VideoFrame item2) {
						onProcessFrame(item2);
					}

					@Override
					public String getId() {
						return "fm.liveswitch.VideoTrack.rawSizeOnProcessFrame";
					}
				});
			}
			if (item instanceof FrameRateSource) {
				FrameRateSource processedSource = (FrameRateSource)item;
				processedSource.removeOutputFrameHandler(new IdentifiableCallback<VideoFrame>() {
					@Override
					public void invoke(VideoFrame item2) {
						onProcessFrame(item2);
					}

					@Override
					public String getId() {
						return "fm.liveswitch.VideoTrack.rawSizeOnProcessFrame";
					}
				});
			}
			if (item instanceof MediaSource) {
				MediaSource mediaSource = (MediaSource)item;
				mediaSource.removeOnMuted(new IdentifiableAction() {
					@Override
					public String getId() {
						return "fm.liveswitch.VideoTrack.sourceOnMuted";
					}

					@Override
					public void invoke() {
						onSourceMuted();
					}
				});
				mediaSource.removeOnUnmuted(new IdentifiableAction() {
					@Override
					public String getId() {
						return "fm.liveswitch.VideoTrack.sourceOnUnmuted";
					}

					@Override
					public void invoke() {
						onSourceUnmuted();
					}
				});
				mediaSource.removeOnStateChange(new IdentifiableCallback<MediaSource>() {
					@Override
					public void invoke(MediaSource item2) {
						onSourceStateChange(item2);
					}

					@Override
					public String getId() {
						return "fm.liveswitch.VideoTrack.sourceOnStateChange";
					}
				});
			}
		}

		return super.destroy();
	}

	public VideoTrack(IElement track) {
		this.init(track);
	}

	public VideoTrack(VideoTrack[] channels) {
		// A null channel array builds a track with nothing attached; otherwise the channels are
		// wrapped in a new group.
		this.init(channels != null ? new VideoTrackGroup(channels) : null);
	}

	private void init(IElement track) {
		// A null element leaves the track with nothing attached.
		if (track != null) {
			attach(track);
		}
	}

	private void onSourceMuted() {
		// Mute and unmute are forwarded unchanged to the base class events.
		super.raiseMuted();
	}

	private void onSourceUnmuted() {
		super.raiseUnmuted();
	}

	@Override
	protected VideoTrackGroup createGroup(VideoTrack[] tracks) {
		return new VideoTrackGroup(tracks);
	}

	@Override
	public IElement[] getAttached() {
		return sources.toArray(new IElement[0]);
	}

	public Size getCurrentSize() {
		// Stays 0x0 until a frame of another size has been processed.
		return currentSize;
	}

	@Override
	protected boolean isGroup(IElement track) {
		return track instanceof VideoTrackGroup;
	}

	@Override
	protected boolean isGainProcessor(IElement track) {
		return track instanceof VideoTrackSettings;
	}

	@Override
	protected boolean isVolumeProcessor(IElement track) {
		return track instanceof FrameRateSource;
	}

	@Override
	protected boolean isFrameProcessor(IElement track) {
		return track instanceof AggregateSenderStats;
	}

	@Override
	protected boolean isSource(IElement track) {
		return track instanceof MediaSource;
	}

	@Override
	protected boolean isSink(IElement track) {
		return track instanceof VideoStream;
	}
}
