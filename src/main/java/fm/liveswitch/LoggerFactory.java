package fm.liveswitch;

/**
 * Another name for BufferFactories.
 */
public class LoggerFactory extends BufferFactories {
}
