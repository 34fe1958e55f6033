package fm.liveswitch;

/**
 * An audio pipe: a stage that both takes and gives audio frames.
 */
public interface PipeStage {
}
