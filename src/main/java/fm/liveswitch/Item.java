package fm.liveswitch;

/**
 * An entry of an item list.
 */
public class Item {
}
