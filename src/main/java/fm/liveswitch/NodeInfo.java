package fm.liveswitch;

/**
 * Information a processor gives about itself.
 */
public class NodeInfo {
}
