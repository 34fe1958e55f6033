/*
 * Error for a 437 Allocation Mismatch reply; getFullDescription prints the code, a space and the
 * trimmed description.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class AllocationMismatchError extends StunError
{
    @Override
    public String getFullDescription()
    {
        String result = super.getCode().toString();

        // A null description is replaced with the default text and stored, so later getDescription
        // calls return it too.
        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 437 Allocation Mismatch.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        return result;
    }

    public AllocationMismatchError(String message)
    {
        super(StunErrorCode.StunTurnAllocationMismatch, message);
    }
}
