/*
 * Base class for a media source that keeps a state and a mute flag. It notifies the state, muted
 * and unmuted handlers only when a value actually changes. destroy works once and moves the state
 * to Stopped.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a source: the first element of a track. It reports its state and whether it is muted.
 */
public abstract class MediaSource<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInputCollection extends MediaPipelineConnector<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat, TIInputCollection>, TSource extends MediaSource<TIOutput, TIInput, TIInputCollection, TSource, TFrame, TBuffer, TBufferCollection, TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>> extends BaseObject implements IElement {
    /**
     * The state starts as Stopped, so destroying a source that never started runs no state
     * handlers.
     */
    private SourceState state = SourceState.Stopped;
    private boolean muted;
    /**
     * Set by the first destroy call so that later calls return false.
     */
    private boolean destroyed;

    private List<Callback<TSource>> stateChangeHandlers = new ArrayList<Callback<TSource>>();
    private List<Action> mutedHandlers = new ArrayList<Action>();
    private List<Action> unmutedHandlers = new ArrayList<Action>();

    public SourceState getState() {
        return state;
    }

    /**
     * The state change handlers run only when the state changes.
     */
    protected void setState(SourceState value) {
        if (state != value) {
            state = value;
            // Handlers run on a copy of the list, so they may add or remove handlers while it
            // runs.
            for (Callback<TSource> handler : new ArrayList<Callback<TSource>>(stateChangeHandlers)) {
                handler.invoke((TSource) this);
            }
        }
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * The muted or unmuted handlers run only when the value changes.
     */
    public void setMuted(boolean value) {
        if (muted != value) {
            muted = value;
            // The new value chooses the list: true runs the muted handlers and false runs the
            // unmuted ones.
            for (Action handler : new ArrayList<Action>(value ? mutedHandlers : unmutedHandlers)) {
                handler.invoke();
            }
        }
    }

    public void addOnStateChange(Callback<TSource> value) {
        if (value != null) {
            stateChangeHandlers.add(value);
        }
    }

    public void removeOnStateChange(Callback<TSource> value) {
        // A new IdentifiableCallback with the same id removes the callback that was registered
        // earlier.
        if (value instanceof IdentifiableCallback) {
            Callback<TSource> registered = ListUtil.findById(stateChangeHandlers, ((IdentifiableCallback) value).getId());
            if (registered != null) {
                value = registered;
            }
        }
        stateChangeHandlers.remove(value);
    }

    public void addOnMuted(Action value) {
        if (value != null) {
            mutedHandlers.add(value);
        }
    }

    public void removeOnMuted(Action value) {
        removeAction(mutedHandlers, value);
    }

    public void addOnUnmuted(Action value) {
        if (value != null) {
            unmutedHandlers.add(value);
        }
    }

    public void removeOnUnmuted(Action value) {
        removeAction(unmutedHandlers, value);
    }

    private static void removeAction(List<Action> handlers, Action value) {
        // A new Identifiable carrying the same id removes the registered action.
        if (value instanceof Identifiable) {
            Action registered = ListUtil.findById(handlers, ((Identifiable) value).getId());
            if (registered != null) {
                value = registered;
            }
        }
        handlers.remove(value);
    }

    /**
     * Stops the source; true only for the first call.
     */
    public boolean destroy() {
        if (destroyed) {
            return false;
        }
        destroyed = true;
        // If the source is already Stopped, no state handler runs.
        setState(SourceState.Stopped);
        return true;
    }
}
