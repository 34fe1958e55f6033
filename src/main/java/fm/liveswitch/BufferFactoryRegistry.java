package fm.liveswitch;

/**
 * Another name for BufferFactories.
 */
public class BufferFactoryRegistry extends BufferFactories {
}
