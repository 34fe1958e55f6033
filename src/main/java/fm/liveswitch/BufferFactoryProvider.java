package fm.liveswitch;

/**
 * Another name for BufferFactories.
 */
public class BufferFactoryProvider extends BufferFactories {
}
