package fm.liveswitch;

/**
 * An audio sink.
 */
public interface PipeConsumer {
}
