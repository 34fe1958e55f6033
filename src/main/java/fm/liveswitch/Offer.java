package fm.liveswitch;

/**
 * What a media node offers for a media description.
 */
public class Offer {
}
