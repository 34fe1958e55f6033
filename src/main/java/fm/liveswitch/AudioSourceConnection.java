package fm.liveswitch;

/**
 * Local audio media: the track an audio stream sends from.
 */
public interface AudioSourceConnection {
    AudioTrack getAudioTrack();
}
