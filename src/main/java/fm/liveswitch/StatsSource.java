package fm.liveswitch;

/**
 * Marks an element whose settings are summed up from the elements feeding it.
 */
public interface StatsSource {
}
