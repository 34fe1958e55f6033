package fm.liveswitch;

/**
 * Combines the processor and media node contracts with element identity and Closeable.
 */
public interface PipeItem extends Processor<PipeGroupOptions, PipeItem, MediaSample, ProcessorMetadata, PipeEvent, AudioCodec>, IMediaNode<PipeGroupOptions, PipeItem, MediaSample, ProcessorMetadata, PipeEvent, AudioCodec>, IElement, Closeable {


}
