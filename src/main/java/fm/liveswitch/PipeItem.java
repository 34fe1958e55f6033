/*
 * Combines the processor, media-node, element and closeable contracts into one pipe type, adding
 * no members of its own.
 */
package fm.liveswitch;

public interface PipeItem extends Processor<PipeGroupOptions, PipeItem, MediaSample, AudioBuffer, PipeEvent, AudioCodec>, IMediaNode<PipeGroupOptions, PipeItem, MediaSample, AudioBuffer, PipeEvent, AudioCodec>, IElement, Closeable {


}
