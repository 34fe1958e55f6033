/*
 * Groups audio tracks under the fixed description "Audio Track Group", holding them through
 * TrackGroup.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * Audio tracks handled as one unit, such as the branches a track feeds.
 */
public class AudioTrackGroup extends TrackGroup<PipeGroupOptions, PipeItemList, PipeItem, PipeGroupList, IElement, AudioSource, ScaledMediaOutput, AbstractAudioConnection, AudioTrack, AudioTrackGroup, MediaSample, AudioBuffer, PipeEvent, AudioCodec> implements IElement {
    public AudioTrackGroup(AudioTrack[] tracks) {
        super(tracks);
    }

    @Override
    public String getDescription() {
        return "Audio Track Group";
    }

    /**
     * Gives TrackGroup a typed AudioTrack[] that the generic base cannot create by itself.
     */
    @Override
    protected AudioTrack[] toTrackArray(ArrayList<AudioTrack> tracks) {
        return tracks.toArray(new AudioTrack[0]);
    }
}
