package fm.liveswitch;

/**
 * Another name for BufferFactories.
 */
public class LogFactory extends BufferFactories {
}
