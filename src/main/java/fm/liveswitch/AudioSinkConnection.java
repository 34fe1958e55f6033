package fm.liveswitch;

/**
 * Remote audio media: the track an audio stream receives into.
 */
public interface AudioSinkConnection {
    AudioTrack getAudioTrack();
}
