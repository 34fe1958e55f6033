package fm.liveswitch;

/**
 * The outcome of a processor reading a media description.
 */
public class DescriptionResult {
}
