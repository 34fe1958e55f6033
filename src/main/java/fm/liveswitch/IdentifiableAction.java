package fm.liveswitch;

/**
 * Another name for Identifiable: an action with an id.
 */
public interface IdentifiableAction extends Identifiable {
}
