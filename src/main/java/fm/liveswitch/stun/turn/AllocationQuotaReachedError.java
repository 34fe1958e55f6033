/*
 * Error for a 486 Allocation Quota Reached reply, described as the error code, a space and the
 * trimmed description.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class AllocationQuotaReachedError extends StunError
{
    @Override
    public String getFullDescription()
    {
        String result = super.getCode().toString();

        // Filling in the default first keeps trim from running on null; the default stays set
        // afterwards.
        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 486 Allocation Quota Reached.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        return result;
    }

    public AllocationQuotaReachedError(String message)
    {
        super(StunErrorCode.StunTurnAllocationQuotaReached, message);
    }
}
