package fm.liveswitch;

/**
 * Another name for the ListUtil helpers.
 */
public class ObjectUtil extends ListUtil {
}
