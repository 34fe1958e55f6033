/*
 * Groups media tracks so they can be enabled, queried and destroyed together. The constructor
 * copies the given tracks and skips nulls. Every query goes through getTracks, which passes the
 * internal list to the subclass's toTrackArray to build a typed array. destroy uses a lock-guarded
 * flag so that only the first call tears the tracks down, and toString returns the
 * subclass-supplied description.
 */
package fm.liveswitch;

import java.util.ArrayList;

public abstract class TrackGroup<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIOutputCollection extends MediaConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIOutputCollection>, TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInputCollection extends MediaPipelineConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIInputCollection>, TIElement extends Closeable, TSource extends MediaSource<TIOutput, TIInput, TIInputCollection, TSource, TFrame, TBuffer, TBufferCollection, TFormat>, TSink extends MediaPipeBase<TIOutput, TIOutputCollection, TIInput, TSink, TFrame, TBuffer, TBufferCollection, TFormat>, TPipe extends MediaPipe<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TPipe, TFrame, TBuffer, TBufferCollection, TFormat>, TTrack extends TrackBase<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TIElement, TSource, TSink, TPipe, TTrack, TBranch, TFrame, TBuffer, TBufferCollection, TFormat>, TBranch extends TrackGroup<TIOutput, TIOutputCollection, TIInput, TIInputCollection, TIElement, TSource, TSink, TPipe, TTrack, TBranch, TFrame, TBuffer, TBufferCollection, TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>> extends BaseObject implements Closeable {
    private String name = BufferUtil.generateId();

    private boolean ended;
    public boolean isEnded() {
        return ended;
    }

    private ArrayList<TTrack> tracks = new ArrayList<TTrack>();

    // A null array gives an empty group, and null entries are dropped, so later loops never see a
    // null track.
    public TrackGroup(TTrack[] tracks) {
        if (tracks != null) {
            for (TTrack track : tracks) {
                if (track != null) {
                    this.tracks.add(track);
                }
            }
        }
    }

    // Applies the same value to every track, with no effect on an empty group.
    public void setEnabled(boolean value) {
        TTrack[] tracks = getTracks();
        for (TTrack track : tracks) {
            track.setEnabled(value);
        }
    }

    // Returns true as soon as any track reports active, and false for an empty group.
    public boolean isActive() {
        TTrack[] tracks = getTracks();
        for (TTrack track : tracks) {
            if (track.isActive()) {
                return true;
            }
        }
        return false;
    }

    private boolean destroyed = false;
    private Object lock = new Object();

    @Override
    public boolean destroy() {
        // The flag is checked and set under the lock, so only one caller gets past this point; the
        // track teardown then runs outside the lock. Later calls return false without touching the
        // tracks.
        synchronized (lock) {
            if (destroyed) {
                return false;
            }
            destroyed = true;
        }

        TTrack[] tracks = getTracks();
        for (TTrack track : tracks) {
            // Tracks that have already ended are skipped rather than destroyed again.
            if (!track.isEnded()) {
                track.destroy();
            }
        }
        return true;
    }

    // An empty group does not count as stopped. The method returns true only when there is at
    // least one track and each track is stopped.
    public boolean isStopped() {
        TTrack[] activeTracks = getTracks();
        if (activeTracks != null && ArrayLengths.objectLength(activeTracks) > 0) {
            for (TTrack track : activeTracks) {
                if (!track.isStopped()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // Keeps the tracks that are not stopped, in the order they were added, and lets the subclass
    // turn them into a typed array.
    public TTrack[] getActiveTracks() {
        ArrayList<TTrack> activeTracks = new ArrayList<TTrack>();
        TTrack[] tracks = getTracks();
        for (TTrack track : tracks) {
            if (!track.isStopped()) {
                activeTracks.add(track);
            }
        }
        return toTrackArray(activeTracks);
    }

    public abstract String getDescription();

    protected abstract TTrack[] toTrackArray(ArrayList<TTrack> tracks);

    @Override
    public String toString() {
        return getDescription();
    }

    // Takes the first entry of getActiveTracks, which is the earliest-added track that is not
    // stopped.
    public TTrack getFirstActiveTrack() {
        return (TTrack) BufferUtil.first(getActiveTracks());
    }

    public TTrack[] getTracks() {
        return toTrackArray(this.tracks);
    }
}
