package fm.liveswitch;

public class VideoBuffer extends MediaBufferBase<VideoFormat, VideoBuffer>
{
    private static BufferFactory log = BufferFactories.forType(VideoBuffer.class);

	private boolean neutralized;

	private int[] planeWidths;


	public int[] getPlaneWidths()
	{
		return planeWidths;
	}


	protected VideoBuffer()
	{
	}


	/**
	 * Needs at least one buffer. True only when every buffer has the same backing array (compared
	 * by reference) and starts exactly where the previous one ended. Example: offset 0 length
	 * 1280, then offset 1280 length 320.
	 */
	private static boolean isContiguous(DataBuffer[] dataBuffers)
	{
		byte[] validBytes = dataBuffers[0].getValidBytes();
		int nextOffset = dataBuffers[0].getOffset();
		int nextLength = dataBuffers[0].getLength();

		for (int i = 1; i < ArrayLengths.objectLength(dataBuffers); i++)
		{
			var dataBuffer = dataBuffers[i];

			if (dataBuffer.getValidBytes() != validBytes)
			{
				return false;
			}

			if (dataBuffer.getOffset() != nextOffset + nextLength)
			{
				return false;
			}

			nextOffset = dataBuffer.getOffset();
			nextLength = dataBuffer.getLength();
		}

		return true;
	}


	/**
	 * The result becomes the plane widths. Example: width 640 with three I420 planes gives {640,
	 * 320, 320}; encoded formats give {0}; unknown names throw. isSinglePlane reads the data
	 * buffers, so they must already be set.
	 */
	private int[] computePlaneSizes(int frameWidth, VideoFormat videoFormat)
	{
		int[] planeSizes;

		// packed data formats
		if (videoFormat.isAnyRgb())
		{
			// each pixel contains bpp values
			planeSizes = new int[] { frameWidth * 3 };
		}
		else if (videoFormat.isAnyRgba())
		{
			// each pixel contains bpp values
			planeSizes = new int[] { frameWidth * 4 };
		}

		// planar formats
		else if (videoFormat.isI420() || videoFormat.isYv12())
		{
			// single plane
			if (isSinglePlane())
			{
				// the size of each row is the frame width
				planeSizes = new int[] { frameWidth };
			}

			// multiple planes
			else
			{
				//  the size of the Y row is the frame width and the U/V rows are half of it
				planeSizes = new int[] { frameWidth, frameWidth / 2, frameWidth / 2 };
			}
		}

		// bi-planar formats
		else if (videoFormat.isNv12() || videoFormat.isNv21())
		{
			// single plane
			if (isSinglePlane())
			{
				// the size of the Y rows and of the U/V rows is the frame width
				planeSizes = new int[] { frameWidth };
			}

			// multiple planes
			else
			{
				// the size of both rows is the frame width
				planeSizes = new int[] { frameWidth, frameWidth };
			}
		}

		// encoded
		else if (ListUtil.areEqual(videoFormat.getName(), VideoFormat.getVp8()) ||
			ListUtil.areEqual(videoFormat.getName(), VideoFormat.getVp9()) ||
			ListUtil.areEqual(videoFormat.getName(), VideoFormat.getH264()) ||
			ListUtil.areEqual(videoFormat.getName(), VideoFormat.getH265()) ||
			ListUtil.areEqual(videoFormat.getName(), FormatBase.getPrimaryEncodedName()) || ListUtil.areEqual(videoFormat.getName(), FormatBase.getSecondaryEncodedName()))
		{
			planeSizes = new int[1];
		}

		// unknown formats
		else
		{
			throw new RuntimeException(new Exception(Strings.concat("Unsupported video format '", videoFormat.getName(), "'.")));
		}

		return planeSizes;
	}


	public VideoBuffer toSplitPlanes()
	{
		// Planar YUV in a single buffer is split; anything else is returned unchanged. The split
		// works on clone() so this buffer's plane list and widths are left as they are.
		if (!isCompressed() || ArrayLengths.objectLength(super.getDataBuffers()) > 1)
		{
			// already split, or not a planar format
			return this;
		}

		var videoBuffer = clone();

		// get the data
		var dataBuffer = videoBuffer.getFirstDataBuffer();

		// get the width
		int width = videoBuffer.getWidth();

		int yPlaneSize, uPlaneSize, vPlaneSize;

		// i420/yv12 formats
		if (videoBuffer.isKeyFrame() || videoBuffer.isPlanarOther())
		{
			// Example: frame height 2 and width 640 give a Y size of 1280 and U and V sizes of
			// 320 each.
			yPlaneSize = videoBuffer.getFrameHeight() * width;
			uPlaneSize = yPlaneSize / 4;
			vPlaneSize = yPlaneSize / 4;
		}

		// nv12/nv21
		else
		{
			// Interleaved chroma: width 640 and frame height 2 give Y 1280, UV 640, and V 0.
			yPlaneSize = videoBuffer.getFrameHeight() * width;
			uPlaneSize = yPlaneSize / 2;
			vPlaneSize = 0;
		}

		if (videoBuffer.isKeyFrame())
		{
			// create the corresponding buffers for i420 frames
			videoBuffer.setDataBuffers(new DataBuffer[] {
				dataBuffer.slice(0, yPlaneSize),
				dataBuffer.slice(yPlaneSize, uPlaneSize),
				dataBuffer.slice(yPlaneSize + vPlaneSize, vPlaneSize)
			});

			// Chroma widths are half the luma width, so 640 gives {640, 320, 320}.
			videoBuffer.setPlaneWidths(new int[] { width, width / 2, width / 2 });
		}

		// yv12
		else if (videoBuffer.isPlanarOther())
		{
			// create the corresponding buffers for yv12 frames
			videoBuffer.setDataBuffers(new DataBuffer[] {
				dataBuffer.slice(0, yPlaneSize),
				dataBuffer.slice(yPlaneSize, uPlaneSize),
				dataBuffer.slice(yPlaneSize + vPlaneSize, vPlaneSize)
			});

			videoBuffer.setPlaneWidths(new int[] { width, width / 2, width / 2 });
		}

		// nv12/nv21
		else
		{
			// create the corresponding buffers for nv12/nv21 frames
			videoBuffer.setDataBuffers(new DataBuffer[] {
				dataBuffer.slice(0, yPlaneSize),
				dataBuffer.slice(yPlaneSize, uPlaneSize),
			});

			videoBuffer.setPlaneWidths(new int[] { width, width });
		}

		return videoBuffer;
	}


	// Fills the buffer with black pixels (opaque for alpha formats) once; returns false for formats that cannot be blanked.
	@Override
	public boolean isReady()
	{
		if (!neutralized)
		{
			DataBuffer dataBuffer;

			if (super.getFormatValue().isAnyRgb())
			{
				dataBuffer = super.getFirstDataBuffer();
				dataBuffer.fillAll((byte)0x00);
			}
			else if (super.getFormatValue().isAnyRgba())
			{
				dataBuffer = super.getFirstDataBuffer();

				// determine the offsets of the color channels
				int alphaOffset, colorOffset;
				if (super.getFormatValue().isBgra() || super.getFormatValue().isRgba())
				{
					// set the color offset
					colorOffset = 0;

					// set the alpha offset
					alphaOffset = 3;
				}
				else // argb/abgr formats
				{
					// set the color offset
					colorOffset = 1;

					// set the alpha offset
					alphaOffset = 0;
				}

				// set the color values and alpha values for each pixels
				for (int i = 0; i < dataBuffer.getLength(); i += 4)
				{
					// In each 4-byte pixel, three color bytes are set to 0 and alpha to 255. RGBA
					// and BGRA keep alpha last; the others keep it first.
					dataBuffer.fillRange((byte)0x00, i + colorOffset, 3);
					dataBuffer.fillRange(ArrayUtil.toByte(255), i + alphaOffset, 1);
				}
			}
			else if (super.getFormatValue().isAnyPlanarYuv())
			{
				var dataBuffers = super.getDataBuffers();

				if (isSinglePlane())
				{
					// In a single plane, the first getFrameWidth() * getFrameHeight() bytes become 0
					// for luma and the rest become 128. Example: width 640 and height 2 zero the
					// first 1280 bytes.
					int uPlaneSize = getFrameWidth() * getFrameHeight();

					dataBuffer = dataBuffers[0];
					dataBuffer.fillRange((byte)0x00, 0, uPlaneSize);
					dataBuffer.fillFrom(ArrayUtil.toByte(128), uPlaneSize);
				}
				else if (isMultiPlane())
				{
					dataBuffers[0].fillAll((byte)0x00);
					for (int i = 1; i < ArrayLengths.objectLength(dataBuffers); i++)
					{
						dataBuffers[i].fillAll(ArrayUtil.toByte(128));
					}
				}
			}
			else
			{
				return false;
			}

			// Set only after a successful fill. Unsupported formats return false on every call and
			// are never marked.
			neutralized = true;
		}

		return true;
	}


	@Override
	public VideoBuffer clone()
	{
		// Copies the per-frame fields after super.clone(), including neutralized, so a clone of a
		// blanked buffer is not filled again. The plane-width array is shared, not copied.
		var videoBuffer = super.clone();

		videoBuffer.setPlaneWidths(getPlaneWidths());
		videoBuffer.setFrameWidth(getFrameWidth());
		videoBuffer.setFrameHeight(getFrameHeight());
		videoBuffer.setRotation(getRotation());
		videoBuffer.setFlipped(isFlipped());
		videoBuffer.setMirrored(isMirrored());
		videoBuffer.neutralized = neutralized;

		return videoBuffer;
	}

	
	public void copyOrientationFrom(VideoBuffer b) {
		this.setRotation(b.getRotation());
		this.setFlipped(b.isFlipped());
		this.setMirrored(b.isMirrored());
	}


	/**
	 * True only when the format is I420. A null format gives false.
	 */
	public boolean isKeyFrame()
	{
		var format = super.getFormatValue();
		return format != null ? format.isI420() : false;
	}


	/**
	 * Formats other than VP8, VP9, H.264 and H.265 always return true. The format must not be null
	 * here, because it is used without a check.
	 */
	public boolean isDecodable()
	{
		var format = super.getFormatValue();
		if (format.isVp8() || format.isVp9() || format.isH264() || format.isH265())
		{
			var dataBuffer = super.getFirstDataBuffer();
			if (dataBuffer == null)
			{
				return false;
			}

			PipeController parsedData = null;

			if (super.getFormatValue().isPacketized())
			{
				if (super.getFormatValue().isVp8())
				{
					parsedData = new fm.liveswitch.vp8.Vp8PacketInfo(super.getFirstMetadata(), dataBuffer);
					if (!parsedData.isEnabled())
					{
						return false;
					}
				}
				else if (super.getFormatValue().isVp9())
				{
					parsedData = new fm.liveswitch.vp9.Vp9Frame(super.getFirstMetadata(), dataBuffer);
					if (!parsedData.isEnabled())
					{
						return false;
					}
				}
				else if (super.getFormatValue().isH264())
				{
					parsedData = new fm.liveswitch.h264.H264PacketInfo(super.getFirstMetadata(), dataBuffer);
				}
				else if (super.getFormatValue().isH265())
				{
					parsedData = new fm.liveswitch.h265.H265PacketInfo(super.getFirstMetadata(), dataBuffer);
				}

				// parsedData is set here because the outer check limits the format to the four
				// codecs. The extracted payload replaces the raw buffer for the header and
				// key-frame checks.
				dataBuffer = parsedData.getPipe();
			}

			if (super.getFormatValue().isVp8())
			{
				return fm.liveswitch.vp8.Vp8Utils.isValidHeader(dataBuffer);
			}
			else if (super.getFormatValue().isVp9())
			{
				return fm.liveswitch.vp9.Vp9KeyFrameDetector.isKeyFrame(dataBuffer);
			}
			else if (super.getFormatValue().isH264())
			{
				return fm.liveswitch.h264.H264Utils.isKeyFrame(dataBuffer);
			}
			else if (super.getFormatValue().isH265())
			{
				return fm.liveswitch.h265.H265Utils.isKeyFrame(dataBuffer);
			}
		}

		return true;
	}


	public boolean isMultiPlane()
	{
		return ArrayLengths.objectLength(super.getDataBuffers()) > 1;
	}


	public boolean isSinglePlane()
	{
		return ArrayLengths.objectLength(super.getDataBuffers()) == 1;
	}


	public boolean isCompressed()
	{
		var format = super.getFormatValue();
		return format != null ? format.isAnyPlanarYuv() : false;
	}


	public boolean isRgb()
	{
		var format = super.getFormatValue();
		return format != null ? format.isAnyRgb() : false;
	}


	public boolean isRgba()
	{
		var format = super.getFormatValue();
		return format != null ? format.isAnyRgba() : false;
	}


	public boolean isPlanarOther()
	{
		var format = super.getFormatValue();
		return format != null ? format.isYv12() : false;
	}


	private int rotation = 0;

	
	public int getRotation()
	{
		return rotation;
	}


	private boolean flipped;

	
	public boolean isFlipped()
	{
		return flipped;
	}


	private boolean mirrored;

	
	public boolean isMirrored()
	{
		return mirrored;
	}


	private int frameHeight;

	
	public int getFrameHeight()
	{
		return frameHeight;
	}


	/**
	 * Example: rotation 90 with mirrored gives 270. Rotation 270 with both mirrored and flipped
	 * gives 450 % 360 = 90. With flipped alone, 90 and 270 stay unchanged.
	 */
	public int getDisplayRotation()
	{
		int displayRotation = getRotation();
		if (isMirrored() && isFlipped())
		{
			displayRotation = displayRotation + 180;
		}
		else if (isMirrored())
		{
			displayRotation = 360 - displayRotation;
		}
		else if (isFlipped())
		{
			if (getRotation() == 0 || getRotation() == 180)
			{
				displayRotation = displayRotation + 180;
			}
		}
		displayRotation = displayRotation % 360;
		return displayRotation;
	}


	public boolean isEffectivelyMirrored()
	{
		// Either flag alone counts as mirrored; both together cancel out.
		return isMirrored() ^ isFlipped();
	}


	public int getWidth()
	{
		int[] planeWidths = getPlaneWidths();
		if (planeWidths == null)
		{
			// No plane widths set means a width of 0.
			return 0;
		}
		else
		{
			return planeWidths[0];
		}
	}


	private int frameWidth;

	
	public int getFrameWidth()
	{
		return frameWidth;
	}


	public boolean needsTransform()
	{
		return getDisplayRotation() != 0 || isEffectivelyMirrored();
	}


	public void resetOrientation()
	{
		setRotation(0);
		setFlipped(false);
		setMirrored(false);
	}


	public void setFrameHeight(int frameHeight) {
		// odd values are rounded down to the nearest even value; -1 is kept as is
		if (frameHeight != -1 && frameHeight % 2 > 0) {
            // A value of -3 stays -3, because -3 % 2 is -1 in Java, which is not greater than 0.
            frameHeight--;
        }

        this.frameHeight = frameHeight;
    }


	public void setFlipped(boolean flipped)
	{
		this.flipped = flipped;
	}


	public void setMirrored(boolean mirrored)
	{
		this.mirrored = mirrored;
	}


	public void setPlaneWidths(int[] planeWidths) { this.planeWidths = planeWidths; }


	public void setRotation(int rotation)
	{
		// Any other angle throws, including 360 and negative angles.
		if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270)
		{
			throw new RuntimeException(new Exception("Video orientation can only be 0, 90, 180 or 270."));
		}

		this.rotation = rotation;
	}


	public void setWidth(int width)
	{
		// Replaces every plane width with a single entry, which drops the chroma widths.
		setPlaneWidths(new int[] { width });
	}


	public void setFrameWidth(int frameWidth)
	{
		// odd values are rounded down to the nearest even value; -1 is kept as is
		if (frameWidth != -1 && frameWidth % 2 > 0)
		{
			frameWidth--;
		}

		this.frameWidth = frameWidth;
	}


	public VideoBuffer toPlanesDefault()
	{
		return toPlanes(false);
	}


	public VideoBuffer toPlanes(boolean isPooled)
	{

		// Only planar YUV split across several buffers is merged; anything else is returned
		// unchanged.
		if (!isCompressed() || ArrayLengths.objectLength(super.getDataBuffers()) <= 1)
		{
			// already a single buffer, or not a planar format
			return this;
		}

		var videoBuffer = clone();

		// get the data
		var dataBuffers = videoBuffer.getDataBuffers();
		var planeWidths = videoBuffer.getPlaneWidths();

		// if the data buffers are already contiguous, skip reconstruction
		if (isContiguous(dataBuffers))
		{
			// calculate the total length of the data buffers
			int totalLength = 0;
			for (var tmpDataBuffer : dataBuffers)
			{
				// Example: planes of 1280, 320 and 320 bytes extend the first buffer to 1920
				// without copying.
				totalLength += tmpDataBuffer.getLength();
			}

			// get the first data buffer
			var firstDataBuffer = dataBuffers[0];

			// set the calculate total length
			firstDataBuffer.setLength(totalLength);
			videoBuffer.setDataBuffer(firstDataBuffer);
		}

		// if the data buffers aren't contiguous, rebuild the buffer to be contiguous
		else
		{
			// calculate the total size of the I420 buffer
			int rebuiltTotalLength = planeWidths[0] * videoBuffer.getFrameHeight() * 3 / 2;

			// create the destination buffer
			DataBuffer rebuiltDataBuffer;
			if (isPooled)
			{
				rebuiltDataBuffer = log.createBufferOfSize(rebuiltTotalLength);
			}
			else
			{
				rebuiltDataBuffer = DataBuffer.allocate(rebuiltTotalLength);
			}

			var offset = 0;
			for (var tmpDataBuffer : dataBuffers)
			{
				var chunkLength = new ChunkLength(offset);
				// Each plane is written at the running offset, and chunkLength returns the offset
				// where the next plane starts.
				rebuiltDataBuffer.writeBufferChecked(tmpDataBuffer, offset, chunkLength);
				offset = chunkLength.getValue();
			}

			videoBuffer.setDataBuffer(rebuiltDataBuffer);
		}

		// set the width
		videoBuffer.setWidth(planeWidths[0]);

		return videoBuffer;
	}


	public VideoBuffer(int frameWidth, int frameHeight, DataBuffer dataBuffer, VideoFormat formatValue)
	{
		// super must run first so the data buffers exist before computePlaneSizes checks the plane
		// count.
		super(dataBuffer, formatValue);

		setFrameWidth(frameWidth);
		setFrameHeight(frameHeight);
		// The frame width is stored after its odd-value rounding, but the plane widths are
		// computed from the width as passed in.
		setPlaneWidths(computePlaneSizes(frameWidth, formatValue));
	}


	public VideoBuffer(int frameWidth, int frameHeight, DataBuffer[] dataBuffers, VideoFormat formatValue)
	{
		super(dataBuffers, formatValue);

		setFrameWidth(frameWidth);
		setFrameHeight(frameHeight);
		setPlaneWidths(computePlaneSizes(frameWidth, formatValue));
	}


	@Override
	protected VideoBuffer createEmpty()
	{
		return new VideoBuffer();
	}
}
