/*
 * Tests CandidatePairManager with host candidates on fixed addresses: pair priority under both
 * roles, priority ordering with ties, lookup by endpoints, replacement and closing of pairs with
 * the same endpoints, the waiting queue, state updates, and clearAll. Each test builds a new
 * manager from the fields below.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class CandidatePairManagerTest {
    /**
     * Makes a host candidate with the given address, port and priority.
     */
    static CandidateEndpoint host(String address, int port, long priority) {
        return new CandidateEndpoint(CandidateType.Host, address, port, priority);
    }

    final CandidateEndpoint local = host("10.0.0.1", 5000, 100);
    /**
     * r1 and r3 share priority 200 to exercise tie ordering, while r2 is lower.
     */
    final CandidateEndpoint r1 = host("10.0.0.2", 6000, 200);
    final CandidateEndpoint r2 = host("10.0.0.2", 6001, 50);
    final CandidateEndpoint r3 = host("10.0.0.2", 6002, 200);
    final CandidatePairManager manager = new CandidatePairManager(new Object());

    @Test
    public void validPairsAreOrderedByPriorityAndFoundByEndpoints() {
        CandidatePair p1 = new CandidatePair(local, r1, true);
        CandidatePair p2 = new CandidatePair(local, r2, true);
        CandidatePair p3 = new CandidatePair(local, r3, true);
        // RFC 8445 6.1.2.3: 2^32*min(G,D) + 2*max(G,D) + (G>D), G the controlling side
        assertEquals((100L << 32) + 400, p1.getPriority());
        // As the controlled side, G = 200 is greater than D = 100, so the same pair gains 1.
        assertEquals((100L << 32) + 400 + 1, new CandidatePair(local, r1, false).getPriority());
        assertTrue(manager.addValidCandidate(p1));
        manager.addValidCandidate(p2);
        manager.addValidCandidate(p3);
        // an equal priority goes before the one already there
        assertArrayEquals(new CandidatePair[] { p3, p1, p2 }, manager.getCandidatePairs());
        // A pair added as valid starts in Waiting.
        assertEquals(CandidateState.Waiting, p1.getState());
        assertSame(p1, manager.findOrCreatePair(local, r1));
        // Lookup depends on the order of the endpoints: swapping local and remote finds nothing.
        assertNull(manager.findOrCreatePair(r1, local));

        CandidatePair triggered = new CandidatePair(local, r1, true);
        manager.addCandidate(triggered);
        // addCandidate with the same endpoints makes the new pair the one found by lookup.
        assertSame(triggered, manager.findOrCreatePair(local, r1));
        CandidatePair late = new CandidatePair(local, r1, true);
        manager.addCandidate(late);
        // A third pair with the same endpoints is closed on arrival.
        assertEquals(CandidateState.Closed, late.getState());
        // a live pair keeps its key
        CandidatePair rival = new CandidatePair(local, r2, true);
        assertFalse(manager.addValidCandidate(rival));
        assertEquals(CandidateState.Closed, rival.getState());
    }

    @Test
    public void statesMoveAsChecksFailAndSucceed() {
        CandidatePair p1 = new CandidatePair(local, r1, true);
        CandidatePair p2 = new CandidatePair(local, r2, true);
        manager.addValidCandidate(p1);
        manager.addValidCandidate(p2);
        p2.setState(CandidateState.InProgress);
        // A true update returns an InProgress pair to Waiting.
        manager.updateState(p2, true);
        assertEquals(CandidateState.Waiting, p2.getState());
        CandidatePair fresh = new CandidatePair(local, r3, true);
        // A pair the manager has not seen is also set to Waiting and queued.
        manager.updateState(fresh, true);
        assertEquals(CandidateState.Waiting, fresh.getState());
        // Queued pairs come out in the order updateState queued them.
        assertSame(p2, manager.getNextWaitingPair());
        assertSame(fresh, manager.getNextWaitingPair());
        // queue empty: the first Waiting valid pair, left in place
        assertSame(fresh, manager.getNextWaitingPair());

        fresh.setState(CandidateState.Succeeded);
        // A false update leaves a Succeeded pair as it is, which hasSucceededPair then reports.
        manager.updateState(fresh, false);
        assertEquals(CandidateState.Succeeded, fresh.getState());
        assertTrue(manager.hasSucceededPair());

        ServerReflexiveCandidate srflx = new ServerReflexiveCandidate("203.0.113.5", 5000, 90, "10.0.0.1");
        CandidatePair reflexive = new CandidatePair(srflx, r1, true);
        manager.addValidCandidate(reflexive);
        assertEquals(CandidatePair.createPairKey(srflx, host("10.0.0.1", 6000, 0), false), reflexive.getPairKey());

        // clearAll empties the pair list and closes the pairs it held.
        manager.clearAll();
        assertEquals(0, manager.getCandidatePairs().length);
        assertEquals(CandidateState.Closed, p1.getState());
    }
}
