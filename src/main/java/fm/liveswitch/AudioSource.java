package fm.liveswitch;

/**
 * Base for a source of audio frames.
 */
public abstract class AudioSource extends MediaSource<PipeGroupOptions, PipeItem, PipeGroupList, AudioSource, MediaSample, AudioBuffer, PipeEvent, AudioCodec> {
}
