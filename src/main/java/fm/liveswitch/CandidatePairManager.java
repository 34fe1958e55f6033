/*
 * Keeps candidate pairs in four collections guarded by one shared lock object. These are a
 * triggered pool and a check pool keyed by pair key, a valid list held in descending priority
 * order, and a pending list of pairs queued for another check. addCandidate and removeCandidate
 * move pairs into and out of the triggered pool. addValidCandidate admits a pair to the valid list
 * and check pool and marks it Waiting, and updateState requeues pairs after a check.
 * getNextWaitingPair drains the pending list first and then falls back to the valid list. The lock
 * is also passed to the constructors of both pools and the valid list.
 */
package fm.liveswitch;

import java.util.ArrayList;

class CandidatePairManager {
    private ArrayList<CandidatePair> pendingCandidates;
    private NamedPool triggeredList;
    private ConnectionArray validList;
    private NamedPool checkList;
    private Object lock;


    public CandidatePairManager(Object lock) {
        this.pendingCandidates = new ArrayList<CandidatePair>();
        this.lock = lock;
        this.validList = new ConnectionArray(lock);
        this.checkList = new NamedPool(lock);
        this.triggeredList = new NamedPool(lock);
    }

    /**
     * If the triggered pool already holds a different pair under the same key, the new pair is
     * closed and the stored one kept. Re-adding the same pair changes nothing. Otherwise the pair
     * is stored and activated.
     */
    void addCandidate(CandidatePair candidate) {

        synchronized (this.lock) {

            String pairKey = candidate.getPairKey();

            Box<CandidatePair> box = new Box<>(null);

            boolean itemAlreadyExists = triggeredList.tryGet(pairKey, box);
            CandidatePair existingItem = box.getValue();

            if (itemAlreadyExists) {
                if (!ListUtil.areEqual(candidate, existingItem)) {

                    // another candidate was already added - close the supplied candidate
                    candidate.close();
                }
            } else {
                triggeredList.put(pairKey, candidate);
                candidate.activate();
            }
        }


    }

    /**
     * For a server-reflexive local candidate, the remote address is replaced by that candidate's
     * related address before the key is read. This step runs outside the lock.
     */
    public boolean addValidCandidate(CandidatePair candidate) {
        if (ListUtil.areEqual(candidate.getLocalCandidate().getType(), CandidateType.ServerReflexive))
            candidate.setRemoteAddress(((ServerReflexiveCandidate)candidate.getLocalCandidate()).getRelatedAddress());


        String key = candidate.getPairKey();

        synchronized(this.lock) {
        Box<CandidatePair> box = new Box<>(null);
        boolean itemAlreadyExists = checkList.tryGet(key, box);
        CandidatePair existingItem = box.getValue();

        // A different pair under the same key blocks admission while it is still live: the new
        // pair is closed and false is returned. A Closed or Failed one is removed from the valid
        // list, and its check-pool entry is overwritten by the put below.
        if (itemAlreadyExists && (!existingItem.equals(candidate))) {

            if (!ListUtil.areEqual(existingItem.getState(), CandidateState.Closed) && !ListUtil.areEqual(existingItem.getState(), CandidateState.Failed)) {
                candidate.close();
                return false;
            } else {
                this.validList.remove(existingItem);

            }
        }

            // keep the valid list ordered by descending priority

            boolean inserted = false;

            // The pair goes in before the first pair whose priority is lower or equal, so it lands
            // ahead of equal ones. For example, with priorities [90, 50, 10], a new 50 is inserted
            // at index 1, giving [90, 50 (new), 50, 10].
            int index = 0;
            for (CandidatePair pair : this.validList.toArray()) {
                if (pair.getPriority() <= candidate.getPriority()) {
                    this.validList.insertAt(index, candidate);
                    inserted = true;
                    break;
                }
                index++;
            }

            // Reached when every existing pair has a higher priority, or when the list is empty.
            if (!inserted) {
                this.validList.add(candidate);
            }

            // Every admitted pair leaves here Waiting and keyed in the check pool.
            // getNextWaitingPair and hasPendingPairs rely on that state.
            candidate.setState(CandidateState.Waiting);
            checkList.put(key, candidate);
        }

        return true;
    }

    /**
     * With failed true, a New pair is first admitted through addValidCandidate, which marks it
     * Waiting, so it then falls into the Waiting branch and is queued. An InProgress pair is
     * reset, and a Failed pair is re-marked Waiting; both are queued in pending. With failed
     * false, any pair not yet Succeeded is queued, un-nominated and re-admitted, and a relayed
     * pair is activated first.
     */
    public void updateState(CandidatePair connection, boolean failed) {
        if (failed) {
            if (ListUtil.areEqual(connection.getState(), CandidateState.New)) {
                connection.setCandidateInfo(null);
                connection.setNominated(false);
                addValidCandidate(connection);

                synchronized (this.lock) {
                    String pairKey = connection.getPairKey();
                    // The pair is removed from the triggered pool only after admission, so it
                    // moves from the triggered pool into the check pool.
                    triggeredList.remove(pairKey);
                }
            }

            if (ListUtil.areEqual(connection.getState(), CandidateState.Waiting)) {
                synchronized (this.lock) {
                    if (!pendingCandidates.contains(connection))
                        pendingCandidates.add(connection);
                }
            } else if (ListUtil.areEqual(connection.getState(), CandidateState.InProgress)) {
                connection.reset();

                synchronized (this.lock) {
                    if (!pendingCandidates.contains(connection))
                        pendingCandidates.add(connection);
                }

                // The state is set after queueing and outside the lock.
                connection.setState(CandidateState.Waiting);
            } else if (ListUtil.areEqual(connection.getState(), CandidateState.Failed)) {
                synchronized (this.lock) {
                    if (!pendingCandidates.contains(connection))
                        pendingCandidates.add(connection);
                }

                connection.setState(CandidateState.Waiting);
            }
        } else {

            if (!ListUtil.areEqual(connection.getState(), CandidateState.Succeeded)) {
                if (ListUtil.areEqual(connection.getLocalCandidate().getType(), CandidateType.Relayed)) {
                    connection.activate();
                }

                synchronized (this.lock) {
                    if (!pendingCandidates.contains(connection))
                        pendingCandidates.add(connection);
                }

                connection.setNominated(false);

                addValidCandidate(connection);
            }
        }
    }

    /**
     * A pair held in more than one collection gets close() once per collection. Check-pool entries
     * are cleared without their own close loop.
     */
    public void clearAll() {
        synchronized (this.lock) {
            for (CandidatePair candidate : this.pendingCandidates) {
                candidate.close();
            }

            this.pendingCandidates.clear();

            for (CandidatePair candidate : this.validList.toArray()) {
                candidate.close();
            }

            this.validList.clear();

            this.checkList.clear();

            // Close remaining triggered candidate pairs
            for (CandidatePair candidatePair : this.triggeredList.values()) {
                candidatePair.close();
            }

            this.triggeredList.clear();
        }
    }

    public CandidatePair findOrCreatePair(CandidateEndpoint localCandidate, CandidateEndpoint remoteCandidate) {
        // The key is built with the third argument false. The lookups here do not take the lock,
        // and nothing is created.
        String key = CandidatePair.createPairKey(localCandidate, remoteCandidate, false);

        // search check and triggered lists

        Box<CandidatePair> box = new Box<>(null);
        checkList.tryGet(key, box);
        CandidatePair receiverConnection = box.getValue();

        // triggeredBox starts with the check-pool result, so that result is returned when the
        // triggered lookup leaves the box unchanged. A triggered entry takes precedence.
        Box<CandidatePair> triggeredBox = new Box<>(receiverConnection);
        triggeredList.tryGet(key, triggeredBox);

        return triggeredBox.getValue();
    }

    /**
     * The list is scanned in priority order, and Closed, Failed and other states do not count.
     */
    public boolean hasSucceededPair() {
        // Return true iff there is a succeeded pair.

        synchronized (this.lock) {
            for (CandidatePair candidate : this.validList.toArray()) {
                if (ListUtil.areEqual(candidate.getState(), CandidateState.Succeeded)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Returns valid-list pairs in priority order, then pending and triggered pairs whose key is
     * not in the check pool, in that order.
     */
    public CandidatePair[] getCandidatePairs() {
        ArrayList<CandidatePair> pairs = new ArrayList<CandidatePair>();

        synchronized (this.lock) {
            CollectionUtil.addRange(pairs, this.validList.toArray());

            for (CandidatePair pairCandidate : this.pendingCandidates) {
                String key = pairCandidate.getPairKey();
                if (!checkList.contains(key))
                    pairs.add(pairCandidate);
            }

            for (CandidatePair pairCandidate : this.triggeredList.values()) {
                String key = pairCandidate.getPairKey();
                if (!checkList.contains(key))
                    pairs.add(pairCandidate);
            }
        }

        return pairs.toArray(new CandidatePair[]{});
    }

    /**
     * The first decisive pair in priority order wins. For example, with [Failed, Succeeded,
     * Waiting] the result is false, because Succeeded is met before the Waiting pair; a leading
     * InProgress, Waiting or New pair gives true.
     */
    public boolean hasPendingPairs() {
        synchronized (this.lock) {
            for (CandidatePair candidate : this.validList.toArray()) {
                if (ListUtil.areEqual(candidate.getState(), CandidateState.InProgress))
                    return true;

                if (ListUtil.areEqual(candidate.getState(), CandidateState.Succeeded))
                    return false;

                if (ListUtil.areEqual(candidate.getState(), CandidateState.Waiting))
                    return true;

                if (ListUtil.areEqual(candidate.getState(), CandidateState.New))
                    return true;
            }

            return false;
        }
    }

    /**
     * Every pending pair scanned up to and including the first Waiting one is removed. For
     * example, pending [Failed A, InProgress B, Waiting C, Waiting D] returns C and leaves only D.
     * If none is Waiting, pending is emptied and the highest-priority Waiting pair in the valid
     * list is returned without being removed, or null if there is none.
     */
    public CandidatePair getNextWaitingPair() {
        boolean found = false;
        CandidatePair connection = null;

        synchronized (this.lock) {
            ArrayList<CandidatePair> foundConnections = new ArrayList<CandidatePair>();
            for (int i = 0; (i < CollectionUtil.count(this.pendingCandidates)) && !found; i++) {
                if (ListUtil.areEqual(CollectionUtil.asList(this.pendingCandidates).get(i).getState(), CandidateState.Waiting)) {
                    connection = CollectionUtil.asList(this.pendingCandidates).get(i);
                    foundConnections.add(connection);
                    found = true;
                } else {
                    foundConnections.add(CollectionUtil.asList(this.pendingCandidates).get(i));
                }
            }
            for (CandidatePair item : foundConnections) {
                this.pendingCandidates.remove(item);
            }
        }
        if (found) {
            return connection;
        }

        synchronized (this.lock) {
            for (CandidatePair candidate : this.validList.toArray()) {
                if (ListUtil.areEqual(candidate.getState(), CandidateState.Waiting)) {
                    return candidate;
                }
            }

            return null;
        }
    }

    /**
     * Only a New pair is admitted to the valid list, and the result of that admission is returned.
     * For any other state the result is false. Either way the pair leaves the triggered pool and
     * its candidate info is cleared outside the lock.
     */
    boolean removeCandidate(CandidatePair candidate) {
        boolean validCandidateState = false;

        synchronized (this.lock) {
            if (ListUtil.areEqual(candidate.getState(), CandidateState.New)) {
                boolean valid = addValidCandidate(candidate);
                validCandidateState = valid;
            }

            String key = candidate.getPairKey();
            triggeredList.remove(key);

        }

        candidate.setCandidateInfo(null);

        return validCandidateState;
    }

    @Override
    public String toString() {
        StringBuilder str2 = new StringBuilder();

        synchronized (this.lock) {
            for (CandidatePair candidate : this.validList.toArray()) {
                StringBuilders.appendString(str2, Strings.concat(candidate.toString(), "\n"));
            }
            for (CandidatePair candidate : this.triggeredList.values()) {
                StringBuilders.appendString(str2, Strings.concat(candidate.toString(), "\n"));
            }
        }

        // Lists valid pairs, then triggered pairs, one per line; the trailing newline is trimmed.
        return Strings.trimChars(str2.toString(), new char[] {'\n'});
    }
}
