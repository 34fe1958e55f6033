package fm.liveswitch;

/**
 * Another name for the BufferUtil helpers.
 */
public class ArrayCopier extends BufferUtil {
}
