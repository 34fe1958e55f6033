package fm.liveswitch;

/**
 * An audio element that frames come from: what an audio pipe or sink takes its input from.
 */
public interface PipeGroupOptions extends IMediaOutput<PipeGroupOptions, PipeItem, MediaSample, AudioBuffer, PipeEvent, AudioCodec> {
}
