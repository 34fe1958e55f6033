/*
 * Video pipe built from one format. The format is cloned twice: the input side is marked
 * unpacketized and the output side packetized, and a null format gives null for both. Each pushed
 * frame resets the counter before normal processing. Diagnostics report as off, while pausing at
 * zero bitrate is allowed.
 */
package fm.liveswitch;

public abstract class BaseMediaProcessor extends VideoPipe {
  private Counter tracker = new Counter();

  public BaseMediaProcessor(VideoFormat format) {
    super(cloneForSend(format), cloneForReceive(format));
  }
  private static VideoFormat cloneWithFlag(VideoFormat format, boolean flag) {
    VideoFormat f = format.clone();
    f.setIsPacketized(flag);
    return f;
  }

  public boolean pushFrame(VideoFrame frame) {
    this.tracker.reset();
    return super.pushFrame(frame);
  }
  private static VideoFormat cloneForSend(VideoFormat format) {
    return (format == null) ? null : cloneWithFlag(format, false);
  }
  private static VideoFormat cloneForReceive(VideoFormat format) {
    return (format == null) ? null : cloneWithFlag(format, true);
  }

  protected boolean isDiagnosticsEnabled() {
    return false;
  }

  protected boolean canPauseOnZeroBitrate() {
    return true;
  }
}
