package fm.liveswitch;

/**
 * The log source media pipes log under.
 */
class MediaPipeLogSource {
}
