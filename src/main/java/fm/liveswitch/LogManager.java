package fm.liveswitch;

/**
 * Another name for BufferFactories.
 */
public class LogManager extends BufferFactories {
}
