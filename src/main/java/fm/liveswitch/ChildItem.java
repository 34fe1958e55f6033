package fm.liveswitch;

/**
 * An entry of a child list.
 */
class ChildItem {
}
