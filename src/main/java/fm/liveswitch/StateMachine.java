/*
 * Tracks a current state among caller-declared transitions, mapping each state to an int index and
 * keying every table by that index's string form. addTransition records an edge and recomputes,
 * for every known state, which states can be reached through one or more edges. tryTransition
 * moves only along a direct edge and records timing. It then settles pending callbacks, completing
 * those waiting for the new state and failing those whose state can no longer be reached.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class StateMachine<T> {

	// #region Fields

    private Object lock;
    /**
     * Callbacks waiting for a given state, keyed by that state's index string.
     */
    private HashMap<String, ArrayList<PendingCallback>> callbacks = new HashMap<String, ArrayList<PendingCallback>>();
    private HashMap<String, ArrayList<String>> transitions = new HashMap<String, ArrayList<String>>();
    /**
     * For each source state, a map from every known state to whether it can be reached in one or
     * more steps.
     */
    private HashMap<String, HashMap<String, Boolean>> reachable = new HashMap<String, HashMap<String, Boolean>>();
    /**
     * Every state named in any transition, in the order first seen.
     */
    private ArrayList<String> states = new ArrayList<String>();

	// #endregion

	// #region Properties

    protected int getStateIndex() {
        return stateIndex;
    }

    private int stateIndex;

    /**
     * Subclasses supply the two-way mapping between state values and indexes; every table depends
     * on that mapping staying consistent.
     */
    protected abstract int toStateIndex(T state);

    protected abstract T fromStateIndex(int state);

    public T getState() {
        return fromStateIndex(stateIndex);
    }

    public long getPreviousStateDuration() {
        return previousStateDuration;
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }

    private long lastChangeTime;
    private long previousStateDuration;

    // #endregion

	// #region Private methods

    private boolean isReachable(String state) {
        String stateString = ValueFormatter.format(getStateIndex());
        return MapUtil.asMap(MapUtil.asMap(reachable).get(stateString)).get(state);
    }

    private void computeReachability() {
        reachable.clear();
        for (String from : states) {
            // A state is marked reachable from itself only if some path leads back to it. With A
            // to B and B to A, the row for A has both entries true; with only A to B, A's own
            // entry stays false.
            HashMap<String, Boolean> reachableStates = new HashMap<String, Boolean>();
            for (String to : states) {
                MapUtil.put(MapUtil.asMap(reachableStates), to, false);
            }
            markReachable(from, reachableStates);
            MapUtil.put(MapUtil.asMap(reachable), from, reachableStates);
        }
    }

    private void markReachable(String current, HashMap<String, Boolean> reachableStates) {
        Holder<ArrayList<String>> targets = new Holder<ArrayList<String>>(null);
        boolean isCurrentInTransitions = MapUtil.tryGet(transitions, current, targets);

        if (isCurrentInTransitions) {
            for (String target: targets.get()) {
                // Already-marked targets are skipped, which stops the recursion on cycles and
                // visits each state at most once per source.
                if (!MapUtil.asMap(reachableStates).get(target)) {
                    MapUtil.put(MapUtil.asMap(reachableStates), target, true);
                    markReachable(target, reachableStates);
                }
            }
        }
    }

    private void setStateIndex(int state) {
        long now = TimeUtil.now();
        // The first call, from the constructor, sees the -1 sentinel and leaves
        // previousStateDuration at -1.
        if (getLastChangeTime() != -1) {
            setPreviousStateDuration(now - getLastChangeTime());
        }
        setLastChangeTime(now);

        stateIndex = state;
    }

    private void processPendingCallbacks() {
        for (String state : MapUtil.keys(callbacks)) {
            if (ListUtil.areEqual(ValueFormatter.format(getStateIndex()), state)) {
                for (PendingCallback pc : MapUtil.asMap(callbacks).get(state)) {
                    pc.complete();
                }
                MapUtil.remove(callbacks, state);
            } else if (!isReachable(state)) {
                for (PendingCallback pc : MapUtil.asMap(callbacks).get(state)) {
                    pc.fail(new Exception(Strings.format("Cannot transition to state {0}.", state.toString())));
                }
                MapUtil.remove(callbacks, state);
            }
        }
    }

    // #endregion

	// #region Public methods

    public StateMachine(final T state) {
        lock = new Object();
        setLastChangeTime(-1);
        setPreviousStateDuration(-1);
        setStateIndex(toStateIndex(state));
    }

    public void addTransition(T current, T target) {
        String currentStateString = ValueFormatter.format(toStateIndex(current));
        String targetStateString = ValueFormatter.format(toStateIndex(target));

        synchronized (lock) {
            Holder<ArrayList<String>> targets = new Holder<ArrayList<String>>(null);
            boolean isCurrentInTransitions = MapUtil.tryGet(transitions, currentStateString, targets);
            ArrayList<String> nonNullTargets = targets.get();

            if (!isCurrentInTransitions) {
                nonNullTargets = new ArrayList<String>();
                MapUtil.put(MapUtil.asMap(transitions), currentStateString, nonNullTargets);
            }

            if (!nonNullTargets.contains(targetStateString)) {
                nonNullTargets.add(targetStateString);
            }

            if (!states.contains(currentStateString)) {
                states.add(currentStateString);
            }
            if (!states.contains(targetStateString)) {
                states.add(targetStateString);
            }
            // The whole reachability table is rebuilt on every added edge.
            computeReachability();
        }
    }

    public boolean canTransition(T state) {
        String targetStateString = ValueFormatter.format(toStateIndex(state));
        synchronized (lock) {
            Holder<ArrayList<String>> targets = new Holder<ArrayList<String>>(null);
            boolean isCurrentInTransitions = MapUtil.tryGet(transitions, ValueFormatter.format(getStateIndex()), targets);
            ArrayList<String> nonNullTargets = targets.get();

            if (!isCurrentInTransitions) {
                return false;
            } else {
                return nonNullTargets.contains(targetStateString);
            }
        }
    }

    public long getPreviousStateDurationSeconds() {
        long duration = getPreviousStateDuration();
        if (duration == -1) {
            return -1;
        } else {
            // Integer division drops any partial second.
            return duration / TimeUnits.millisPerSecond();
        }
    }

    public boolean tryTransition(T state) {
        synchronized (lock) {
            // Only a direct edge from the current state allows the move; a state reachable only
            // through other states is refused. The lock is reentrant, so canTransition can take it
            // again here.
            if (!canTransition(state)) {
                return false;
            } else {
                setStateIndex(toStateIndex(state));
                processPendingCallbacks();
                return true;
            }
        }
    }

	// #endregion

    private void setPreviousStateDuration(long value) {
        previousStateDuration = value;
    }

    private void setLastChangeTime(long value) {
        lastChangeTime = value;
    }
}
