/*
 * Checks that each TURN message class carries the right STUN class, method number and 12-byte
 * transaction id, and that the TURN error classes carry their codes and description text. Requests
 * and indications make their own ids. Responses take the id of the request they answer and keep
 * that same buffer instance.
 */
package fm.liveswitch.stun.turn;

import static org.junit.Assert.*;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.MessageClass;
import fm.liveswitch.stun.StunError;
import fm.liveswitch.stun.StunMessage;
import org.junit.Test;

public class TurnMessageTest {
    /**
     * The simple class name is the assertion message, so a failure names the message type.
     */
    static void check(StunMessage m, MessageClass cls, int method) {
        assertEquals(m.getClass().getSimpleName(), cls, m.getMessageClass());
        assertEquals(m.getClass().getSimpleName(), method, m.getMethod());
        assertEquals(12, m.getTransactionId().getLength());
    }

    @Test
    public void requestsResponsesAndIndicationsCarryClassMethodAndTransactionId() {
        // RFC 8656 18 and RFC 6062 6.1 method numbers
        check(new AllocateRequest(), MessageClass.Request, 0x003);
        check(new RefreshRequest(), MessageClass.Request, 0x004);
        check(new SendRequest(), MessageClass.Request, 0x006);
        check(new CreatePermissionRequest(), MessageClass.Request, 0x008);
        check(new ChannelBindRequest(), MessageClass.Request, 0x009);
        check(new ConnectRequest(), MessageClass.Request, 0x00A);
        check(new SendIndication(), MessageClass.Indication, 0x006);
        check(new DataIndication(), MessageClass.Indication, 0x007);
        // TurnIndication shares its method number with DataIndication.
        check(new TurnIndication(), MessageClass.Indication, 0x007);

        DataBuffer id = new AllocateRequest().getTransactionId();
        // Two fresh requests get different ids, so ids are made for each message and not shared.
        assertFalse(java.util.Arrays.equals(id.toByteArray(), new AllocateRequest().getTransactionId().toByteArray()));
        // The boolean picks a success or an error response; the array alternates true and false,
        // which is why the loop expects SuccessResponse at even indices.
        StunMessage[] responses = { new AllocateResponse(id, true), new RefreshResponse(id, false), new SendResponse(id, true),
                new CreatePermissionResponse(id, false), new ChannelBindResponse(id, true), new ConnectResponse(id, false) };
        int[] methods = { 0x003, 0x004, 0x006, 0x008, 0x009, 0x00A };
        for (int i = 0; i < responses.length; i++) {
            check(responses[i], i % 2 == 0 ? MessageClass.SuccessResponse : MessageClass.ErrorResponse, methods[i]);
            // assertSame requires each response to hold the very buffer passed in.
            assertSame(id, responses[i].getTransactionId());
        }
    }

    @Test
    public void turnErrorsCarryTheirCodeAndDefaultReason() {
        // AddressFamilyNotSupportedError is the one constructor here that takes no reason
        // argument.
        StunError[] errors = { new ForbiddenError(null), new MobilityForbiddenError(null), new AllocationMismatchError(null),
                new AddressFamilyNotSupportedError(), new WrongCredentialsError(null), new UnsupportedTransportProtocolError(null),
                new PeerAddressFamilyMismatchError(null), new ConnectionAlreadyExistsError(null),
                new ConnectionTimeoutOrFailureError(null), new AllocationQuotaReachedError(null), new InsufficientCapacityError(null) };
        int[] codes = { 403, 405, 437, 440, 441, 442, 443, 446, 447, 486, 508 };
        for (int i = 0; i < errors.length; i++) {
            assertEquals(codes[i], errors[i].getCode().getAssignedValue());
            String full = errors[i].getFullDescription();
            // A null reason gives a full description of the code name, the fixed phrase, the
            // number and then the default reason text.
            assertTrue(full, full.startsWith(errors[i].getCode() + " Server responded with " + codes[i] + " "));
        }
        // A given reason replaces the default text and is trimmed.
        assertEquals("StunTurnWrongCredentials bad", new WrongCredentialsError(" bad ").getFullDescription());
        assertTrue(new ForbiddenError("no").getFullDescription().endsWith("administrative or similar restrictions."));
    }
}
